/*
 * Keeps one follow flag, set by the caller from loaded data and flipped only after a successful
 * request, and guards against double taps with a requesting flag that is cleared when the
 * request's subscriber terminates.
 */
package com.alex.e.g.feature;

import android.content.Context;
import android.text.TextUtils;

import com.alex.e.bean.misc.Result;
import com.alex.e.g.base.ContextPresenter;
import com.alex.e.j.contract.RefreshView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.LoginChecker;
import com.alex.app.util.RxSchedulers;

/**
 * Follows or unfollows the user of a space and keeps whether the viewer follows them.
 */
public class AttentionPresenter extends ContextPresenter<RefreshView> {

    /**
     * False until setAttentionFollowed is called, so the first tap posts attentionAdd.
     */
    private boolean followed;
    /**
     * Drops taps while a request is pending.
     */
    private boolean requesting;

    public AttentionPresenter(RefreshView view) {
        super(view);
    }

    public void setAttentionFollowed(boolean followed) {
        this.followed = followed;
    }

    public boolean isAttentionFollowed() {
        return followed;
    }

    /**
     * Posts attentionDelete when followed, attentionAdd otherwise. On success the state flips and
     * the view refreshes.
     */
    public void attentionClick(Context context, String uid) {
        // A tap while a request is pending, or one that LoginChecker rejects, does nothing and
        // changes neither flag.
        if (requesting || !LoginChecker.checkLogin(context)) {
            return;
        }
        requesting = true;
        ApiClient.getApi().post("user", followed ? "attentionDelete" : "attentionAdd", RequestParams.buildParams("uid", uid))
                .compose(bindLifecycle())
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        ResultHandler.handleResult(getContext(), result);
                        if (TextUtils.equals(result.action, "operate_prompt_success")) {
                            // Flipped only on operate_prompt_success. For example, followed true
                            // posts attentionDelete and becomes false, so the next tap posts
                            // attentionAdd.
                            followed = !followed;
                            view.refresh();
                        }
                    }
                })
                .subscribe(new NoOpSubscriber<Result>() {
                    @Override
                    public void onTerminate() {
                        // Cleared here so that the next tap is accepted once this request has
                        // ended.
                        super.onTerminate();
                        requesting = false;
                    }
                });
    }
}
