/*
 * Shows the user's private letters in a list driven by the base list fragment, and lets the user
 * open a letter, delete one, or clear several at once. The list type argument sets both the
 * request status and the mode. A fragment created with type 0 first loads new letters with paging
 * off. It then switches listType to 1 and appends a footer that reloads with older letters.
 * clearAllMode decides whether the action button deletes the shown rids through userSmsDelete or
 * calls userSmsDeleteAll. Every delete shows a confirmation dialog before the network call, and
 * each successful delete updates the title visibility.
 */
package com.alex.app.fragment.menu.notice;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.adapter.base.RecyclerViewHolder;
import com.alex.e.base.BaseListFragment;
import com.alex.e.bean.community.CommunityLetters;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.AppState;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.LogUtil;
import com.alex.app.util.ScreenUtils;
import com.alex.app.util.SpanTextUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 短信列表
 */
public class LetterListFragment extends BaseListFragment<CommunityLetters> {

    /* 是否删除全部模式 */
    private boolean clearAllMode = false;
    /**
     * Sent as the request status. It starts as the "1" argument and is set to LETTER_TYPE_OLD
     * after the first load of the new list, so every later refresh fetches older letters.
     */
    private int listType;
    private boolean firstLoad = true;
    /**
     * Footer built lazily in onDataLoaded. Keeping the reference means it is built once and can be
     * dropped when the older list loads.
     */
    private TextView olderMessagesView;

    @Override
    protected void initViews() {
        super.initViews();
    }

    /**
     * Left empty and does not call super, so no item decoration is set up for this list.
     */
    @Override
    protected void initItemDecoration() {
        // DO nothing
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 404 is the screen started for a letter in onItemClick. When it returns
        // RESULT_OK, the rid in RESULT_DATA names a letter to drop, and rows with that rid are
        // removed before the base class handles the result.
        if (requestCode == 404 && resultCode == Activity.RESULT_OK) {
            String rid = data.getStringExtra("RESULT_DATA");
            for (int i = 0; i < adapter.getData().size(); i++) {
                CommunityLetters letters = (CommunityLetters) adapter.getData().get(i);
                if (TextUtils.equals(rid, letters.getRid())) {
                    adapter.remove(i);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type is read from the "1" key written by newInstance. getArguments() must be
        // non-null, so create this fragment through newInstance.
        listType = getArguments().getInt("1");
        // The new-letter list starts in clear-shown mode with paging off. onDataLoaded turns
        // paging on through setupLoadMore only once the older list has loaded.
        if (listType == LETTER_TYPE_NEW) {
            clearAllMode = true;
            setLoadMoreEnabled(false);
        }
    }

    @Override
    protected void initAdapter() {
        adapter = new LetterAdapter();
        adapter.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                CommunityLetters letters = (CommunityLetters) adapter.getItem(position);
                LogUtil.logMessage(letters.toString());
                // Clicks on the avatar or name, registered in convert, open that user's profile by
                // uid. A click anywhere else opens the screen for the letter's rid with request
                // code 404, whose result onActivityResult handles.
                switch (view.getId()) {
                    case R.id.tv_name:
                    case R.id.iv_icon: {
                        startActivity(PersonalCenterActivity.newIntent(getContext(),
                                ((CommunityLetters) adapter.getData().get(position)).getUid()));
                        break;
                    }
                    default: {
                        startActivityForResult(
                                SimpleActivity.newIntentWithStrings(getContext(), 64, letters.getRid(), null),
                                404);
                        break;
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // A long press asks to delete just this letter; returning true consumes the event.
                CommunityLetters letters = (CommunityLetters) adapter.getItem(position);
                confirmDelete(position, letters.getRid(), false);
                return true;
            }
        });
    }

    @Override
    protected void onRequestFinished() {
        super.onRequestFinished();
        // Refreshes the title after every request, as the delete paths also do once rows change.
        updateTitleVisibility();
    }

    /**
     * 重新加载消息
     */
    private void reloadLetters(){
        // refresh() builds its request from getRequestParams, so it loads whatever listType holds
        // now. The footer calls it after listType has become LETTER_TYPE_OLD.
        refresh();
    }

    /**
     * Binds one row per letter. The avatar and name are registered as click targets so onItemClick
     * can tell them apart by view id.
     */
    private class LetterAdapter extends BaseRecyclerAdapter<CommunityLetters> {

        LetterAdapter() {
            super(R.layout.item_letter_list, null);
        }

        @Override
        protected void convert(RecyclerViewHolder helper, CommunityLetters item) {
            helper.loadImage(R.id.iv_icon, item.getIcon())
                    .setText(R.id.tv_name, item.getUsername())
                    .setTextValue(R.id.tv_date, item.getModified_time());
            TextView view = (TextView) helper.getView(R.id.tv_content);
            // The content is turned into a spannable using this TextView's current font metrics.
            view.setText(SpanTextUtils.buildSpannableNoContext(item.getContent(), view.getPaint().getFontMetricsInt(null)));
            helper.setGenderImage(R.id.iv_sex, item.getGender());
            helper.setTextColor2(R.id.tv_name, item.getUsername_color());
            bindListeners(helper, true, R.id.iv_icon, R.id.tv_name);
        }
    }

    @Override
    protected HashMap<String, String> getRequestParams() {
        // status is listType as text: "0" for new letters, and "1" once the fragment has switched
        // to older ones. type stays real_letter for every list request.
        return RequestParams.buildParams("c", "msg", "a", "userSms", "status", listType + "",
                "type", "real_letter");
    }

    /**
     * Stores the type under key "1", which onCreate reads back.
     */
    public static LetterListFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("1", type);
        LetterListFragment fragment = new LetterListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onDataLoaded(List<CommunityLetters> newData) {
        super.onDataLoaded(newData);
        // Each loaded page zeroes the global unread count for real letters.
        AppState.getNotice().newpm_realletter = 0;
        // Only the first load of a new-type fragment takes this branch, because the branch sets
        // listType to LETTER_TYPE_OLD; every later load goes to the else branch.
        if (listType == LETTER_TYPE_NEW) {
            if (olderMessagesView == null){
                // 如果是查看新信箱的，在后面添加一个查看更早消息按钮
                olderMessagesView = new TextView(getContext());
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the footer is full width and as
                // tall as its text plus 15dp padding above and below.
                olderMessagesView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                olderMessagesView.setPadding(0, ScreenUtils.dpToPx(15.0F), 0, ScreenUtils.dpToPx(15.0F));
                olderMessagesView.setTextSize(16);
                olderMessagesView.setText("查看更早的短信…");
                olderMessagesView.setTextColor(ContextCompat.getColor(getContext(), R.color.theme_orange));
                olderMessagesView.setGravity(Gravity.CENTER);
                olderMessagesView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                olderMessagesView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reloads and then drops the footer. The reload fetches older letters, and
                        // its onDataLoaded takes the else branch.
                        reloadLetters();
                        adapter.removeAllFooterView();
                    }
                });
            }
            adapter.addFooterView(olderMessagesView);
            // The rows now shown are the new letters, so the action button clears them by rid.
            listType = LETTER_TYPE_OLD;
            clearAllMode = true;
        } else {
            // Once older letters are shown, the footer goes away and paging is enabled. The action
            // button then clears everything on the server.
            if (olderMessagesView != null){
                adapter.removeAllFooterView();
                olderMessagesView = null;
            }
            setupLoadMore();
            clearAllMode = false;
        }
    }

    @Override
    public void onActionClick() {
        // Example: right after the first load of a new-type fragment, clearAllMode is true, so the
        // action deletes the shown rids. confirmDelete then sets clearAllMode to false, and the
        // next action click calls userSmsDeleteAll.
        if (clearAllMode) {
            confirmDelete(0, getAllRids(), true);
        } else {
            confirmDeleteAll();
        }
    }

    /**
     * (确认删除全部短信)
     */
    public void confirmDeleteAll() {
        DialogUtils.showConfirmDialog(getContext(), "确认清空全部短信吗？",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAllLetters();
                    }
                });
    }


    /**
     * (确认删除短信)
     *
     * @param all      是否删除全部
     */
    private void confirmDelete(final int position, final String rid, final boolean all) {
        DialogUtils.showConfirmDialog(getContext(),
                all ? "确认清空最新短信吗？" : "确认删除这条短信吗?",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing the shown letters turns clearAllMode off, so the next action
                        // click offers the full server-side clear.
                        if (all && clearAllMode) {
                            clearAllMode = false;
                        }
                        deleteLetter(position, rid, all);
                    }
                });

    }

    /**
     * The two values of listType, compared in onCreate and onDataLoaded.
     */
    private static int LETTER_TYPE_NEW = 0;
    private static int LETTER_TYPE_OLD = 1;

    /**
     * (获取全部短信的rids)
     */
    public String getAllRids() {

        // Joins the rid of each non-null row with commas; for example, rows a, b, c give "a,b,c".
        // An empty list gives an empty string.
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < adapter.getData().size(); i++) {
            CommunityLetters letters = (CommunityLetters) adapter.getItem(i);
            if (letters != null) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(letters.getRid());
            }
        }
        return builder.toString();
    }

    /**
     * (删除全部信件)
     */
    private void deleteAllLetters() {
        // Prompts are shown through ResultHandler. On operate_prompt_success the list is swapped
        // for the empty view without reloading.
        ApiClient.postAsync(this, new ResultConsumer() {

            public void onResult(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);
                if ("operate_prompt_success".equals(result.action)) {
                    adapter.showEmptyView();
                    updateTitleVisibility();
                }
            }

            @Override
            public void next(Object result) throws Exception {
                // Forwards the raw result to onResult, cast to Result.
                onResult((Result) result);
            }
        }, "c", "msg", "a", "userSmsDeleteAll",
                "type", "real_letter");
    }

    /**
     * (删除短信接口)
     *
     * @param all      是否删除全部
     */
    private void deleteLetter(final int position, final String rid, final boolean all) {

        // rid is either one id or the comma-joined ids from getAllRids; either form is sent as
        // relid.
        ApiClient.postAsync(this, new ResultConsumer() {

            public void onResult(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);
                if ("operate_prompt_success".equals(result.action)) {
                    // With all set, every shown rid was sent, so the whole list is emptied.
                    // Otherwise only the row whose rid matches is removed.
                    if (all) {
                        adapter.showEmptyView();
                    } else {
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            if (TextUtils.equals(rid, ((CommunityLetters) adapter.getData().get(i)).getRid())) {
                                adapter.remove(i);
                                break;
                            }
                        }
                    }
                    updateTitleVisibility();
                }
            }

            @Override
            public void next(Object result) throws Exception {
                onResult((Result) result);
            }
        }, "c", "msg", "a", "userSmsDelete", "relid", rid);

    }

}
