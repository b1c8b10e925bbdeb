/*
 * Page picker in a full-width popup that drops below an anchor, listing pages 1..pageCount as
 * "第N页" rows, with the selected page in orange. The constructor inflates the layout, builds the
 * adapter and wires the click handlers. show refreshes the dark overlay, the list height, the
 * selected page and the list before it displays the popup and slides the list down from above. A
 * row click reports to the listener and dismisses the popup, and a tap on the transparent area
 * only dismisses it. Every dismissal calls the listener's onDismiss when a listener is set.
 */
package com.alex.e.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.app.util.AppState;
import com.alex.app.util.PopupHelper;
import com.alex.app.util.PreferenceHelper;
import com.alex.app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 页码
 */
public class ThreadPagePopup {
    private PopupWindow popupWindow;
    private RelativeLayout contentLayout;
    private RecyclerView recyclerView;
    private PageNumberAdapter pageAdapter;
    private OnPageSelectListener listener;
    private Context context;
    private View transparentView;
    private Animation slideAnimation;

    public ThreadPagePopup(Context context, int selectedPage, int pageCount) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.framgent_thread_page_pop, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        View trans = view.findViewById(R.id.trans);
        contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
        popupWindow = PopupHelper.createPopupWindow(view, PopupHelper.PopupPosition.NONE,
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight());
        List<String> pageList = buildPageList(pageCount);
        pageAdapter = new PageNumberAdapter(pageList, selectedPage);
        updateHeight(pageCount);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerDecoration(context));
        recyclerView.setAdapter(pageAdapter);
        pageAdapter.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Row index i holds the label for page i + 1, which the list built by
                // buildPageList guarantees. The listener runs before dismiss, so its onClick
                // always comes before its onDismiss.
                super.onItemClick(view, pos);
                if (listener != null) {
                    listener.onClick(view, pos);
                }
                popupWindow.dismiss();
            }
        });
        trans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        transparentView = view.findViewById(R.id.v_trans);
        // The overlay shows only with the dark-background preference; show checks the preference
        // again each time, so a change between shows is picked up.
        if (PreferenceHelper.isBlackBg(context)) {
            transparentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 创建动画
     */
    private Animation createSlideAnimation(int slidFromY, int slideToY, int durationMillis) {
        // Translate on the vertical axis only; fill-after keeps the content at its end position,
        // and the 100 ms start offset delays the slide.
        Animation anim = new TranslateAnimation(0, 0, slidFromY, slideToY);
        anim.setDuration(durationMillis);
        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        anim.setStartOffset(100);
        return anim;
    }

    private void updateHeight(int pageCount) {
        // Eight or more pages cap the list at eight 46 dp rows plus 7 px, so it scrolls; at
        // density 2 that is 92 * 8 + 7 = 743 px. Fewer pages wrap their content. The cast requires
        // the list's parent to be a LinearLayout.
        if (pageCount >= 8) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            params.height = ScreenUtils.dpToPx(46) * 8 + 7;
            recyclerView.setLayoutParams(params);
        } else {
            // A fresh params object, so margins or weight from the layout file are not carried
            // over.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            recyclerView.setLayoutParams(params);
        }
    }

    private List<String> buildPageList(int pageCount) {
        List<String> pages = new ArrayList<>();
        // Labels are 1-based: pageCount 3 gives "1", "2", "3", and zero or a negative count gives
        // an empty list.
        for (int i = 1; i <= pageCount; i++) {
            pages.add(String.valueOf(i));
        }
        return pages;
    }

    /**
     * 显示在anchor下方
     */
    public void show(View anchor, int selectedPage, int pageCount) {
        if (PreferenceHelper.isBlackBg(context)) {
            transparentView.setVisibility(View.VISIBLE);
        } else {
            transparentView.setVisibility(View.GONE);
        }
        updateHeight(pageCount);
        // Cleared so the posted runnable builds a new animation from the height this show
        // produces, not a stale one.
        slideAnimation = null;
        // The selected page is set before setList, so rows bound from the new list compare against
        // it.
        pageAdapter.setSelectedPage(selectedPage);
        pageAdapter.setList(buildPageList(pageCount));
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor);
        }
        // Posted so it runs on a later main-thread turn, after the popup is shown and the list is
        // laid out, when getHeight reflects the new height; a 743 px list slides from -743 to 0
        // over 300 ms.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                if (slideAnimation == null) {
                    slideAnimation = createSlideAnimation(-recyclerView.getHeight(), 0, 300);
                }
                contentLayout.startAnimation(slideAnimation);
            }
        });

    }

    /**
     * Holds the selected page as an int and compares it with each string label when a row is
     * bound.
     */
    private static class PageNumberAdapter extends BaseRecyclerAdapter<String> {
        private int selectedPage;

        public PageNumberAdapter(List<String> list, int selectedPage) {
            super(R.layout.item_thread_page_pop, list);
            this.selectedPage = selectedPage;
        }

        @Override
        protected void convert(BaseViewHolder holder, String item) {
            holder.setText(R.id.page, "第" + item + "页");
            TextView textView = (TextView) holder.getView(R.id.page);
            // Compared as strings, so selectedPage 3 matches the label "3", which sits at index 2.
            if (TextUtils.equals(String.valueOf(selectedPage), item)) {
                textView.setTextColor(ContextCompat.getColor(AppState.getApplication(), R.color.dot_orange));
            } else {
                textView.setTextColor(ContextCompat.getColor(AppState.getApplication(), R.color.text_33));
            }
            bindClickListeners(holder);
        }

        public void setSelectedPage(int selectedPage) {
            this.selectedPage = selectedPage;
        }
    }

    public void setOnPageSelectListener(OnPageSelectListener onPageSelectListener) {
        listener = onPageSelectListener;
    }

    /**
     * onClick gets the clicked row's position; onDismiss runs on every dismissal, including the
     * one that follows a row click.
     */
    public interface OnPageSelectListener {
        void onDismiss();

        void onClick(View v, int pos);
    }
}
