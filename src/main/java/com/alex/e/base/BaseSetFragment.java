/*
 * Base for settings screens that show SystemSet rows in a recycler view. Subclasses fill the
 * settings list with the create helpers, and initViews hands that list to a SystemSetAdapter;
 * after later edits, refreshList redraws it. showFootList can append a footer holding a
 * single-choice list, whose pick is kept in selectedIndex. The top-bar action calls submit, which
 * does nothing in this class. setActionEnabled recolors and toggles that action when the host is a
 * SimpleActivity.
 */
package com.alex.e.base;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.e.adapter.list.SystemSetAdapter;
import com.alex.e.bean.other.SystemSet;
import com.alex.e.view.CustomItemAnimator;
import com.alex.e.view.OrangeSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class BaseSetFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    protected OrangeSwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.coordinatorLayout)
    protected CoordinatorLayout mCoordinatorLayout;

    protected SystemSetAdapter recyclerHelper;
    /**
     * Rows of the main list, passed to the adapter in initViews; refreshList redraws the adapter
     * after they change.
     */
    protected List<SystemSet> settings = new ArrayList<>();

    /**
     * Position picked in the footer list, -1 while nothing is picked. SelectableAdapter compares
     * each row's position with it to choose the checked or unchecked icon.
     */
    protected int selectedIndex = -1;

    protected boolean editable = false;

    /**
     * Matches by leftTitle, not by identity, and returns the first match or -1. TextUtils.equals
     * treats two null titles as equal, so a row with a null title matches the first other
     * null-titled row.
     */
    protected int indexOfItem(SystemSet systemSet) {
        for (int i = 0; i < settings.size(); i++) {
            if (TextUtils.equals(settings.get(i).leftTitle, systemSet.leftTitle)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sets every layout field the caller gives, including switchChecked. Unlike createRightMsgItem
     * it leaves rightMsgColor and the right-icon flag untouched.
     */
    protected SystemSet createItem(int layoutType, int type, String leftTitle, String rightMsg, boolean switchCenter, boolean showDivider) {
        SystemSet systemSet = new SystemSet();
        systemSet.layoutType = layoutType;
        systemSet.type = type;
        systemSet.leftTitle = leftTitle;
        systemSet.rightMsg = rightMsg;
        systemSet.switchChecked = switchCenter;
        systemSet.dividerBottom = showDivider;
        return systemSet;
    }

    /**
     * Plain row with right-message color 0 and the right icon shown, built through
     * createItemWithColor and then createRightMsgItem.
     */
    protected SystemSet createSimpleItem(int type, String leftTitle, String rightMsg, boolean showDivider) {
        SystemSet systemSet = createItemWithColor(type, leftTitle, rightMsg, showDivider, 0);
        return systemSet;
    }

    /**
     * Same as createRightMsgItem with the right icon always visible.
     */
    protected SystemSet createItemWithColor(int type, String leftTitle, String rightMsg, boolean showDivider, int rightMsgColor) {
        SystemSet systemSet = createRightMsgItem(type, leftTitle, rightMsg, showDivider, rightMsgColor, true);
        return systemSet;
    }

    /**
     * Common builder for layoutType 0 rows that carry a right message. The simple, color and
     * divider variants all end here.
     */
    protected SystemSet createRightMsgItem(int type, String leftTitle, String rightMsg, boolean showDivider, int rightMsgColor, boolean iv_right_visibility) {
        SystemSet systemSet = new SystemSet();
        systemSet.layoutType = 0;
        systemSet.type = type;
        systemSet.leftTitle = leftTitle;
        systemSet.rightMsg = rightMsg;
        systemSet.dividerBottom = showDivider;
        systemSet.rightMsgColor = rightMsgColor;
        systemSet.iv_right_visibility = iv_right_visibility;
        return systemSet;
    }

    /**
     * Like createSimpleItem, but the caller decides whether the right icon shows; the message
     * color is passed as 0.
     */
    protected SystemSet createItemWithDivider(int type, String leftTitle, String rightMsg, boolean showDivider, boolean iv_right_visibility) {
        SystemSet systemSet = createRightMsgItem(type, leftTitle, rightMsg, showDivider, 0, iv_right_visibility);
        return systemSet;
    }

    /**
     * 创建一个section item
     */
    protected SystemSet createSectionItem(String leftTitle) {
        // Null is passed for the title, which is set afterwards. The three divider flags are then
        // fixed so that only dividerMain is on, whatever createItem set.
        SystemSet systemSet = createItem(2, 3, null, null, false, false);
        systemSet.dividerTop = false;
        systemSet.dividerMain = true;
        systemSet.dividerBottom = false;
        systemSet.leftTitle = leftTitle;
        return systemSet;
    }

    /**
     * Switch rows use layoutType 0 and type 2, and they carry no right message.
     */
    protected SystemSet createSwitchItem(String title, boolean checked, boolean showDivider) {
        SystemSet systemSet = new SystemSet();
        systemSet.layoutType = 0;
        systemSet.type = 2;
        systemSet.leftTitle = title;
        systemSet.switchChecked = checked;
        systemSet.dividerBottom = showDivider;
        return systemSet;
    }

    /**
     * Built on the first showFootList call and reused after that. Later calls only add it again,
     * so the content text and choices they pass are ignored.
     */
    private View footView;

    /**
     * The settings parameter is the footer's choice list and hides the settings field inside this
     * method.
     */
    protected void showFootList(String content, ArrayList<String> settings) {
        if (footView == null) {
            footView = LayoutInflater.from(getContext()).inflate(R.layout.base_set_footview_list, mRecyclerView, false);
            TextView tv_content = (TextView) footView.findViewById(R.id.tv_content);
            RecyclerView recyclerView = (RecyclerView) footView.findViewById(R.id.recyclerView);
            tv_content.setText(content);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            SelectableAdapter adapter = new SelectableAdapter(settings);
            recyclerView.setAdapter(adapter);
            // A tap records the tapped position and redraws the whole footer list, so the previous
            // pick loses its check mark.
            adapter.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {

                @Override
                public void onItemClick(View itemView, int position) {
                    selectedIndex = position;
                    adapter.notifyDataSetChanged();
                }

                @Override
                public boolean onItemLongClick(View itemView, int position) {
                    return false;
                }
            });
        }
        // Runs on every call, including when footView already existed, then scrolls the main list
        // back to its first row.
        recyclerHelper.addFooterView(footView);
        mRecyclerView.smoothScrollToPosition(0);
    }

    /**
     * Inner, non-static class, so each row can read the enclosing fragment's selectedIndex.
     */
    public class SelectableAdapter extends BaseRecyclerAdapter<String> {

        public SelectableAdapter(ArrayList<String> data) {
            super(R.layout.item_base_set_list, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, String item) {
            holder.setText(R.id.title, (CharSequence) item);
            ImageView iv_select = (ImageView) holder.getView(R.id.iv_select);
            // With selectedIndex at -1 no row matches, so every row shows the unchecked icon.
            boolean selected = selectedIndex == holder.getPosition();
            iv_select.setImageResource(selected ? R.drawable.thread_vote_sim_yes : R.drawable.thread_vote_sim_no);
            bindClickListeners(holder);
        }
    }

    @Override
    protected void setActionEnabled(boolean enabled) {
        // Only a SimpleActivity host has its right text changed; any other host is left as it is.
        if (getActivity() instanceof SimpleActivity) {
            TextView tv_action = ((SimpleActivity) getActivity()).getRightText();
            // Enabled means clickable and orange; disabled means unclickable and gray.
            if (enabled) {
                tv_action.setClickable(true);
                tv_action.setTextColor(ContextCompat.getColor(getContext(), R.color.dot_orange));
            } else {
                tv_action.setClickable(false);
                tv_action.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray_new_99));
            }
        }
    }

    /** The top-bar action of a settings screen submits it. */
    @Override
    public void onActionClick() {
        submit();
    }

    /**
     * Empty in this class, so the top-bar action has no effect unless a subclass overrides submit.
     */
    public void submit() {
    }

    /**
     * Only stores the flag; isEditable reads it back.
     */
    protected void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recyclerview;
    }

    @Override
    protected void initViews() {
        mCoordinatorLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_color_new_f2));
        // Pull-to-refresh is switched off; loadData is empty here, so there is nothing to reload.
        mSwipeRefreshLayout.setEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setItemAnimator(new CustomItemAnimator());
        // The adapter is created only here. recyclerHelper stays null until initViews runs, so
        // showFootList and refreshList must come after it.
        recyclerHelper = new SystemSetAdapter();
        recyclerHelper.bindToRecyclerView(mRecyclerView);
        recyclerHelper.setNewData(settings);
    }

    @Override
    protected void loadData() {

    }

    public boolean isEditable() {
        return editable;
    }

    protected void refreshList() {
        // Redraws every row, not just the changed ones.
        recyclerHelper.notifyDataSetChanged();
    }
}
