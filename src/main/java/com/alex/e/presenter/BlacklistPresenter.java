/*
 * Removes a user from the blacklist through the "user/blacklistDelete" endpoint, with the request
 * bound to the host's lifecycle. On a success action it hands the list position back to the host's
 * showPage. Every response then goes to the shared result handler.
 */
package com.alex.e.presenter;

import android.text.TextUtils;

import com.alex.e.bean.misc.Result;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.j.contract.PagedView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.RxSchedulers;

public class BlacklistPresenter extends HostViewPresenter<PagedView> {
    public BlacklistPresenter(PagedView activity) {
        super(activity);
    }

    /**
     * position is not sent to the server; it is only passed back to the host after a successful
     * removal.
     */
    public void removeFromBlacklist(String uid, final int position) {
        ApiClient.getApi().post("user", "blacklistDelete", RequestParams.buildParams("uid", uid))
                .compose(bindLifecycle())
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result t) throws Exception {
                        if (TextUtils.equals(t.action, "operate_prompt_success")) {
                           host.showPage(position);
                        }
                        ResultHandler.handleResult(getContext(), t);
                    }
                }).subscribe(new NoOpSubscriber());
    }
}
