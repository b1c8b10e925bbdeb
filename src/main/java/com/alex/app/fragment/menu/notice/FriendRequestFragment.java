/*
 * Shows the user's friend requests in a paged list, lets the user accept one, delete one or delete
 * all, and sends each action to the server through ApiClient. requestStatus is read from the
 * arguments in onCreate and sent with every list query. In status 0, the first load shows one page
 * with load-more turned off and a clickable header above it. onDataLoaded then switches the status
 * to 1, so tapping the header refreshes into the earlier requests with paging set up.
 * earlierMessagesShown records which of the two modes is on screen, and onPreDestroy uses it to
 * choose between deleting the listed ids and deleting everything.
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
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.e.base.BaseListFragment;
import com.alex.e.bean.chat.FriendRequest;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.AppState;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.LogUtil;
import com.alex.app.util.ScreenUtils;

import java.util.HashMap;
import java.util.List;

public class FriendRequestFragment extends BaseListFragment<FriendRequest> {
    /**
     * Sent as the list query's status parameter; starts from the "1" argument and is set to 1
     * after the first status-0 load, so the next refresh asks the server for status 1.
     */
    private int requestStatus;
    /**
     * Header shown above a status-0 list; created lazily and set back to null once a status-1 load
     * arrives.
     */
    private TextView earlierMessagesView;
    /**
     * True while the status-0 page and its header are showing; onPreDestroy reads it to decide
     * which delete to offer.
     */
    private boolean earlierMessagesShown = false;

    /**
     * Delegates to the base list's refresh, which rebuilds the query from getRequestParams and so
     * uses the current requestStatus.
     */
    private void refreshData() {
        refresh();
    }

    /**
     * relId is one request's rid for a long-press delete, or the comma-joined ids from
     * collectRequestIds when isEarlier is true; position is passed through to deleteRequest.
     */
    private void confirmDelete(final int position, final String relId, final boolean isEarlier) {
        String tips = isEarlier ? "" : "";
        DialogUtils.showConfirmDialog(getContext(), tips, new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing the flag before the request means a later onPreDestroy offers
                        // confirmDeleteAll instead of deleting the same listed ids again.
                        if (isEarlier && earlierMessagesShown) {
                            earlierMessagesShown = false;
                        }
                        deleteRequest(position, relId, isEarlier);
                    }
                });
    }

    /**
     * Posts the delete. On success, a batch delete (isEarlier) shows the empty view for the whole
     * list, while a single delete removes the first item whose rid matches relId. position is not
     * read here, so the removal does not depend on where the row was when it was pressed.
     */
    private void deleteRequest(final int position, String relId, final boolean isEarlier) {
        ApiClient.postAsync(this, new ResultConsumer() {
            public void onResult(Result result) throws Exception {
                // Runs on every reply, before the success check, so it sees failures as well as
                // successes.
                ResultHandler.handleResult(getContext(), result);
                if ("operate_prompt_success".equals(result.action)) {
                    if (isEarlier) {
                        adapter.showEmptyView();
                    } else {
                        // Linear scan by rid; if nothing matches, no row is removed but
                        // updateTitleVisibility still runs.
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            if (TextUtils.equals(relId, adapter.getItem(i).getRid())) {
                                adapter.removeItemAt(i);
                                break;
                            }
                        }
                    }
                    updateTitleVisibility();
                }
            }

            // Forwards ApiClient's untyped item to onResult; anything that is not a Result would
            // throw ClassCastException.
            @Override
            public void next(Object o) throws Exception {
                onResult((Result) o);
            }
        }, "c", "msg", "a", "userFriendRequestDelete", "relid", relId);

    }

    /**
     * Stores type under the key "1", which onCreate reads back as the starting requestStatus; 0
     * selects the header mode.
     */
    public static FriendRequestFragment newInstance(int type) {
        Bundle args = new Bundle();

        args.putInt("1", type);
        FriendRequestFragment fragment = new FriendRequestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Deletes every request with one GET. On success it shows the empty view without reloading.
     * Unlike deleteRequest, the result handler runs after the list is updated.
     */
    protected void deleteAllRequests() {
        ApiClient.getAsync(this, new ResultConsumer() {
            public void onResult(Result result) throws Exception {
                if ("operate_prompt_success".equals(result.action)) {
                    adapter.showEmptyView();
                    updateTitleVisibility();
                }
                ResultHandler.handleResult(getContext(), result);
            }

            @Override
            public void next(Object o) throws Exception {
                onResult((Result) o);
            }
        }, "c", "msg", "a", "userFriendRequestDeleteAll");
    }

    public void confirmDeleteAll() {
        DialogUtils.showConfirmDialog(getContext(), "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteAllRequests();
            }
        });
    }

    /**
     * Joins the rid of each non-null adapter item with commas, for example rids a, b and c give
     * "a,b,c". Null items are skipped without leaving an empty slot, and an empty list gives a
     * zero-length string.
     */
    public String collectRequestIds() {
        StringBuilder stringBuilder = new StringBuilder("");
        FriendRequest request;
        for (int i = 0; i < adapter.getData().size(); i++) {
            request = adapter.getItem(i);
            if (request != null) {
                // The comma goes before every id except the first, so there is never a trailing
                // separator.
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(request.getRid());
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Type "attention" calls the user attentionAdd action with uid; any other type calls the msg
     * userFriendRequestAgree action with fuid. Both send the rid, and on success both remove the
     * row at position.
     */
    protected void acceptRequest(FriendRequest item, final int position) {
        if (TextUtils.equals(item.getType(), "attention")) {
            ApiClient.getAsync(this, new ResultConsumer() {
                public void onResult(Result result) throws Exception {
                    if ("operate_prompt_success".equals(result.action)) {
                        // Removes by the position captured at click time, so the row must still be
                        // at that index when the reply arrives.
                        adapter.removeItemAt(position);
                        updateTitleVisibility();
                    }
                    ResultHandler.handleResult(getContext(), result);
                }

                @Override
                public void next(Object o) throws Exception {
                    onResult((Result) o);
                }
            }, "c", "user", "a", "attentionAdd", "uid", item.getUid(), "", item.rid);
        } else {
            ApiClient.getAsync(this, new ResultConsumer() {
                public void onResult(Result result) throws Exception {
                    if ("operate_prompt_success".equals(result.action)) {
                        adapter.removeItemAt(position);
                        updateTitleVisibility();
                    }
                    ResultHandler.handleResult(getContext(), result);
                }

                @Override
                public void next(Object o) throws Exception {
                    onResult((Result) o);
                }
            }, "c", "msg", "a", "userFriendRequestAgree", "fuid", item.uid, "", item.rid);
        }
    }

    @Override
    protected void onDataLoaded(List<FriendRequest> bean) {
        super.onDataLoaded(bean);
        // Every load zeroes the shared friendRequestNum in AppState, whether or not any rows came
        // back.
        AppState.getNotice().friendRequestNum = 0;
        // First status-0 load: attach the header, then move to status 1 so that the header's
        // refresh fetches the other list.
        if (requestStatus == 0) {
            if (earlierMessagesView == null) {
                // Full-width text row with 15dp vertical padding, centred orange text on white.
                earlierMessagesView = new TextView(getContext());
                earlierMessagesView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                earlierMessagesView.setPadding(0, ScreenUtils.dpToPx(15), 0, ScreenUtils.dpToPx(15));
                earlierMessagesView.setTextSize(16f);
                earlierMessagesView.setText("\u67e5\u770b\u66f4\u65e9\u7684\u6d88\u606f\u2026");
                earlierMessagesView.setTextColor(ContextCompat.getColor(getContext(), R.color.theme_orange));
                earlierMessagesView.setGravity(Gravity.CENTER);
                earlierMessagesView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                earlierMessagesView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Refresh first, then drop the header; by the time the header can be
                        // clicked, requestStatus is already 1.
                        refreshData();
                        adapter.removeAllHeaderView();
                    }
                });
            }
            adapter.addHeaderView(earlierMessagesView);
            requestStatus = 1;
            earlierMessagesShown = true;
        } else {
            // Status-1 load: detach the header if one was built and forget it, then set up paging;
            // setupLoadMore runs only in this branch.
            if (earlierMessagesView != null) {
                adapter.removeAllHeaderView();
                earlierMessagesView = null;
            }
            setupLoadMore();
            earlierMessagesShown = false;
        }
    }


    /**
     * With header mode still on, offers to delete only the listed ids (deleteRequest never reads
     * the 0 position); otherwise offers to delete every request.
     */
    @Override
    public void onPreDestroy() {
        if (earlierMessagesShown) {
            confirmDelete(0, collectRequestIds(), true);
        } else {
            confirmDeleteAll();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        adapter.setSecondaryText("\u6682\u65e0\u76f8\u5173\u901a\u77e5");
    }

    /**
     * Empty body, so any decoration the base class would add is skipped.
     */
    @Override
    protected void initItemDecoration() {

    }

    /**
     * getArguments() must be non-null, which newInstance ensures. Status 0 turns off load-more and
     * starts in header mode before any data arrives.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestStatus = getArguments().getInt("1");
        if (requestStatus == 0) {
            earlierMessagesShown= true;
            setLoadMoreEnabled(false);
        }
    }

    /**
     * A click on the name or avatar opens that user's profile when the user is identified and
     * otherwise starts login; a click on tv_ok accepts the request; a long press asks to delete
     * that single request.
     */
    @Override
    protected void initAdapter() {
        adapter = new FriendRequestAdapter();
        adapter.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View view, final int position) {
                super.onItemClick(view, position);
                final FriendRequest request = adapter.getItem(position);
                LogUtil.logMessage(request.toString());
                switch (view.getId()) {
                    case R.id.tv_name:
                    case R.id.icon:
                        if (AppState.isUserIdentified()) {
                            startActivity(PersonalCenterActivity.newIntent(getContext(), request.uid));
                        } else {
                            doLoginByActivity(false);
                        }
                        break;
                    case R.id.tv_ok:
                        acceptRequest(request, position);
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, final int position) {
                final FriendRequest request = adapter.getItem(position);
                LogUtil.logMessage(request.toString());
                confirmDelete(position, request.getRid(), false);
                return true;
            }
        });
    }

    @Override
    protected void onRequestFinished() {
        updateTitleVisibility();
    }

    /**
     * status is read at call time, so it changes from 0 to 1 after the first status-0 load.
     */
    @Override
    protected HashMap<String, String> getRequestParams() {
        return RequestParams.buildParams("c", "msg", "a", "userFriendRequestList", "status", String.valueOf(requestStatus));
    }

    /**
     * Binds one request row from item_friend_request_list; it starts with null data, which the
     * base list fills.
     */
    private static class FriendRequestAdapter extends BaseRecyclerAdapter<FriendRequest> {
        public FriendRequestAdapter() {
            super(R.layout.item_friend_request_list, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, FriendRequest item) {
            helper.loadImage(R.id.icon, item.icon)
                    .setText(R.id.tv_name, item.username)
                    .setTextValue(R.id.tv_text, item.reason_title)
                    .setTextValue(R.id.tv_reason, item.reason)
                    .setTextValue(R.id.tv_date, item.time)
                    .setVisible(R.id.tv_reason, !TextUtils.isEmpty(item.reason));
            helper.setTextColor2(R.id.tv_name, item.getUsername_color());
            helper.setImageResource(R.id.iv_sex, TextUtils.equals("", item.gender) ? R
                    .drawable.ic_weibo_man : (TextUtils.equals("", item.gender) ? R
                    .drawable.ic_weibo_woman : 0));
            helper.setText(R.id.tv_ok, TextUtils.equals(item.getType(), "attention") ? "" : "");
            // The accept button shows only when the server flag is exactly 1.
            helper.setVisible(R.id.tv_ok, item.getIs_show_agree_button() == 1);
            bindItemListeners(helper, true);
            // Child clicks on these three ids reach onItemClick in initAdapter, which switches on
            // the same ids.
            bindChildClickListeners(helper, R.id.tv_ok, R.id.icon, R.id.tv_name);
        }
    }

}
