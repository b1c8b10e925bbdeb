/*
 * Shows a two-pane forum picker: the left list holds categories and the right list holds the
 * forums of the selected category. setData supplies both lists, and forumGroups keeps one forum
 * list per category, indexed the same way as the left adapter. Tapping a category swaps the right
 * adapter to the matching group, and tapping a forum either reports it to OnForumClickListener or
 * toggles its collected state on the server. After a successful toggle, toggleCollect keeps group
 * 0 (the list it adds collected forums to) and the per-forum is_user_collect flags in step.
 */
package com.alex.e.view.connect_recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alex.e.R;
import com.alex.e.activity.user.LoginActivity;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.e.base.BaseActivity;
import com.alex.e.bean.bbs.SubForum;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.AppState;
import com.alex.app.util.ListUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.e.view.CustomItemAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Two linked lists: categories on the left, the forums of the selected category on the right.
 */
public class BBSListView extends FrameLayout {
    private RecyclerView leftRecyclerView, rightRecyclerView;
    private OnForumClickListener onForumClickListener;
    private LeftCategoryAdapter leftAdapter;
    private RightForumAdapter rightAdapter;
    /**
     * Index of the category whose group the right list is showing; setData resets it to 0 and each
     * left-list tap overwrites it.
     */
    private int selectedCategory;
    private OnAddItemListener onAddItemListener;
    /**
     * Entry i holds the forums for left category i; entry 0 is treated as the collected list by
     * toggleCollect.
     */
    private List<List<SubForum>> forumGroups = new ArrayList<>();
    /**
     * Returns {group, index} of the first forum whose fid matches, or {-1, -1} when none does; for
     * example, a match at the third forum of group 2 gives {2, 2}.
     */
    private int[] findForumGroupPosition(SubForum forum) {
        int[] ret = new int[] { -1, -1 };
        if (!ListUtil.isEmpty(forumGroups)) {
            // Starts at 1 so the collected list in group 0 is not searched, only the regular
            // category groups.
            for (int i = 1; i < forumGroups.size(); i++) {
                for (int j = 0; j < forumGroups.get(i).size(); j++) {
                    if (TextUtils.equals(forumGroups.get(i).get(j).fid, forum.fid)) {
                        ret[0] = i;
                        ret[1] = j;
                        return ret;
                    }
                }
            }
        }
        return ret;
    }
    /**
     * Returns the position in group 0 of the forum with a matching fid, or -1; the loop does not
     * stop early, so with duplicate fids the last match wins.
     */
    private int indexOfForum(SubForum forum) {
        int ret = -1;
        if (!ListUtil.isEmpty(forumGroups)) {
            for (int j = 0; j < forumGroups.get(0).size(); j++) {
                if (TextUtils.equals(forumGroups.get(0).get(j).fid, forum.fid)) {
                    ret = j;
                }
            }
        }
        return ret;
    }

    /**
     * Binds category rows: a highlighted row gets the theme-orange text on white with the
     * R.id.yellow marker shown, and other rows get grey text on a light grey background.
     */
    private static class LeftCategoryAdapter extends BaseRecyclerAdapter<CategoryItem> {
        LeftCategoryAdapter() {
            super(R.layout.item_page_bbs_recycler_left, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, CategoryItem item) {
            helper.setTextValue(R.id.textView, item.text);
            helper.setVisible(R.id.yellow, item.highlighted);
            int text_color, bg_color;
            if (item.highlighted){
                text_color = ContextCompat.getColor(context, R.color.theme_orange);
                bg_color = Color.WHITE;
            }else{
                text_color = ContextCompat.getColor(context, R.color.text_gray_new_99);
                bg_color = ContextCompat.getColor(context, R.color.bg_color_new_f2);
            }
            helper.setTextColor(R.id.textView, text_color);
            helper.setBackgroundColor(R.id.textView, bg_color);
            // Four-character labels are drawn at 14 and all others at 16, so a label of length 4
            // gets the smaller size.
            if (item.text.length() == 4){
                helper.setTextSize2(R.id.textView, 14.0F);
            }else{
                helper.setTextSize2(R.id.textView, 16.0F);
            }
            bindHeaderListeners(helper, true);
        }

        /**
         * Moves the highlight from currentSelect to newSelect and returns true, or returns false
         * without changes when both are equal; a negative currentSelect skips the clearing step.
         * For example, (0, 2) clears row 0, highlights row 2 and returns true.
         */
        boolean selectCategory(int currentSelect, int newSelect) {
            if (currentSelect == newSelect)return false;
            if (currentSelect >= 0) {
                getData().get(currentSelect).highlighted = false;
            }
            getData().get(newSelect).highlighted = true;
            notifyDataSetChanged();
            return true;
        }
    }

    /**
     * Binds forum rows with icon, name and description (empty text when the description is empty),
     * plus a collect button whose label, text colour and background depend on is_user_collect.
     */
    private static class RightForumAdapter extends BaseRecyclerAdapter<SubForum> {
        RightForumAdapter() {
            super(R.layout.item_page_bbs_recycler_right, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, SubForum item) {
            helper.loadImage(R.id.imageView, item.icon_url);
            helper.setTextValue(R.id.title, item.name)
                    .setTextValue(R.id.count, !TextUtils.isEmpty(item.descrip) ? item.descrip : "");
            // Any value other than 0 is shown in the collected style.
            if (item.is_user_collect == 0){
                helper.setTextValue(R.id.collect, "收藏");
                helper.setTextColor(R.id.collect, Color.WHITE);
                helper.setBackgroundRes(R.id.collect, R.drawable.rv_wechat_yellow);
            }else {
                helper.setTextValue(R.id.collect, "已收藏");
                helper.setTextColor(R.id.collect, ContextCompat.getColor(context, R.color.text_gray_new_99));
                helper.setBackgroundRes(R.id.collect, R.drawable.rv_wechat_grey_bb);
            }
            // The forum click handler branches on R.id.collect, which is passed here along with
            // the row.
            bindHeaderListeners(helper, true, R.id.collect);
        }

    }

    public BBSListView(Context context) {
        this(context, null);
    }

    public BBSListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BBSListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated without attaching so the two RecyclerViews can be looked up and wired before
        // addView adds the layout as this frame's child.
        View customLayoutView = LayoutInflater.from(context).inflate(R.layout.recyclerview_connect, this, false);
        leftRecyclerView = (RecyclerView) customLayoutView.findViewById(R.id.leftRecyclerView);
        rightRecyclerView = (RecyclerView) customLayoutView.findViewById(R.id.rightRecyclerView);
        leftAdapter = new LeftCategoryAdapter();
        rightAdapter = new RightForumAdapter();
        leftRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        rightRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        leftRecyclerView.setAdapter(leftAdapter);
        rightRecyclerView.setAdapter(rightAdapter);
        leftAdapter.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // The right list is replaced only when the highlight actually moved, so tapping
                // the selected category again leaves the list and scroll position alone.
                if (leftAdapter.selectCategory(selectedCategory, position)) {
                    rightAdapter.setList(forumGroups.get(position));
                    if (rightAdapter.getData().size() > 0)
                        rightRecyclerView.scrollToPosition(0);
                }
                // Updated even when nothing changed, which keeps it equal to the tapped position.
                selectedCategory = position;
            }
        });
        rightRecyclerView.setItemAnimator(new CustomItemAnimator());
        rightAdapter.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // Skips taps with no valid adapter position or on an empty list, which would
                // otherwise make get(position) fail.
                if (position == -1 || rightAdapter.getData().size() == 0)return;
                final SubForum forum = rightAdapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.collect:
                        if (AppState.isUserIdentified()) {
                            toggleCollect(position, forum);
                        } else {
                            ((BaseActivity)getContext()).startActivityForResult(LoginActivity.newIntent(getContext()), 10001);
                        }
                        break;
                    default:
                        if (onForumClickListener != null) {
                            onForumClickListener.onForumClick(forum);
                        }
                }
            }
        });
        addView(customLayoutView);
    }

    // Guards against sending a second request while one is still running
    private boolean collecting;

    /**
     * Sends collectDelete when the forum is collected (is_user_collect == 1) and collectAdd
     * otherwise, with the forum's fid as parameter. Local state changes only when the response
     * action is operate_prompt_success. The collecting flag drops taps while a request is in
     * flight and is cleared when the stream terminates.
     */
    private void toggleCollect(final int position, final SubForum forum) {
        if (collecting) {
            return;
        }
        collecting = true;
        ApiClient.getApi().post("forum", forum.is_user_collect == 1 ? "collectDelete" : "collectAdd", RequestParams.buildParams("fid", forum.fid))
                .compose(RxSchedulers.mainThread()).doOnNext(new ResultConsumer() {
            public void onResult(Result mResult) throws Exception {
                if (TextUtils.equals(mResult.action, "operate_prompt_success")) {
                    if (forum.is_user_collect == 1) {
                        forum.is_user_collect = 0;
                        // With category 0 selected the right list is the collected list, so the
                        // row is removed and the same forum in the other groups is marked
                        // uncollected; the other branch removes it from group 0 by fid and only
                        // redraws the row.
                        if (selectedCategory == 0) {
                            rightAdapter.removeItemAt(position);
                            /**
                             * 取消收藏，找出原有的，将其状态更改为未收藏
                             */
                            int[] result = findForumGroupPosition(forum);
                            LogUtil.logMessage("p0 " + result[0] + " p1 " + result[1]);
                            // Both indexes are -1 when the forum is found in no group other than
                            // group 0, in which case nothing else is updated.
                            if (result[0] != - 1 && result[1] != -1){
                                forumGroups.get(result[0]).get(result[1]).is_user_collect = 0;
                            }

                        } else {
                            int index = indexOfForum(forum);
                            if (index >= 0 && !ListUtil.isEmpty(forumGroups)) {
                                forumGroups.get(0).remove(index);
                            }
                            rightAdapter.notifyItemChangedAt(position);
                        }
                    } else {
                        forum.is_user_collect = 1;
                        // Compares the first category's label with the text the collect button
                        // shows for uncollected forums. When they differ, onAddItemListener is
                        // notified instead; otherwise the forum is appended to group 0 and its row
                        // redrawn.
                        if (!TextUtils.equals(leftAdapter.getData().get(0).text,"收藏")){
                            if (onAddItemListener != null){
                                onAddItemListener.onAddItem();
                            }
                        } else {
                            if (!ListUtil.isEmpty(forumGroups)) {
                                forumGroups.get(0).add(forum);
                                rightAdapter.notifyItemChangedAt(position);
                            }
                        }
                    }
                }
                // Runs for every response, successful or not, after any local state change.
                ResultHandler.handleResult(getContext(), mResult);
            }

            @Override
            public void next(Object o) throws Exception {
                // Casts each emitted item to Result and routes it through onResult.
                onResult((Result) o);
            }
        }).subscribe(new NoOpSubscriber<Result>() {
            @Override
            public void onTerminate() {
                super.onTerminate();
                // Cleared on termination so a later tap can start a new request.
                collecting = false;
            }
        });
    }

    /**
     * Ignores null or empty group lists and keeps the previous data. Otherwise it shows group 0 on
     * the right and resets selectedCategory to 0, which assumes categoryItemList and forumGroups
     * have matching order.
     */
    public void setData(List<CategoryItem> categoryItemList, List<List<SubForum>> forumGroups) {
        if (forumGroups == null || forumGroups.size() == 0) return;
        this.forumGroups = forumGroups;
        leftAdapter.setList(categoryItemList);
        rightAdapter.setList(this.forumGroups.get(0));//默认选中圈子中的第一个
        selectedCategory = 0;
        leftAdapter.selectCategory(selectedCategory, 0);
    }

    public void setOnAddItemListener(OnAddItemListener onAddItemListener){
        this.onAddItemListener = onAddItemListener;
    }

    public void setOnItemClickListener(OnForumClickListener onItemClickListener) {
        this.onForumClickListener = onItemClickListener;
    }

    /**
     * Called after a successful collect when the first category does not carry the collect label.
     */
    public interface OnAddItemListener{
        void onAddItem();
    }

    public interface OnForumClickListener {
        void onForumClick(SubForum item);
    }

    /**
     * A left-list row: its label and whether it is drawn as selected; selectCategory changes
     * highlighted in place.
     */
    public static class CategoryItem{
        public String text;
        public boolean highlighted;
        public CategoryItem(String text, boolean highlighted){
            this.text = text;
            this.highlighted = highlighted;
        }
    }
}
