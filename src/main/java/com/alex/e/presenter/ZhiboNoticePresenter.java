/*
 * Adds or removes a live-broadcast advance notice through the server. When the server reports
 * success, the host is told to flip the state of the item at the given list position.
 */
package com.alex.e.presenter;

import android.text.TextUtils;

import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.ui.view.ItemStateListener;
import com.alex.app.util.LogUtil;
import com.alex.app.util.RxSchedulers;

public class ZhiboNoticePresenter extends HostViewPresenter<ItemStateListener> {

    /**
     * Any type other than TYPE_ADD, not only TYPE_DELETE, requests deletion.
     */
    public static int TYPE_ADD = 0, TYPE_DELETE = 1;

    public ZhiboNoticePresenter(ItemStateListener host) {
        super(host);
    }

    public void setAdvanceNotice(String id, final int type, final int position) {
        ApiClient.getApi().request("zhibo", type == TYPE_ADD ? "advanceNoticeAdd" : "advanceNoticeDelete", RequestParams.buildParams("id", id))
                .compose(bindLifecycle())
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(new ResultConsumer() {

                    @Override
                    public void next(Object data) throws Exception {
                        handleResponse((Result) data);
                    }

                    public void handleResponse(Result result) throws Exception {
                        LogUtil.logMessage(result.toString());
                        // The shared handler sees every reply first. Only operate_prompt_success
                        // changes the host, so a failure leaves the item's state as it was.
                        ResultHandler.handleResult(getContext(), result);

                        if (TextUtils.equals("operate_prompt_success", result.action)) {
                            //成功
                            host.toggleIsSet(result, position);
                        }
                    }
                })
                .subscribe(new NoOpSubscriber());
    }
}
