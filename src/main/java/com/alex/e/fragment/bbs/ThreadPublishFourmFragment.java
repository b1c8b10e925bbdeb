/*
 * Lets the user pick a target forum from a two-pane list, with categories on the left and the
 * forums of the selected category on the right. loadData fetches the forum index, caches it, and
 * fills forumGroups and the left list so that category i and forumGroups entry i describe the same
 * group. The favorites group comes first when the user has any. Tapping a left row swaps the right
 * list. Tapping a right row sends the chosen forum as JSON to the hosting SimpleActivity through
 * onFragCallback, after a confirmation dialog when mode is "1" (copy) or "2" (move).
 */
package com.alex.e.fragment.bbs;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.bbs.AllForum;
import com.alex.e.bean.bbs.NewForums;
import com.alex.e.bean.bbs.SubForum;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.thirdparty.cache.CacheStore;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.e.view.CustomItemAnimator;
import com.alex.e.view.connect_recyclerview.BBSListView;

import java.util.ArrayList;
import java.util.List;

public class ThreadPublishFourmFragment extends BaseFragment {
    @BindView(R.id.leftRecyclerView)
    RecyclerView mLeft;
    @BindView(R.id.rightRecyclerView)
    RecyclerView mRight;

    /**
     * Parallel to the left adapter's data: entry i holds the forums of category i. It stays empty
     * until the first successful load.
     */
    private List<List<SubForum>> forumGroups;
    private LeftForumAdapter leftAdapter;
    private RightForumAdapter rightAdapter;
    /**
     * Index of the highlighted left row; it starts at 0 and is reset to 0 after each load.
     */
    private int selectedLeftIndex;
    /**
     * Read from argument "0". Values "1" and "2" ask for confirmation before returning a forum;
     * any other value, including the default empty string, returns it at once.
     */
    private String mode;

    public static ThreadPublishFourmFragment newInstance(String mode) {
        Bundle args = new Bundle();
        args.putString("0", mode);

        ThreadPublishFourmFragment fragment = new ThreadPublishFourmFragment();
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_thread_publish_fourm;
    }

    @Override
    protected void initViews() {
        mode = getArguments().getString("0", "");

        forumGroups = new ArrayList<>();

        leftAdapter = new LeftForumAdapter();
        rightAdapter = new RightForumAdapter();

        mLeft.setLayoutManager(new LinearLayoutManager(getContext()));
        mRight.setLayoutManager(new LinearLayoutManager(getContext()));

        mLeft.setAdapter(leftAdapter);
        mRight.setAdapter(rightAdapter);

        leftAdapter.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // selectItem returns false when the tapped row is already selected, so the right
                // list is only replaced on a real change. selectedLeftIndex is updated either way.
                boolean set = leftAdapter.selectItem(selectedLeftIndex, position);
                if (set) {
                    rightAdapter.setList(forumGroups.get(position));
                    // Jump back to the top so the new group does not open at the previous group's
                    // scroll offset.
                    if (rightAdapter.getData().size() > 0) mRight.scrollToPosition(0);
                }
                selectedLeftIndex = position;
            }
        });
        mRight.setItemAnimator(new CustomItemAnimator());
        rightAdapter.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                final SubForum forum = rightAdapter.getData().get(position);

                // Mode "1" asks to copy the thread to the chosen forum and "2" asks to move it.
                // Both send the same JSON through the activity callback from the dialog's click
                // handler.
                if (TextUtils.equals("1", mode)) {
                    DialogUtils.showConfirmDialog(getContext(), "是否将此帖复制至版块\"" + forum.name + "\"", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((SimpleActivity)getActivity()).onFragCallback(new FragCallback(JsonUtil.toJson(forum)));
                        }
                    });
                }
                else if (TextUtils.equals("2", mode)) {
                    DialogUtils.showConfirmDialog(getContext(), "是否将此帖移动至版块\"" + forum.name + "\"", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((SimpleActivity)getActivity()).onFragCallback(new FragCallback(JsonUtil.toJson(forum)));
                        }
                    });
                }
                else {
                    ((SimpleActivity)getActivity()).onFragCallback(new FragCallback(JsonUtil.toJson(forum)));
                }

            }
        });

    }


    @Override
    protected void loadData() {

        // All handling is in the doOnNext consumer; subscribing with NoOpSubscriber starts the
        // request.
        ApiClient.getApi().request("other", "bbsIndex")
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(new ResultConsumer() {
                    public void onResult(final Result result) throws Exception {
                        LogUtil.logMessage(result.toString());
                        // Only a display_success result updates the lists. Every result,
                        // successful or not, still goes to ResultHandler.handleResult at the end.
                        if (TextUtils.equals(result.action, "display_success")) {
                            NewForums forums = JsonUtil.parseObject(result.value, NewForums.class);
                            //缓存
                            CacheStore.put("BBS_PAGE_CACHE", forums);
                            if (forums != null) {
                                List<BBSListView.CategoryItem> categories = new ArrayList<>();
                                // This local list shadows the field and is only published once it
                                // proves non-empty.
                                List<List<SubForum>> forumGroups = new ArrayList<>();
                                boolean collectExpanded = false;
                                if (forums != null && forums.user_collect_forum != null && forums.user_collect_forum.size() != 0) {
                                    collectExpanded = true;
                                }

                                // Exactly one category starts highlighted: the favorites entry
                                // when present, otherwise the first all_forum category. E.g. 3
                                // favorites plus categories A and B give groups [favorites, A, B]
                                // and left rows [收藏 (highlighted), A, B].
                                if (collectExpanded) {
                                    //收藏的版块
                                    categories.add(new BBSListView.CategoryItem("收藏", true));
                                    forumGroups.add(forums.user_collect_forum);
                                }

                                for (int index = 0; index < forums.all_forum.size(); index++) {
                                    AllForum item = forums.all_forum.get(index);
                                    forumGroups.add(item.forum);
                                    categories.add(new BBSListView.CategoryItem(item.name, !collectExpanded && index == 0));
                                }

                                if (forumGroups != null && forumGroups.size() != 0) {
                                    ThreadPublishFourmFragment.this.forumGroups = forumGroups;
                                    leftAdapter.setList(categories);
                                    rightAdapter.setList(forumGroups.get(0));
                                    selectedLeftIndex = 0;
                                    // selectItem(0, 0) returns false at once. The highlight shown
                                    // therefore comes from the flag set when the CategoryItem was
                                    // built, not from this call.
                                    leftAdapter.selectItem(selectedLeftIndex, 0);
                                }

                            }
                        }
                        ResultHandler.handleResult(getActivity(), result);
                    }

                    // Delegates to onResult, casting the emitted object to Result.
                    @Override
                    public void next(Object o) throws Exception {
                        onResult((Result) o);
                    }
                })
                .subscribe(new NoOpSubscriber());

    }

    private static class RightForumAdapter extends BaseRecyclerAdapter<SubForum> {

        RightForumAdapter() {
            super(R.layout.item_thread_publish_recycler_right, null);
        }

        @Override
        protected void convert(BaseViewHolder holder, SubForum entity) {
            // The description falls back to an empty string, so a recycled row does not keep a
            // previous forum's text.
            holder.loadImage(R.id.imageView, entity.icon_url);
            holder.setText(R.id.title, (CharSequence) entity.name)
                    .setText(R.id.thread_count, "帖子:" + entity.post_all_total_num)
                    .setText(R.id.count, !TextUtils.isEmpty(entity.descrip) ? entity.descrip : "");

            // Row clicks reach the item listener set in initViews through bindItemListeners.
            bindItemListeners(holder, true);
        }
    }

    private static class LeftForumAdapter extends BaseRecyclerAdapter<BBSListView.CategoryItem> {
        LeftForumAdapter() {
            super(R.layout.item_page_bbs_recycler_left, null);
        }

        @Override
        protected void convert(BaseViewHolder holder, BBSListView.CategoryItem entity) {

            holder.setText(R.id.textView, (CharSequence) entity.text);
            // Highlighted rows show the yellow marker, orange text and a white background. Other
            // rows hide the marker and use gray text on the f2 background color.
            holder.setVisible(R.id.yellow, entity.highlighted);
            int highlightColor = entity.highlighted ? ContextCompat.getColor(context, R.color.theme_orange) : ContextCompat.getColor(context, R.color.text_gray_new_99);
            int backColor = entity.highlighted ? Color.WHITE : ContextCompat.getColor(context, R.color.bg_color_new_f2);

            if (entity.text.length() == 4) {
                // four-character names get a smaller font
                holder.setTextSize2(R.id.textView, 14f);
            } else {
                holder.setTextSize2(R.id.textView, 16f);
            }
            holder.setTextColor(R.id.textView, highlightColor);
            holder.setBackgroundColor(R.id.textView, backColor);

            bindItemListeners(holder, true);

        }

        /**
         * Moves the highlight from originalIndex to newIndex and redraws every row, or returns
         * false without changes when the two are equal. A negative originalIndex skips clearing.
         * Both indices must lie within the adapter data.
         */
        boolean selectItem(int originalIndex, int newIndex) {
            if (originalIndex == newIndex) {
                return false;
            }
            if (originalIndex >= 0) {
                BBSListView.CategoryItem item = getData().get(originalIndex);
                item.highlighted = false;
            }
            BBSListView.CategoryItem item = getData().get(newIndex);
            item.highlighted = true;

            notifyDataSetChanged();

            return true;
        }
    }
}
