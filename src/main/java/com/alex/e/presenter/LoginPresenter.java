/*
 * Sends a username and password to the server's "user"/"login2" endpoint and reports the outcome
 * to the attached LoginView. The request is bound to the presenter's lifecycle and run off the
 * main thread, and its Result is turned into a success flag passed to host.onResult under code 3.
 */
package com.alex.e.presenter;

import android.text.TextUtils;

import com.alex.e.bean.misc.Result;
import com.alex.e.j.base.DialogPresenter;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.e.ui.view.LoginView;
import com.alex.app.util.RxSchedulers;

public class LoginPresenter extends DialogPresenter<LoginView> {
    public LoginPresenter(LoginView view) {
        super(view);
    }

    public void login(String username, String password) {
        // buildParams pairs its arguments as key and value, so this produces userKey, userPwd and
        // requestType="client"; nothing is sent until subscribe is called at the end of the chain.
        ApiClient.getApi().postRequest("user", "login2", RequestParams.buildParams("userKey", username, "userPwd", password, "requestType", "client"))
                .compose(this.<Result> bindLifecycle())
                .compose(RxSchedulers.<Result>ioToMainSingle())
                .doOnSuccess(new ResultConsumer(){
                    @Override
                    public void next(Object s) throws Exception {
                        handleLogin((Result) s);
                    }

                    public void handleLogin(Result result) throws Exception {
                        // Two actions count as success, the plain one and the auto-ban variant;
                        // any other action reports false, and result.value is passed through in
                        // both cases.
                        if (TextUtils.equals(result.action, "operate_parse_success") || TextUtils
                                .equals(result.action, "operate_parse_success_system_auto_ban")) {
                            host.onResult(3, true, result.value);
                        } else {
                            host.onResult(3, false, result.value);
                        }
                    }
                })
                .toObservable()
                .subscribe(new NoOpSubscriber<Result>(){
                    @Override
                    public void onError(Throwable e) {
                        // Errors only reach the base subscriber, so on a network failure the view
                        // receives no onResult call.
                        super.onError(e);
                    }
                });
    }

}
