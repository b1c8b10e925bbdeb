/*
 * Drives the find-password flow through three independent requests. Each reports its outcome to
 * the view through host.onResult with a step code: 0 for sending the verification code, 1 for
 * checking it and 2 for resetting the password. Success is read from the result action, and the
 * server message is passed on unchanged.
 */
package com.alex.e.presenter;

import android.text.TextUtils;

import com.alex.e.bean.misc.Result;
import com.alex.e.j.base.DialogPresenter;
import com.alex.app.net.ApiClient;
import com.alex.app.net.EmptyConsumer;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.e.ui.view.LoginView;
import com.alex.app.util.RxSchedulers;

import java.util.HashMap;

public class FindPasswordPresenter extends DialogPresenter<LoginView> {
    public FindPasswordPresenter(LoginView view) {
        super(view);
    }

    public void checkVerifyCode(String verifyCode, String phoneNumber, String isOperateVoice) {
        // The route keys c and a are added to the same map as the phone fields, so one map carries
        // both the data and the target.
        HashMap<String, String> param = RequestParams.buildParams("phoneNum", phoneNumber, "phoneYzm", verifyCode, "isOperateVoice", isOperateVoice);
        param.put("c", "user");
        param.put("a", "findUserPwdCheckYzm");
        ApiClient.getApi().post(param).compose(bindLifecycle()).compose(RxSchedulers.applySchedulers()).doOnNext(new ResultConsumer() {
            public void onResult(Result result) throws Exception {
                // Step 1 succeeds only on the exact action "operate_prompt_success".
                host.onResult(1, TextUtils.equals(result.action, "operate_prompt_success"), result.value);
            }

            @Override
            public void next(Object o) throws Exception {
                onResult((Result) o);
            }
        }).subscribe(new NoOpSubscriber());
    }

    public void resetPassword(String verifyCode, String phoneNumber, String password, String isOperateVoice) {
        HashMap<String, String> params = RequestParams.buildParams("phoneNum", phoneNumber, "phoneYzm", verifyCode, "isOperateVoice", isOperateVoice);
        params.put("password", password);
        params.put("c", "user");
        params.put("a", "findUserPwd");
        ApiClient.getApi().post(params).compose(bindLifecycle()).compose(RxSchedulers.applySchedulers()).doOnNext(new ResultConsumer() {

            public void onResult(Result result) throws Exception {
                // Looser than step 1: any action containing "success" counts, so both
                // "operate_prompt_success" and "operate_parse_success" report true.
                host.onResult(2, result.action.contains("success"), result.value);
            }

            @Override
            public void next(Object o) throws Exception {
                onResult((Result) o);
            }
        }).subscribe(new NoOpSubscriber());
    }

    public void sendVerifyCode(String number) {
        ApiClient.getApi().post(RequestParams.buildParams("c", "auth", "a", "sendSmsYzm", "phoneNum", number, "type", "find_userpwd_client")).compose(bindLifecycle()).compose(RxSchedulers.applySchedulers()).doOnNext(new EmptyConsumer() {
            public void onResult(Result result) throws Exception {
                // The base consumer sees the result first; only "operate_parse_success" then
                // reports step 0 as sent.
                super.accept(result);
                if (TextUtils.equals(result.action, "operate_parse_success")) {
                    host.onResult(0, true, result.value);
                } else {
                    host.onResult(0, false, result.value);
                }
            }

            @Override
            public void accept(Object o) throws Exception {
                onResult((Result) o);
            }
        }).subscribe(new NoOpSubscriber());
    }
}
