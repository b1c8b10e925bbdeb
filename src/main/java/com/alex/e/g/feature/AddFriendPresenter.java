/*
 * Builds the more menu of a user's space and posts friend add and cancel and blacklist add and
 * delete. Adding with validation shows a reason popup whose OK button re-enters addFriend with
 * validation 0. Every request is bound to the view's lifecycle, passes its result to ResultHandler
 * before the view, and ends in a NoOpSubscriber. The menu and the popup are each created once and
 * reused.
 */
package com.alex.e.g.feature;

import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alex.e.R;
import com.alex.e.bean.misc.Result;
import com.alex.e.g.base.ContextPresenter;
import com.alex.e.j.contract.AuthView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.PopupHelper;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ScreenUtils;

import java.util.HashMap;

/**
 * Friend and blacklist actions on a user's space. The chosen menu title goes back to the view
 * through showError; request outcomes through showResult (friend added or cancelled) and
 * showBindResult (blacklist).
 */
public class AddFriendPresenter extends ContextPresenter<AuthView> {

    /**
     * Created on the first showMoreMenu and kept. Its items are rebuilt on every call, so they
     * follow the latest flags, but the anchor stays the one passed first.
     */
    private PopupMenu moreMenu;
    /**
     * Built lazily by createReasonPopup at 250 by 120 dp and reused; its input is cleared after OK
     * or cancel.
     */
    private PopupWindow reasonPopup;
    private EditText reasonInput;

    public AddFriendPresenter(AuthView view) {
        super(view);
    }

    /**
     * Own space: only share and copy link. Someone else's space also offers the friend and
     * blacklist toggles and report.
     */
    public void showMoreMenu(View anchor, boolean isSelf, boolean isFriend, boolean isBlacklist) {
        if (moreMenu == null) {
            moreMenu = new PopupMenu(anchor.getContext(), anchor);
            moreMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    view.showError(item.getTitle().toString());
                    return true;
                }
            });
        }
        // Cleared first so the items of earlier calls do not pile up in the reused menu.
        moreMenu.getMenu().clear();
        if (!isSelf) {
            moreMenu.getMenu().add(isFriend ? "取消好友" : "加为好友");
            moreMenu.getMenu().add(isBlacklist ? "移除黑名单" : "加入黑名单");
            moreMenu.getMenu().add("举报");
        }
        moreMenu.getMenu().add("分享");
        moreMenu.getMenu().add("复制链接");
        moreMenu.show();
    }

    /**
     * With validation 1 the user first types a reason in a popup; otherwise friendAdd is posted
     * at once, with "reason" only when it is non-empty.
     */
    public void addFriend(int isfriendvalidation, String reason, final String uid, final String username, final String icon) {
        // Any other value posts at once.
        if (isfriendvalidation == 1) {
            if (reasonPopup == null) {
                createReasonPopup(uid, username, icon);
            }
            // Shown centred over the view's top parent view; the request goes out later from the
            // popup's OK button, not from here.
            reasonPopup.showAtLocation(view.getTopParentView(), Gravity.CENTER, 0, 0);
            return;
        }
        // The target user goes as fuid. A reason of "hi" gives {fuid=uid, reason=hi}, while an
        // empty reason leaves only fuid.
        HashMap<String, String> params = RequestParams.buildParams("fuid", uid);
        if (!TextUtils.isEmpty(reason)) {
            params.put("reason", reason);
        }
        ApiClient.getApi().post("user", "friendAdd", params)
                .compose(bindLifecycle())
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        ResultHandler.handleResult(getContext(), result);
                        // Kind 0 marks an add; the flag is true only for the action
                        // operate_prompt_success, and result.value is passed either way.
                        view.showResult(0, TextUtils.equals(result.action, "operate_prompt_success"), result.value);
                    }
                }).subscribe(new NoOpSubscriber());
    }

    private void createReasonPopup(final String uid, final String username, final String icon) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.pop_add_friend_reason, null);
        reasonPopup = PopupHelper.createPopupWindow(v, PopupHelper.PopupPosition.NONE, ScreenUtils.dpToPx(250.0F), ScreenUtils.dpToPx(120.0F));
        reasonInput = (EditText) v.findViewById(R.id.editText);
        v.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sent with validation 0, so the request goes out directly.
                addFriend(0, reasonInput.getText().toString(), uid, username, icon);
                // Dismissed after the request has started; the text is then cleared so the next
                // popup opens empty.
                reasonPopup.dismiss();
                reasonInput.setText("");
            }
        });
        v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonPopup.dismiss();
                reasonInput.setText("");
            }
        });
    }

    public void cancelFriend(String uid) {
        ApiClient.getApi().post("user", "friendCancel", RequestParams.buildParams("fuid", uid))
                .compose(bindLifecycle())
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        ResultHandler.handleResult(getContext(), result);
                        // Kind 1 marks a cancel, unlike 0 for an add; success is judged the same
                        // way.
                        view.showResult(1, TextUtils.equals(result.action, "operate_prompt_success"), result.value);
                    }
                }).subscribe(new NoOpSubscriber());
    }

    /**
     * remove true posts blacklistDelete, false blacklistAdd. Only a success reaches the view.
     */
    public void updateBlacklist(String uid, final boolean remove) {
        ApiClient.getApi().post("user", remove ? "blacklistDelete" : "blacklistAdd", RequestParams.buildParams("uid", uid))
                .compose(bindLifecycle())
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        ResultHandler.handleResult(getContext(), result);
                        if (TextUtils.equals(result.action, "operate_prompt_success")) {
                            // The same remove flag fills both boolean arguments.
                            view.showBindResult(remove, remove, result.value);
                        }
                    }
                }).subscribe(new NoOpSubscriber());
    }
}
