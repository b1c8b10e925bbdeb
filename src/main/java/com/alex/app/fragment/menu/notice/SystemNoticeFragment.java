/*
 * Shows system notices in a list, with delete-one, delete-shown and clear-all actions, and links
 * out to a thread, a user page or a web page. The base list fragment loads rows using
 * getRequestParams, whose status value is the mode field. A mode-0 fragment starts with load-more
 * off. Its first onDataLoaded adds a tappable header and moves mode to 1, so tapping the header
 * refreshes with status 1 and the next load turns load-more on. needHeader picks what
 * onActionClick deletes, and canJump lets only one page-number lookup run at a time.
 */
package com.alex.app.fragment.menu.notice;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.AppState;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ScreenUtils;
import com.alex.e.R;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.e.base.BaseListFragment;
import com.alex.e.bean.community.Notification;
import com.alex.e.bean.misc.Result;

import java.util.HashMap;
import java.util.List;

public class SystemNoticeFragment extends BaseListFragment<Notification> {
    /**
     * Read from the "1" argument in onCreate and sent as the status request parameter;
     * onDataLoaded changes it from 0 to 1 after the first load.
     */
    private int mode;

    
    /**
     * Built once on the first mode-0 load and set back to null when a later load removes it.
     */
    private TextView headerView;
    /**
     * True while the mode-0 header is shown; onActionClick reads it to choose between deleting the
     * listed rids and clearing everything.
     */
    private boolean needHeader = false;//是否新通知
    /**
     * Cleared when a page-number request starts and set again in onTerminate, so jumpToThread
     * calls made while a request runs are ignored.
     */
    private boolean canJump = true;

    /**
     * 删除所有通知
     */
    private void deleteAll() {
        // Posts the userNoticeDeleteAll action; on success the rows are replaced by the empty view
        // without reloading, and the title visibility is refreshed.
        ApiClient.postAsync(this, new ResultConsumer() {
            public void onResult(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);
                // ResultHandler runs first for every result, and the list changes only when the
                // action is operate_prompt_success.
                if ("operate_prompt_success".equals(result.action)) {
                    adapter.showEmptyView();
                    updateTitleVisibility();
                }
            }

            // Casts to Result and forwards to onResult.
            @Override
            public void next(Object o) throws Exception {
                onResult((Result) o);
            }
        }, "c", "msg", "a", "userNoticeDeleteAll");
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        refresh();
    }

    /**
     * relId is one rid for a long press, or the comma list from joinRids when deleteAll is true;
     * position is passed through to deleteNotice.
     */
    private void confirmDelete(final int position, final String relId, final boolean deleteAll) {
        DialogUtils.showConfirmDialog(getContext(),
                deleteAll ? "确认清空最新通知吗？" : "确认删除这条通知吗？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The header flag is cleared on confirm, before the result is known, so
                        // the next onActionClick opens the clear-all dialog even if this request
                        // fails.
                        if (deleteAll && needHeader)
                            needHeader = false;
                        // The request starts only after the user confirms in the dialog.
                        deleteNotice(position, relId, deleteAll);
                    }
                });

    }

    /**
     * Chooses the target by extra-page type: thread_detail goes through jumpToThread, user_home
     * opens the user's page by uid, and webview opens the url. "none", any other type or a null
     * extra page does nothing.
     */
    private void openExtraPage(Notification noticeDetail) {
        Notification.ExtraPageBean extraDateBean = noticeDetail.getExtra_page();
        if (extraDateBean != null) {
            if (TextUtils.equals(extraDateBean.getType(), "thread_detail")) {
                jumpToThread(extraDateBean.getParams().getTid(), extraDateBean.getParams().getPid());
            } else if (TextUtils.equals(extraDateBean.getType(), "user_home")) {
                startActivity(PersonalCenterActivity.newIntent(getContext(), extraDateBean.getParams().getUid()));
            } else if (TextUtils.equals(extraDateBean.getType(), "webview")) {
                startActivity(WebViewActivity.createIntent(getContext(), extraDateBean.getParams().getUrl()));
            } else if (TextUtils.equals(extraDateBean.getType(), "none")) {

            }

        }
    }

    private void deleteNotice(final int position, final String relId, final boolean deleteAll) {

        // Both one rid and a comma-joined list go to the userNoticeDelete action; deleteAll only
        // changes how the list is updated on success.
        ApiClient.postAsync(this, new ResultConsumer() {
            public void onResult(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);
                if ("operate_prompt_success".equals(result.action)) {
                    if (deleteAll) {
                        adapter.showEmptyView();
                    } else {
                        // Removes the row whose rid matches, as the list may have changed since.
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            if (TextUtils.equals(relId, adapter.getItem(i).getRid())) {
                                adapter.removeItem(i);
                                break;
                            }
                        }
                    }
                    // Runs after both the bulk and the single-row success paths.
                    updateTitleVisibility();
                }
            }

            @Override
            public void next(Object o) throws Exception {
                onResult((Result) o);
            }
        }, "c", "msg", "a", "userNoticeDelete", "relid", relId);

    }

    /**
     * The mode travels in the fragment arguments under key "1", which onCreate reads back.
     */
    public static SystemNoticeFragment newInstance(int mode) {
        Bundle args = new Bundle();
        args.putInt("1", mode);
        SystemNoticeFragment fragment = new SystemNoticeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Confirming here calls the separate userNoticeDeleteAll action and leaves needHeader
     * unchanged.
     */
    public void showClearAllDialog() {
        DialogUtils.showConfirmDialog(getContext(), "确认清空全部通知吗?",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAll();

                    }
                });

    }

    /**
     * A comma goes before every appended rid except the first, e.g. rids 5, 8, 9 give "5,8,9". Null
     * items are skipped.
     */
    public String joinRids() {
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < adapter.getData().size(); i++) {
            Notification bean = adapter.getItem(i);
            if (bean != null) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(bean.getRid());
            }
        }
        return sb.toString();
    }

    /**
     * Asks the server which page holds pid in thread tid before opening it. A jump_page_num of 0
     * opens the thread with no pid at page 0; any other value opens it at that page with pid, e.g.
     * 3 gives page 3. Nothing opens unless the action is operate_parse_success.
     */
    public void jumpToThread(final String tid, final String pid) {
        if (canJump) {
            canJump = false;
            ApiClient.getApi().request("thread", "jumpPageNum", RequestParams.buildParams("tid", tid, "pid", pid))
                    .compose(RxSchedulers.<Result>applySchedulers())
                    .doOnNext(new ResultConsumer() {
                        public void onResult(Result result) throws Exception {
                            ResultHandler.handleResult(getContext(), result);
                            if ("operate_parse_success".equals(result.action)) {
                                int page = JsonUtil.getInt(result.value, "jump_page_num");
                                if (page == 0) {
                                    startActivity(ThreadActivity.createIntent(getContext(), tid, null, 0));
                                } else {
                                    startActivity(ThreadActivity.createIntent(getContext(), tid, pid, page));
                                }
                            }
                        }

                        @Override
                        public void next(Object o) throws Exception {
                            onResult((Result) o);
                        }
                    }).subscribe(new NoOpSubscriber<Result>() {
                @Override
                protected void onStart() {
                    super.onStart();

                }

                @Override
                public void onTerminate() {
                    super.onTerminate();
                    // Re-enables jumping once onTerminate runs; until then further calls to
                    // jumpToThread do nothing.
                    canJump = true;
                }

            });

        }
    }

    @Override
    protected void onDataLoaded(List<Notification> data) {
        super.onDataLoaded(data);
        // Sets the shared new-notice counter in AppState to 0 after every load, in either mode.
        AppState.getNotice().newnotice = 0;

        // First mode-0 load: add the header, switch mode to 1 so later requests send status 1, and
        // mark the header as shown.
        if (mode == 0) {
            if (headerView == null) {
                headerView = new TextView(getContext());
                headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                headerView.setPadding(0, ScreenUtils.dpToPx(15), 0, ScreenUtils.dpToPx(15));
                headerView.setTextSize(16);
                headerView.setText("查看更早的消息…");
                headerView.setTextColor(ContextCompat.getColor(getContext(), R.color.theme_orange));
                headerView.setGravity(Gravity.CENTER);
                headerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_color_new_f2));
                headerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // refresh reads mode, now 1, so tapping the header loads with status 1,
                        // and the header is removed at once.
                        refreshList();
                        adapter.removeAllHeaderView();
                    }
                });
            }
            // mode is set to 1 right after, so this branch runs at most once after onCreate reads
            // the mode.
            adapter.addHeaderView(headerView);
            mode = 1;
            needHeader = true;
        } else {
            // Later loads drop any leftover header and enable load-more, which mode 0 turned off
            // in onCreate.
            if (headerView != null) {
                adapter.removeAllHeaderView();
                headerView = null;
            }

            setupLoadMore();
            needHeader = false;
        }


    }

    /**
     * With the header shown, confirms deleting every rid now in the adapter, e.g. rids 5 and 8
     * send relid "5,8"; otherwise it offers to clear all notices.
     */
    @Override
    public void onActionClick() {
        if (needHeader) {
            confirmDelete(0, joinRids(), needHeader);
        } else
            showClearAllDialog();
    }

    @Override
    protected void initViews() {
        super.initViews();
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_color_new_f2));

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by newInstance.
        mode = getArguments().getInt("1");
        // Mode 0 starts with the header flag on and load-more off until onDataLoaded switches to
        // mode 1.
        if (mode == 0) {
            needHeader = true;
            setLoadMoreEnabled(false);
        }
    }

    /**
     * Empty body, so no item decoration is set up here.
     */
    @Override
    protected void initItemDecoration() {

    }

    @Override
    protected void initAdapter() {
        adapter = new SystemNoticeAdapter();
        adapter.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                super.onItemClick(v, position);
                // Only the ll_click view opens the extra page; clicks on other views get nothing
                // beyond the base handler.
                switch (v.getId()) {
                    case R.id.ll_click:
                        LogUtil.logMessage("tv_detail");
                        final Notification itemBean = adapter.getItem(position);
                        openExtraPage(itemBean);
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                Notification item = adapter.getItem(position);
                confirmDelete(position, item.getRid(), false);
                return true;
            }
        });
    }

    @Override
    protected void onRequestFinished() {
        super.onRequestFinished();
        // Refreshes title visibility after each list request, as the delete paths also do.
        updateTitleVisibility();
    }

    @Override
    protected HashMap<String, String> getRequestParams() {
        // status is the current mode: 0 on the first request of a mode-0 fragment, 1 afterwards.
        return RequestParams.buildParams("c", "msg", "a", "userNotice", "status", String.valueOf(mode));
    }

    private static class SystemNoticeAdapter extends BaseRecyclerAdapter<Notification> {
        public SystemNoticeAdapter() {
            super(R.layout.item_community_notification_list, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, Notification item) {
            TextView tvContent = (TextView) helper.getView(R.id.tv_content);
            LinearLayout ll_click_bg = (LinearLayout) helper.getView(R.id.ll_click_bg);
            // Rows with a target page show the click bar with 12dp bottom padding. Type "none" or
            // no extra page hides the bar and pads 24dp instead.
            if (item.getExtra_page() != null && !TextUtils.equals(item.getExtra_page().getType(), "none")) {
                tvContent.setPadding(0, ScreenUtils.dpToPx(12), 0, ScreenUtils.dpToPx(12));
                ll_click_bg.setVisibility(View.VISIBLE);
            } else {
                tvContent.setPadding(0, ScreenUtils.dpToPx(12), 0, ScreenUtils.dpToPx(24));
                ll_click_bg.setVisibility(View.GONE);
            }

            helper.setText(R.id.tv_title, item.getTitle())
                    .setTextValue(R.id.tv_content, item.getContent())
                    .setTextValue(R.id.tv_date, item.getModified_time());
            // Binds ll_click, the id that initAdapter's click switch handles.
            bindFooterListeners(helper, true, R.id.ll_click);
            bindChildClickListeners(helper, new int[]{R.id.ll_click});

        }
    }

}
