/*
 * Lists money-notice messages and lets the user open, delete or clear them. The type field is also
 * the status request parameter: a fragment created with 0 loads once with load-more off, adds a
 * tap-to-see-earlier header and switches type to 1; tapping the header reloads with status 1, and
 * that load removes the header and turns load-more on. hasEarlierEntry tracks this state and
 * decides what onPreDestroy clears: the loaded rids when true, otherwise every notice through a
 * server delete-all. Each delete follows a confirmation dialog and changes the list only when the
 * server answers operate_prompt_success.
 */
package com.alex.e.fragment.menu;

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
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.AppState;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.ScreenUtils;
import com.alex.e.R;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.chat.LiveActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.e.base.BaseListFragment;
import com.alex.e.bean.community.HongbaoMsg;
import com.alex.e.bean.misc.Result;

import java.util.HashMap;
import java.util.List;

public class MoneyNoticeFragment extends BaseListFragment<HongbaoMsg> {
    /**
     * Holds 0 or 1; it is sent as status in getRequestParams and changes from 0 to 1 after the
     * first load.
     */
    private int type;
    /**
     * Created on the first type-0 load and set back to null when a type-1 load removes it.
     */
    private TextView headerView;
    /**
     * True while the list shows only the first type-0 batch; it makes onPreDestroy delete just the
     * loaded rids instead of every notice.
     */
    private boolean hasEarlierEntry = false;

    //删除所有消息通知
    private void deleteAllNotices() {
        // On success the adapter shows its empty view and the title visibility is updated, with no
        // reload from the server.
        ApiClient.postAsync(this, new ResultConsumer() {
            public void onResult(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);
                if ("operate_prompt_success".equals(result.action)) {
                    adapter.showEmptyView();
                    updateTitleVisibility();
                }
            }

            // next only casts and forwards, so every response goes through onResult.
            @Override
            public void next(Object o) throws Exception {
                onResult((Result) o);
            }
        }, "c", "msg", "a", "moneyNoticeDeleteAll");
    }

    private void reloadList() {
        refresh();
    }

    private void confirmDelete(final int position, final String rid, final boolean isClear) {
        DialogUtils.showConfirmDialog(getContext(), isClear ? "" : "", new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is reset only for a clear, and the reset happens on confirm,
                        // before the request is sent, so it stays false even if the request fails.
                        if (isClear && hasEarlierEntry) {
                            hasEarlierEntry = false;
                        }
                        // rid is a single id for a long-press delete, or the comma-joined list
                        // from collectRids for a clear.
                        deleteNotice(position, rid, isClear);
                    }
                });
    }

    private void openExtraPage(HongbaoMsg notice) {
        HongbaoMsg.ExtraPageBean extraPage = notice.getExtra_page();
        // A notice without an extra page does nothing when tapped, and a type matching no branch
        // also does nothing.
        if (extraPage != null) {
            // Thread links go through jumpToThread, which first asks the server which page holds
            // the post.
            if (TextUtils.equals(extraPage.getType(), "thread_detail")) {
                //帖子详情
                jumpToThread(extraPage.getParams().getTid(), extraPage.getParams().getPid());
            } else if (TextUtils.equals(extraPage.getType(), "user_home")) {
                //用户主页
                startActivity(PersonalCenterActivity.newIntent(getContext(), extraPage.getParams().getUid()));

            } else if (TextUtils.equals(extraPage.getType(), "")) {
                //打开链接
                startActivity(WebViewActivity.createIntent(getContext(), extraPage.getParams()
                        .getUrl()));

            } else if (TextUtils.equals(extraPage.getType(), "suipai_detail")) {
                // 随拍详情
                startActivity(SimpleActivity.newIntentWithStrings(getContext(), 37,
                        extraPage.getParams().getMid(), null));

            } else if (TextUtils.equals(extraPage.getType(), "zhibo_detail")) {
                // 直播详情
                startActivity(LiveActivity.newIntent(getContext(), extraPage.getParams().getId()));

            } else if (TextUtils.equals(extraPage.getType(), "user_info_edit")) {
                //跳转到 编辑个人详情页
                startActivity(SimpleActivity.newIntent(getContext(), 29));

            } else if (TextUtils.equals(extraPage.getType(), "none")) {
                // The adapter also hides the click bar for this type, so such notices have no
                // target to open.
                return;
            }
        }
    }

    // 删除某个消息
    private void deleteNotice(final int position, String rid, final boolean isClear) {
        ApiClient.postAsync(this, new ResultConsumer() {
            public void onResult(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);
                if ("operate_prompt_success".equals(result.action)) {
                    // A clear empties the whole list view; a single delete removes only the row at
                    // the position captured on the long press.
                    if (isClear) {
                        adapter.showEmptyView();
                    } else {
                        adapter.removeItemAt(position);
                    }
                    updateTitleVisibility();
                }
            }

            @Override
            public void next(Object o) throws Exception {
                onResult((Result) o);
            }
        }, "c", "msg", "a", "moneyNoticeDelete", "relid", rid);
    }


    public static MoneyNoticeFragment newInstance(int loadMore) {
        Bundle args = new Bundle();
        // Stored under key 1 and read back into type in onCreate.
        args.putInt("1", loadMore);

        MoneyNoticeFragment fragment = new MoneyNoticeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Asks for confirmation, then deletes every money notice on the server, not only the ones
     * loaded here.
     */
    public void getBeanClass() {
        DialogUtils.showConfirmDialog(getContext(), "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteAllNotices();
            }
        });
    }

    /**
     * Joins the rid of each non-null loaded item with commas, in adapter order; for example rids
     * 11, 12 and 13 give "11,12,13", and an empty list gives an empty string.
     */
    public String collectRids() {
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < adapter.getData().size(); i++) {
            HongbaoMsg entity = adapter.getItem(i);
            if (entity != null) {
                if (i != 0) {
                    sb.append(",");
                }
                sb.append(entity.getRid());
            }
        }
        return sb.toString();
    }

    public void jumpToThread(final String tid, final String pid) {
        ApiClient.postAsync(this, new ResultConsumer() {
            public void onResult(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);
                if ("operate_parse_success".equals(result.action)) {
                    // The server reports the page that holds the post: 0 opens the thread from its
                    // start without a pid, and any other value opens at pid on that page.
                    int jumpPageNum = JsonUtil.getInt(result.value, "jump_page_num");
                    if (jumpPageNum == 0) {
                        startActivity(ThreadActivity.createIntent(getContext(), tid, null, 0));
                    } else {
                        startActivity(ThreadActivity.createIntent(getContext(), tid, pid, jumpPageNum));
                    }
                }
            }

            @Override
            public void next(Object o) throws Exception {
                onResult((Result) o);
            }
        }, "c", "thread", "a", "jumpPageNum", "tid", tid, "pid", pid);
    }

    @Override
    protected void onDataLoaded(List<HongbaoMsg> datas) {
        super.onDataLoaded(datas);
        // Opening the list resets the shared unread money counter.
        AppState.getNotice().moneyNum = 0;
        // With newInstance(0), the first load takes this branch and leaves type at 1; the reload
        // started from the header then takes the else branch.
        if (type == 0) {
            if (headerView == null) {
                headerView = new TextView(getContext());
                headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                headerView.setPadding(0, ScreenUtils.dpToPx(15), 0, ScreenUtils.dpToPx(15));
                headerView.setTextSize(16);
                headerView.setText("\u67e5\u770b\u66f4\u65e9\u7684\u6d88\u606f\u2026");
                headerView.setTextColor(ContextCompat.getColor(getContext(), R.color.theme_orange));
                headerView.setGravity(Gravity.CENTER);
                headerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color
                        .bg_color_new_f2));
                // The listener is attached once, when the header is first built.
                headerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The reload runs with type already 1, and the header is removed at once
                        // rather than after the reload finishes.
                        reloadList();
                        // 刷新后，不要再显示头部
                        adapter.removeAllHeaderView();
                    }
                });
            }
            // The header is added on each type-0 load, but the view itself is built only once.
            adapter.addHeaderView(headerView);
            type = 1;
            hasEarlierEntry = true;

        } else {
            // A header tap only detaches the view from the adapter, so headerView may still be
            // set; this removes all headers and drops the reference.
            if (headerView != null) {
                adapter.removeAllHeaderView();
                headerView = null;
            }
            // Load-more turns on only in status-1 mode; onCreate turned it off for type 0.
            setupLoadMore();
            hasEarlierEntry = false;
        }
    }

    @Override
    public void onPreDestroy() {
        // Chooses between clearing only the loaded batch and deleting every notice; both paths ask
        // for confirmation first.
        if (hasEarlierEntry) {
            confirmDelete(0, collectRids(), true);
        } else {
            getBeanClass();

        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color
                .bg_color_new_f2));

    }

    @Override
    protected void initItemDecoration() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on the arguments set by newInstance; a missing key reads as 0.
        type = getArguments().getInt("1");
        if (type == 0) {
            hasEarlierEntry = true;
            // A type-0 list shows one batch plus the header, so paging stays off until the
            // status-1 reload.
            setLoadMoreEnabled(false);
        }
    }

    @Override
    protected void initAdapter() {
        adapter = new MoneyNoticeAdapter();
        adapter.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                super.onItemClick(itemView, position);
                // Only clicks on the ll_click child, registered in convert, open the extra page;
                // any other view id is ignored.
                switch (itemView.getId()) {
                    case R.id.ll_click:
                        LogUtil.logMessage("tv_detail");
                        HongbaoMsg entity = adapter.getItem(position);
                        openExtraPage(entity);
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View itemView, int position) {
                HongbaoMsg item = adapter.getItem(position);
                // isClear is false, so on success only this row is removed.
                confirmDelete(position, item.getRid(), false);
                return true;
            }
        });
    }

    @Override
    protected void onRequestFinished() {
        super.onRequestFinished();
        // Title visibility is updated after every list request, as the delete callbacks also do.
        updateTitleVisibility();
    }

    @Override
    protected HashMap<String, String> getRequestParams() {
        // Example: type 1 sends action moneyNoticeList with status "1".
        return RequestParams.buildParams("c", "msg", "a", "moneyNoticeList", "status", String.valueOf
                (type));
    }


    private static class MoneyNoticeAdapter extends BaseRecyclerAdapter<HongbaoMsg> {

        public MoneyNoticeAdapter() {
            super(R.layout.item_hongbao_list_list, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, HongbaoMsg item) {
            TextView tvContent = (TextView) helper.getView(R.id.tv_content);
            LinearLayout llClickBg = (LinearLayout) helper.getView(R.id.ll_click_bg);
            // Notices with a real target show the click bar and get 12dp bottom padding; the
            // others hide the bar and get 24dp.
            if (item.getExtra_page() != null && !TextUtils.equals(item.getExtra_page().getType(), "none")) {
                tvContent.setPadding(0, ScreenUtils.dpToPx(12), 0, ScreenUtils.dpToPx(12));
                llClickBg.setVisibility(View.VISIBLE);
            } else {
                tvContent.setPadding(0, ScreenUtils.dpToPx(12), 0, ScreenUtils.dpToPx(24));
                llClickBg.setVisibility(View.GONE);
            }
            helper.setText(R.id.tv_title, (CharSequence) item.getTitle())
                    .setText(R.id.tv_content, item.getContent())
                    .setText(R.id.tv_date, item.getModified_time());

            LinearLayout llMoney = (LinearLayout) helper.getView(R.id.ll_money);
            // Money is compared as a string, so only exactly "0" hides the amount row; the text is
            // also cleared then, so a recycled row shows no old amount.
            if (!TextUtils.equals("0", item.getMoney())) {
                llMoney.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_money, (CharSequence) String.valueOf(item.getMoney()));
            } else {
                llMoney.setVisibility(View.GONE);
                helper.setText(R.id.tv_money, (CharSequence) "");
            }


            bindFooterListeners(helper, true, R.id.ll_click);
            // Registers ll_click for child clicks, which the item listener in initAdapter matches
            // by view id.
            bindChildClickListeners(helper, new int[]{R.id.ll_click});
        }
    }

}
