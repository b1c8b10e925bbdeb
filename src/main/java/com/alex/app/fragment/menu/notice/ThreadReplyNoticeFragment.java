/*
 * Lists reply notices, each naming a user and linking into a thread, with delete-one, delete-shown
 * and clear-all actions and navigation to a profile or the thread. Mode comes from argument "1"
 * and is sent as status. A mode-0 fragment starts with load-more off, and its first load adds a
 * tappable header and moves mode to 1. Later loads enable load-more. needHeader picks between
 * deleting the shown rids and clearing all. Row clicks route through openThread, which either
 * opens the thread directly or first asks the server for the page holding a post, guarded by
 * canJump.
 */
package com.alex.app.fragment.menu.notice;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.alex.app.util.SpanTextUtils;
import com.alex.e.R;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.e.base.BaseListFragment;
import com.alex.e.bean.community.MyNoticeThreadReply;
import com.alex.e.bean.misc.Result;

import java.util.HashMap;
import java.util.List;

public class ThreadReplyNoticeFragment extends BaseListFragment<MyNoticeThreadReply> {
    /**
     * Sent as status in getRequestParams and changed from 0 to 1 by the first mode-0 onDataLoaded.
     */
    private int mode;


    private TextView headerView;
    /**
     * Read by onActionClick; set in onCreate and onDataLoaded and cleared by resetHeaderFlag.
     */
    private boolean needHeader = false;//是否新通知
    /**
     * Guards openThread's page-number request: false from the start of the request until
     * onTerminate.
     */
    private boolean canJump = true;


    private void deleteAll() {
        // Clear-all uses the threadReplyNoticeDeleteAll action; success replaces the rows with the
        // empty view without reloading.
        ApiClient.postAsync(this, new ResultConsumer() {
            public void onResult(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);

                if ("operate_prompt_success".equals(result.action)) {
                    adapter.showEmptyView();
                    updateTitleVisibility();
                }
            }

            @Override
            public void next(Object o) throws Exception {
                onResult((Result) o);
            }
        }, "c", "msg", "a", "threadReplyNoticeDeleteAll");

    }

    private void refreshList() {
        refresh();
    }

    /**
     * pid here carries a rid, or the comma list from joinRids when deleteAll is true, and is sent
     * as relid.
     */
    private void confirmDelete(final int position, final String pid, final boolean deleteAll) {
        DialogUtils.showConfirmDialog(getContext(),
                deleteAll ? "确认清空最新通知吗？" : "确认删除这条通知吗？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is reset on confirm, before the request result is known.
                        if (deleteAll) {
                            resetHeaderFlag();
                        }
                        deleteReply(position, pid, deleteAll);
                    }
                });
    }


    /**
     * Public, so callers outside the class can also drop the header flag; afterwards onActionClick
     * offers clear-all instead.
     */
    public void resetHeaderFlag() {
        if (needHeader)
            needHeader = false;
    }

    /**
     * value is one rid or a comma-joined list of them. A bulk success shows the empty view; a
     * single success removes the row with that rid.
     */
    private void deleteReply(final int position, final String value, final boolean deleteAll) {
        // Single and bulk deletes both go to threadReplyNoticeDelete; only the success handling
        // differs.
        ApiClient.postAsync(this, new ResultConsumer() {
            public void onResult(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);
                if ("operate_prompt_success".equals(result.action)) {
                    if (deleteAll) {
                        adapter.showEmptyView();
                    } else {
                        // Matches on rid rather than position, so the right row goes even if the
                        // list changed while the dialog was open; no match leaves the list as it
                        // is.
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            if (TextUtils.equals(value, adapter.getItem(i).getRid())) {
                                adapter.removeItem(i);
                                break;
                            }
                        }
                    }
                    updateTitleVisibility();
                }
            }

            @Override
            public void next(Object o) throws Exception {
                onResult((Result) o);
            }
        }, "c", "msg", "a", "threadReplyNoticeDelete", "relid", value);
    }

    /**
     * Stores mode under argument key "1", read back in onCreate.
     */
    public static ThreadReplyNoticeFragment newInstance(int mode) {
        Bundle args = new Bundle();
        args.putInt("1", mode);
        ThreadReplyNoticeFragment fragment = new ThreadReplyNoticeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Confirming calls deleteAll; needHeader is not touched here.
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
     * A comma goes before every appended rid except the first, e.g. rids 3 and 7 give "3,7". Null items are
     * skipped.
     */
    public String joinRids() {
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < adapter.getData().size(); i++) {
            MyNoticeThreadReply bean = adapter.getItem(i);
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
     * A tid of "0" does nothing. With hasAction false the thread opens at page 0 with no pid. With
     * hasAction true it first asks for jump_page_num for pid, then opens that page with pid and
     * passes needFocus on. Nothing opens unless the action is operate_parse_success, and nothing
     * starts while an earlier lookup is still running.
     */
    public void openThread(final String tid, final String pid, boolean hasAction, final boolean needFocus) {
        if (!TextUtils.equals(tid, "0")) {
            if (hasAction) {
                LogUtil.logMessage("isStartThread " + canJump);
                if (canJump) {
                    canJump = false;
                    ApiClient.getApi().request("thread", "jumpPageNum", RequestParams.buildParams("tid", tid, "pid", pid))
                            .compose(RxSchedulers.<Result>applySchedulers())
                            .doOnNext(new ResultConsumer() {
                                public void onResult(Result result) throws Exception {
                                    ResultHandler.handleResult(getContext(), result);
                                    if ("operate_parse_success".equals(result.action)) {
                                        int page = JsonUtil.getInt(result.value, "jump_page_num");
                                        startActivity(ThreadActivity.createIntentWithKeyboard(getContext(), tid, pid, page, needFocus));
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
                            // Reopens the guard when the request's onTerminate runs.
                            canJump = true;
                        }

                    });

                }
            } else
                startActivity(ThreadActivity.createIntent(getContext(), tid, null, 0));
        }
    }


    @Override
    protected void onDataLoaded(List<MyNoticeThreadReply> data) {
        super.onDataLoaded(data);
        // Zeros the shared newpm_threadreply counter after each load.
        AppState.getNotice().newpm_threadreply = 0;
        // First mode-0 load: add the header, switch to mode 1 so the next request sends status 1,
        // and keep needHeader true.
        if (mode == 0) {
            if (headerView == null) {
                headerView = new TextView(getContext());
                headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                headerView.setPadding(0, ScreenUtils.dpToPx(15), 0, ScreenUtils.dpToPx(15));
                headerView.setTextSize(16);
                headerView.setText("查看更早的消息…");
                headerView.setTextColor(ContextCompat.getColor(getContext(), R.color.theme_orange));
                headerView.setGravity(Gravity.CENTER);
                headerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                headerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // refresh reads mode, already 1, so the earlier notices load with status 1
                        // while the header is removed.
                        refreshList();
                        adapter.removeAllHeaderView();
                    }
                });
            }
            adapter.addHeaderView(headerView);
            mode = 1;
            needHeader = true;
        } else {
            // Any later load removes the header, enables the load-more that onCreate turned off,
            // and clears needHeader.
            if (headerView != null) {
                adapter.removeAllHeaderView();
                headerView = null;
            }

            setupLoadMore();
            needHeader = false;
        }


    }

    @Override
    public void onActionClick() {
        // With the header shown, confirms deleting every rid in the adapter as one comma list,
        // e.g. "3,7"; otherwise offers to clear all.
        if (needHeader) {
            confirmDelete(0, joinRids(), needHeader);
        } else
            showClearAllDialog();
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getArguments().getInt("1");
        // Mode 0 turns on needHeader and disables load-more until the first load switches the
        // mode.
        if (mode == 0) {
            needHeader = true;
            setLoadMoreEnabled(false);
        }
    }

    @Override
    protected void initItemDecoration() {

    }

    @Override
    protected void initAdapter() {
        adapter = new ThreadReplyNoticeAdapter();
        adapter.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                super.onItemClick(v, position);
                // The item is read before the switch, so every click branch uses the same row.
                final MyNoticeThreadReply item = adapter.getItem(position);
                LogUtil.logMessage(item.toString());
                switch (v.getId()) {
                    case R.id.icon:
                    case R.id.tv_name:
                        // Profile clicks need an identified user; otherwise the login flow starts.
                        if (AppState.isUserIdentified()) {
                            startActivity(PersonalCenterActivity.newIntent(getContext(), item.getUid()));
                        } else {
                            doLoginByActivity(false);
                        }
                        break;
                    // A main_reply opens the thread directly at page 0 without a page lookup.
                    // Other reply types look up the page of the pid in extras data, without
                    // keyboard focus.
                    case R.id.tv_reason:
                        if (TextUtils.equals(item.getReply_type(), "main_reply"))
                            openThread(item.getTid(), item.getPid(), false, false);
                        else
                            openThread(item.getTid(), item.getExtras_data().getPid(), true, false);
                        break;
                    // Clicks on other bound views, such as tv_text, look up the page for the
                    // item's own pid and ask for keyboard focus.
                    default:
                        openThread(item.getTid(), item.getPid(), true, true);
                        break;
                }

            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                MyNoticeThreadReply item = adapter.getItem(position);
                // Long press confirms deleting this one row by rid and consumes the event.
                confirmDelete(position, item.getRid(), false);
                return true;
            }
        });
    }

    @Override
    protected void onRequestFinished() {
        super.onRequestFinished();
        updateTitleVisibility();
    }


    @Override
    protected HashMap<String, String> getRequestParams() {
        // status is the current mode: 0 on the first request of a mode-0 fragment, 1 afterwards.
        return RequestParams.buildParams("c", "msg", "a", "threadReplyNoticeList", "status", String.valueOf(mode));
    }

    private class ThreadReplyNoticeAdapter extends BaseRecyclerAdapter<MyNoticeThreadReply> {
        public ThreadReplyNoticeAdapter() {
            super(R.layout.item_thread_reply_list, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyNoticeThreadReply item) {
            helper.loadImage(R.id.icon, item.getIcon())
                    .setText(R.id.tv_name, item.getUsername())
                    .setTextValue(R.id.tv_date, item.getModified_time());
            helper.setGenderImage(R.id.iv_sex, item.getGender());
            helper.setTextColor2(R.id.tv_name, item.getUsername_color());

            TextView tvQuote = (TextView) helper.getView(R.id.tv_text);
            tvQuote.setMovementMethod(LinkMovementMethod.getInstance());

            // show_content becomes a spannable, and LinkMovementMethod makes its links clickable.
            tvQuote.setText(SpanTextUtils.buildSpannableWithHighlight(mContext, item.getShow_content(), tvQuote.getPaint().getFontMetricsInt(), null, false));

            // tv_reason is built with tvQuote's font metrics as well.
            TextView tv_reason = (TextView) helper.getView(R.id.tv_reason);
            // main_reply rows show "主题：" plus the extras content. Other rows show the extras
            // username, "：" and the content, passing the username and true to the span builder.
            if (TextUtils.equals(item.getReply_type(), "main_reply")) {
                tv_reason.setMovementMethod(LinkMovementMethod.getInstance());

                tv_reason.setText(SpanTextUtils.buildSpannableWithHighlight(mContext, "主题：" + item.getExtras_data().getShow_content(), tvQuote.getPaint().getFontMetricsInt(), null, false));


            } else {
                tv_reason.setText(SpanTextUtils.buildSpannableWithHighlight(mContext, item.getExtras_data().getUsername() + "：" + item.getExtras_data().getShow_content(),
                        tvQuote.getPaint().getFontMetricsInt(), item.getExtras_data().getUsername(), true));
            }

            // When tid and pid are both "0" the row is in its deleted state, and only tv_deleted
            // stays visible, showing show_content.
            if (TextUtils.equals(item.getTid(), "0") && TextUtils.equals(item.getPid(), "0")) {
                helper.setVisible(R.id.tv_deleted, true);
                helper.setVisible(R.id.tv_reason, false);
                helper.setVisible(R.id.ll_date_reply, false);
                helper.setVisible(R.id.tv_text, false);
                helper.setText(R.id.tv_deleted, item.getShow_content());
            } else {
                helper.setVisible(R.id.tv_deleted, false);
                helper.setVisible(R.id.tv_text, true);
                // Otherwise the reason and date row appear only when extras data has non-empty
                // show_content.
                if (!TextUtils.isEmpty(item.getExtras_data().getShow_content())) {
                    helper.setVisible(R.id.tv_reason, true);
                    helper.setVisible(R.id.ll_date_reply, true);
                } else {
                    helper.setVisible(R.id.tv_reason, false);
                    helper.setVisible(R.id.ll_date_reply, false);
                }
            }

            // These are the ids initAdapter's click switch handles; tv_text falls into its default
            // branch.
            bindListeners(helper, true, R.id.icon, R.id.tv_name, R.id.tv_reason, R.id.tv_text);

        }
    }

}
