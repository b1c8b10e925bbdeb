/*
 * Shows weibo notices from weibo/noticeList for the status passed in, and lets the user open,
 * delete or clear them. Status 0 is a latest mode: load-more is off, and after loading it adds a
 * footer and switches status to 1, so tapping the footer refreshes with older notices. An empty
 * latest result does the same switch at once. The clearAll flag, set as the mode changes, decides
 * what onPreDestroy asks: delete the shown ids, or clear everything. Deletions go through a
 * confirm dialog and the noticeDelete call. A RESULT_OK from the detail screen refreshes the list
 * and is reported to the host activity on back.
 */
package com.alex.e.fragment.weibo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.e.base.BaseFragment;
import com.alex.e.base.BaseListFragment;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.WeiboNotice;
import com.alex.app.net.ApiClient;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.AppState;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.ScreenUtils;
import com.alex.e.view.WeiboSpanTextView;

import java.util.HashMap;
import java.util.List;

/**
 * 通知列表
 * 参数:
 * int "1" : 请求的通知状态(status)
 */
public class WeiboNoticeFragment extends BaseListFragment<WeiboNotice> {
    /**
     * Requested notice status, sent with every request. It starts from argument "1" and changes
     * from 0 to 1 once latest notices load or come back empty.
     */
    private int status;
    /**
     * Set when the detail screen returns RESULT_OK, and read in onBackPressed2.
     */
    private boolean resultChanged;
    /**
     * True while latest notices are shown. onPreDestroy then deletes the shown ids instead of
     * offering to clear all.
     */
    private boolean clearAll = false;
    /**
     * "Load older" footer, created lazily in latest mode and set back to null once older notices
     * load.
     */
    private TextView loadOlderView;

    @Override
    protected void initItemDecoration() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 200 is the request code used when a notice's detail screen is opened from the
                // item click handler.
                case 200:
                    refresh();
                    resultChanged = true;
                    break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = getArguments().getInt("1");
        // Latest mode has no paging; older notices are reached through the footer instead.
        if (status == 0) {
            clearAll = true;
            setLoadMoreEnabled(false);
        }
    }

    @Override
    protected void initAdapter() {
        adapter = new NoticeAdapter();

        adapter.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                final WeiboNotice notice = adapter.getItem(position);
                final String noticeType = notice.noticeType;

                switch (view.getId()) {
                    case R.id.tv_name:
                    case R.id.icon: {
                        // Each notice type keeps the acting user's id in its own field. An unknown
                        // type leaves userId null.
                        String userId = null;
                        if ("comment_info_exist".equals(noticeType)) {
                            userId = notice.commentUid;
                        } else if ("praise_info_exist".equals(noticeType)) {
                            userId = notice.praiseUid;
                        } else if ("at_info_exist".equals(noticeType)) {
                            userId = notice.atUid;
                        }

                        if (AppState.isLoggedIn()) {
                            startActivity(PersonalCenterActivity.newIntent(getContext(), userId));
                        } else {
                            // A logged-out user is sent to login instead of the profile.
                            doLoginByActivity(false);
                        }
                        break;
                    }
                    default:
                        // The "message missing" row has none of these types, so tapping it does
                        // nothing.
                        if ("comment_info_exist".equals(noticeType) //
                                || "praise_info_exist".equals(noticeType) //
                                || "at_info_exist".equals(noticeType)) {
                            startActivityForResult(SimpleActivity.newIntentWithStrings(getContext(), 37, notice.messageInfoId, null),
                                    200);
                        }
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                final WeiboNotice notice = adapter.getItem(position);
                // A single id with all=false, so only this row is removed on success.
                confirmDelete(position, notice.id, false);
                return true;
            }
        });
    }

    @Override
    protected void showEmpty() {
        // In latest mode an empty result loads the older notices instead of the empty view (this
        // load is still running, so a refresh would be skipped).
        if (status == 0) {
            // status is changed before loadData so that getRequestParams sends status=1.
            status = 1;
            loadData(0, 1);
        } else {
            adapter.showEmptyView();
        }
    }

    @Override
    public void onPreDestroy() {
        // With latest notices still shown, it offers to delete exactly those ids; with no ids,
        // nothing is asked. Otherwise it asks whether to clear every notice.
        if (clearAll) {
            String ids = getNoticeIds();
            if (!TextUtils.isEmpty(ids)) confirmDelete(0, ids, true);
        } else {
            confirmClearAll();
        }
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        refresh();
    }

    /**
     * 重写基本的数据显示
     * @param list          数据列表
     */
    @Override
    protected void onDataLoaded(List<WeiboNotice> list) {
        // The base class handles the list first; the code below only adjusts mode, footer and
        // counters.
        super.onDataLoaded(list);

        // Any completed load resets the shared new-notice counter to 0.
        AppState.getInstance().newWeiboNoticeNum = 0;

        if (status == 0) {
            // Created once and reused across later loads.
            if (loadOlderView == null) {
                loadOlderView = new TextView(getContext());
                loadOlderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                loadOlderView.setPadding(0, ScreenUtils.dp2px(15), 0, ScreenUtils.dp2px(15));
                loadOlderView.setTextSize(16);
                loadOlderView.setText("查看更早的消息…");
                loadOlderView.setTextColor(ContextCompat.getColor(getContext(), R.color.theme_orange));
                loadOlderView.setGravity(Gravity.CENTER);
                loadOlderView.setBackgroundColor(Color.WHITE);
                loadOlderView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The refresh uses status, already set to 1 below, so it requests the
                        // older notices; the footer is then removed.
                        refreshList();
                        adapter.removeAllFooterView();
                    }
                });
            }

            adapter.addFooterView(loadOlderView);
            // After this, status is no longer 0, so the footer is added only once per latest load.
            status = 1;
            clearAll = true;
        } else {
            if (loadOlderView != null) {
                // Leaving latest mode drops the footer and the reference, and load-more is set up
                // again for the older list.
                adapter.removeAllFooterView();
                loadOlderView = null;
            }
            setupLoadMore();
            // From here onPreDestroy offers to clear all notices instead of the shown ids.
            clearAll = false;
        }
    }

    @Override
    protected void onRequestFinished() {
        super.onRequestFinished();
        // Runs after every request, whether or not data arrived.
        updateTitleVisibility();
    }

    @Override
    protected HashMap<String, String> getRequestParams() {
        // status is sent as text; for example, status 1 becomes "1".
        return RequestParams.buildParams("c", "weibo", "a", "noticeList", "status", String.valueOf(status));
    }

    /**
     * 获取所有通知ID
     * @return                  逗号分隔的ID
     */
    public String getNoticeIds() {
        StringBuilder sb = new StringBuilder("");

        // Null items are skipped, and a comma goes before every item except index 0. Ids 5, 7 and
        // 9 give "5,7,9", and an empty list gives "".
        for (int i = 0; i < adapter.getData().size(); i++) {
            WeiboNotice notice = adapter.getItem(i);
            if (notice != null) {
                if (i != 0) sb.append(",");
                sb.append(notice.id);
            }
        }

        return sb.toString();
    }

    /**
     * 确认后清空全部通知
     */
    public void confirmClearAll() {
        DialogUtils.showConfirmDialog(getContext(), "确认清空全部通知吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // An empty id string with all=true, which the deleteNotice doc gives as the value
                // for deleting all.
                deleteNotice(0, "", true);
            }
        });
    }

    private void confirmDelete(final int position, final String noticeId, final boolean all) {
        String message = all ? "确认清空最新通知吗?" : "确认删除这条通知吗？";
        DialogUtils.showConfirmDialog(getContext(), message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Once the latest notices are being cleared, clearAll is turned off.
                if (all && clearAll) clearAll = false;
                deleteNotice(position, noticeId, all);
            }
        });
    }

    /**
     * 删除通知
     * @param position      通知位置
     * @param noticeIds     通知ID, 要删除的通知, 一个或多个(逗号分隔), 删除所有传值为''
     * @param all           是否全部删除
     */
    private void deleteNotice(final int position, String noticeIds, final boolean all) {
        // The request is asynchronous, so position and all are captured as final for the callback.
        ApiClient.getAsync(this, new ResultConsumer() {
            public void handleResult(Result result) throws Exception {
                // The shared handler processes every result first. The list only changes when the
                // action is operate_prompt_success, so a failed delete leaves the rows in place.
                ResultHandler.handleResult(getContext(), result);
                if ("operate_prompt_success".equals(result.action)) {
                    if (all) {
                        adapter.showEmptyView();
                    } else {
                        adapter.remove(position);
                    }

                    updateTitleVisibility();
                }
            }

            @Override
            public void next(Object o) throws Exception {
                // Results come in through next, are cast to Result, and are passed to
                // handleResult.
                handleResult((Result) o);
            }
        }, "c", "weibo", "a", "noticeDelete", "id", noticeIds);
    }

    public static WeiboNoticeFragment newInstance(int position) {
        Bundle arguments = new Bundle();
        // The value is stored under "1", which onCreate reads as the notice status.
        arguments.putInt("1", position);
        WeiboNoticeFragment noticeFragment = new WeiboNoticeFragment();
        noticeFragment.setArguments(arguments);
        return noticeFragment;
    }

    @Override
    public boolean onBackPressed2() {
        if (resultChanged) {
            // The host activity must implement BaseFragment.FragmentListener, or the cast throws
            // ClassCastException.
            FragCallback callback = new FragCallback("RESULT_OK");
            ((BaseFragment.FragmentListener) getActivity()).onFragCallback(callback);
        }
        return super.onBackPressed2();
    }

    private static class NoticeAdapter extends BaseRecyclerAdapter<WeiboNotice> {
        public NoticeAdapter() {
            // Uses the item_noticelist layout and starts with no data.
            super(R.layout.item_noticelist, null);
        }

        @Override
        protected void convert(BaseViewHolder holder, WeiboNotice notice) {
            ImageView iconView = (ImageView) holder.getView(R.id.icon);
            TextView nameView = (TextView) holder.getView(R.id.tv_name);
            WeiboSpanTextView textView = (WeiboSpanTextView) holder.getView(R.id.tv_text);
            TextView dateView = (TextView) holder.getView(R.id.tv_date);
            ImageView guideView = (ImageView) holder.getView(R.id.iv_zan);
            ImageView contentView = (ImageView) holder.getView(R.id.iv_content);

            String noticeType = notice.noticeType;
            // Rows are recycled and the "message missing" branch hides these views, so each bind
            // makes them visible again.
            iconView.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.VISIBLE);
            dateView.setVisibility(View.VISIBLE);

            if (TextUtils.equals("comment_info_exist", noticeType)) {
                ImageUtils.loadImage(notice.commentUserIcon, iconView);
                guideView.setVisibility(View.INVISIBLE);

                nameView.setText(notice.commentUserName);

                String html = notice.commentHtmlContent;
                String recipient = notice.commentToUserName;

                if (!TextUtils.isEmpty(recipient)) {
                    // With a reply target, "回复 <user>name</user>:" is put before the comment HTML.
                    // The result goes to the span text view through setContent, not setText.
                    html = "回复 <user>" + recipient + "</user>:" + html;
                }
                textView.setContent(html);
                dateView.setText(notice.noticeTime);
                holder.setTextColor2(R.id.tv_name, notice.commentUserNameColor);
            } else if (TextUtils.equals("praise_info_exist", noticeType)) {
                ImageUtils.loadImage(notice.praiseUserIcon, iconView);

                nameView.setText(notice.praiseUserName);
                textView.setText("");

                // Only praise notices show the iv_zan image, and their text is cleared.
                guideView.setVisibility(View.VISIBLE);
                dateView.setText(notice.noticeTime);
                holder.setTextColor2(R.id.tv_name, notice.praiseUserNameColor);
            } else if (TextUtils.equals("at_info_exist", noticeType)) {
                ImageUtils.loadImage(notice.atUserIcon, iconView);
                guideView.setVisibility(View.INVISIBLE);

                nameView.setText(notice.atUserName);
                textView.setText("@了你");
                dateView.setText(notice.noticeTime);
                holder.setTextColor2(R.id.tv_name, notice.atUserNameColor);
            } else { //消息不存在
                guideView.setVisibility(View.INVISIBLE);
                iconView.setVisibility(View.INVISIBLE);
                nameView.setVisibility(View.INVISIBLE);
                textView.setText("此条消息不存在");
                dateView.setVisibility(View.INVISIBLE);
            }

            // INVISIBLE rather than GONE, so the space is kept when there is no photo.
            if (!TextUtils.isEmpty(notice.photoUrl)) {
                contentView.setVisibility(View.VISIBLE);
                ImageUtils.loadImage(notice.photoUrl, contentView);
            } else {
                contentView.setVisibility(View.INVISIBLE);
            }

            // A comment whose content equals this literal swaps tv_text for tv_deleted. Both views
            // are set on every bind so recycled rows are reset.
            if (TextUtils.equals("这个评论已删除", notice.commentHtmlContent)) {
                holder.setVisible(R.id.tv_text, false);
                holder.setVisible(R.id.tv_deleted, true);
            } else {
                holder.setVisible(R.id.tv_text, true);
                holder.setVisible(R.id.tv_deleted, false);
            }

            bindFooterListeners(holder, true);
            // The icon and tv_name ids given here are the ones the item click handler treats as
            // the avatar/name case.
            bindHeaderListeners(holder, true, R.id.icon, R.id.tv_name);
        }
    }

}
