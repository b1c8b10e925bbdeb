/*
 * Builds the item menu for each tap and maps the tapped label back to an action. Reporting opens a
 * screen, deleting asks for confirmation first, and shielding posts at once. The delete and shield
 * requests both run through ResultHandler and call the view only on success.
 */
package com.alex.e.g.feature;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.Weibo;
import com.alex.e.g.base.ContextPresenter;
import com.alex.e.j.contract.WeiboCallback;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.LoginChecker;
import com.alex.app.util.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The manage menu of a weibo item: report it, delete it when the author may (isallowdelete), and,
 * for list admins, shield its author. Deleting reports back through onCallbackError with the
 * item's position, shielding through onCallbackMessage with the author's uid.
 */
public class WeiboItemPresenter extends ContextPresenter<WeiboCallback> {

    /**
     * Read each time showItemMenu builds its list, so set it before the menu opens; it defaults to
     * false.
     */
    private boolean showAdminOptions;

    public WeiboItemPresenter(WeiboCallback view) {
        super(view);
    }

    public void setShowAdminOptions(boolean show) {
        this.showAdminOptions = show;
    }

    public void showItemMenu(final int position, View anchor, final Weibo weibo) {
        final List<String> items = new ArrayList<>();
        items.add("举报");
        // Only the value 1 adds the delete entry; any other value leaves it out.
        if (weibo.isallowdelete == 1) {
            items.add("删除");
        }
        if (showAdminOptions) {
            items.add("屏蔽此人");
        }
        DialogUtils.showListDialog(anchor.getContext(), items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dispatches on the label, not the index, because the list length varies: when
                // delete is not allowed but admin options are on, index 1 is "屏蔽此人".
                switch (items.get(which)) {
                    case "举报":
                        // Nothing opens when checkLogin returns false.
                        if (LoginChecker.checkLogin(getContext())) {
                            startActivity(SimpleActivity.newIntentWithStrings(getActivity(), 4, weibo.mid, weibo.uid));
                        }
                        break;
                    case "删除":
                        // The request is sent only from the confirm button; closing the dialog any
                        // other way sends nothing.
                        DialogUtils.showConfirmDialog(getContext(), "确认删除该随拍吗？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteWeibo(position, weibo);
                            }
                        });
                        break;
                    case "屏蔽此人":
                        shieldAuthor(weibo);
                        break;
                }
            }
        });
    }

    private void deleteWeibo(final int position, Weibo weibo) {
        // The request is bound to the presenter's lifecycle, and all handling happens in doOnNext,
        // which leaves nothing for the subscriber to do.
        ApiClient.getApi().post("weibo", "messageDelete", RequestParams.buildParams("mid", weibo.mid))
                .compose(bindLifecycle())
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        // Every result reaches ResultHandler, but the view is told only when the
                        // action is "operate_prompt_success", and it gets the item position
                        // together with result.value.
                        ResultHandler.handleResult(getContext(), result);
                        if (TextUtils.equals(result.action, "operate_prompt_success")) {
                            view.onCallbackError(position, result.value);
                        }
                    }
                }).subscribe(new NoOpSubscriber());
    }

    private void shieldAuthor(final Weibo weibo) {
        // Sends both the item's mid and the author's uid, and on success the view receives only
        // the uid.
        ApiClient.getApi().post("weibo", "shieldAdd", RequestParams.buildParams("mid", weibo.mid, "uid", weibo.uid))
                .compose(bindLifecycle())
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        ResultHandler.handleResult(getContext(), result);
                        if (TextUtils.equals(result.action, "operate_prompt_success")) {
                            view.onCallbackMessage(weibo.uid);
                        }
                    }
                }).subscribe(new NoOpSubscriber());
    }
}
