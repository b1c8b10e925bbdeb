/*
 * Drop-down popup that lists items of type T under an anchor view and slides them in. The
 * constructor builds the popup window and the adapter once. show sets the list, sizes it, shows
 * the popup and posts the animation. An item click goes to the PopupListener and then dismisses; a
 * tap on the trans area also dismisses; every dismissal reaches listener.onDismiss2. Subclasses
 * supply the row layout and fill each row through convert.
 */
package com.alex.e.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.e.R;
import com.alex.app.util.PopupHelper;
import com.alex.app.util.PreferenceHelper;
import com.alex.app.util.ScreenUtils;
import com.alex.e.view.DividerDecoration;

import java.util.List;

public abstract class ThreadPagePopup<T> {
    protected Context context;
    protected PopupWindow popupWindow;
    protected RecyclerView recyclerView;
    protected PopupAdapter adapter;
    protected PopupListener listener;
    protected Animation slideAnimation;
    protected RelativeLayout contentLayout;
    protected View transView;


    public ThreadPagePopup(Context context) {


        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.framgent_thread_page_pop, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        View trans = view.findViewById(R.id.trans);
        contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);

        // The popup height is the screen height less 46 dp and less the status bar.
        popupWindow = PopupHelper.createPopupWindow(view, PopupHelper.PopupPosition.NONE, -1, ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(46.0F) - ScreenUtils.getStatusBarHeight(context));
        adapter = new PopupAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerDecoration(context));

        recyclerView.setAdapter(adapter);
        // listener is read at click time, so setListener may be called after construction. The
        // popup is dismissed after the callback returns.
        adapter.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                super.onItemClick(v, position);
                if (listener != null) {
                    listener.onClick(v, position);
                }
                popupWindow.dismiss();
            }
        });

        trans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss2();
                }
            }
        });
        // Dark-background overlay, shown when the preference says so. show repeats this check each
        // time, because the setting can change between shows.
        transView = view.findViewById(R.id.v_trans);
        boolean isDark = PreferenceHelper.isBlackBg(context);
        if(isDark)transView.setVisibility(View.VISIBLE);
    }

    /**
     * Example: createSlideAnimation(-600, 0, 300) moves the content from 600 px above into place
     * over 300 ms, starting 100 ms late, and keeps it at the end position.
     */
    private Animation createSlideAnimation(int fromY, int toY, int duration) {
        Animation animation = new TranslateAnimation(0.0f, 0.0f, fromY, toY);
        animation.setDuration(duration);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.setStartOffset(100L);

        return animation;
    }

    private void updateHeight(int size) {

        // Eight or more items cap the list at eight 46 dp rows plus 7 px; with dpToPx(46) at 138
        // that is 1111 px. This branch casts the existing params, so the list's parent must be a
        // LinearLayout. Fewer items make the list wrap its content.
        if (size >= 8) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            params.height = ScreenUtils.dpToPx(46.0F) * 8 + 7;
            recyclerView.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            recyclerView.setLayoutParams(params);
        }

    }

    private class PopupAdapter extends BaseRecyclerAdapter<T> {

        /**
         * getItemLayoutId is called here, while the outer constructor runs and before subclass
         * fields are set, so it must return a value that does not depend on them.
         */
        public PopupAdapter() {
            super(getItemLayoutId(), null);
        }

        @Override
        protected void convert(BaseViewHolder holder, T t) {
            ThreadPagePopup.this.convert(holder, t);
            bindClickListeners(holder);
        }
    }

    protected abstract int getItemLayoutId();

    protected abstract void convert(BaseViewHolder holder, T t);

    protected void show(View parent, List<T> display) {
        boolean isDark = PreferenceHelper.isBlackBg(context);
        if(isDark)
            transView.setVisibility(View.VISIBLE);
        else
            transView.setVisibility(View.GONE);
        updateHeight(display.size());
        // Cleared so that the runnable builds a new animation from this list's height rather than
        // the previous one.
        slideAnimation = null;
        adapter.setList(display);
        if (popupWindow != null) {
            popupWindow.showAsDropDown(parent);
        }
        // Posted so the list has been laid out and has a height; the animation is built from that
        // height.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                if (slideAnimation == null) {
                    slideAnimation =
                            createSlideAnimation(-recyclerView.getHeight(), 0, 300);
                }
                contentLayout.startAnimation(slideAnimation);
            }
        });
    }

    public void setListener(PopupListener listener) {
        this.listener = listener;
    }

    public interface PopupListener {

        void onClick(View view, int position);
        void onDismiss2();
    }
}
