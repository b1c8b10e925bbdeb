/*
 * Drives phone registration through three server calls, each reporting to the LoginView host
 * through onResult(type, success, text). sendRegisterSms uses type 0 for a sent code and type 3
 * for every failure. verifyRegCode uses type 1, and register uses type 2, or type 4 when the
 * server answers "forbid_sms_error". Failure texts come from the server's result value, while a
 * successful verification returns the entered code instead.
 */
package com.alex.e.presenter;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.alex.e.bean.misc.Result;
import com.alex.e.j.base.DialogPresenter;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.e.ui.view.LoginView;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.EventPoster;
import com.alex.app.util.RxSchedulers;

import java.util.HashMap;

public class RegisterPresenter extends DialogPresenter<LoginView> {
    public RegisterPresenter(LoginView host) {
        super(host);
    }

    /**
     * On "operate_prompt_success" the host gets the entered code rather than the server text, e.g.
     * onResult(1, true, "123456"); otherwise it gets the server's value with false.
     */
    public void verifyRegCode(final String yzm, String phoneNum, String isOperateVoice) {
        final HashMap<String, String> params = RequestParams.buildParams(
                "phoneNum", phoneNum,
                "phoneYzm", yzm,
                "isOperateVoice", isOperateVoice);
        ApiClient.getApi().get("user", "regAddCheckYzm", params)
                .compose(bindLifecycle())
                .compose(RxSchedulers.<Result>applySchedulers())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        if (TextUtils.equals(result.action, "operate_prompt_success")) {
                            host.onResult(1, true, yzm);
                        } else {
                            host.onResult(1, false, result.value);
                        }
                    }
                })
                .subscribe(new NoOpSubscriber());
    }

    /**
     * Shows a progress dialog and posts the registration; the dialog is dismissed in both next and
     * onError.
     */
    public void register(String yzm, String phoneNum, String password, String isOperateVoice) {
        // Created from getContext(), so this must run while the presenter has a context.
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("正在注册，请稍后");
        progressDialog.show();
        final HashMap<String, String> params = RequestParams.buildParams(
                "userPwd", password, // 用户密码
                "phoneNum", phoneNum,     // 所属手机号码
                "phoneYzm", yzm,     // 手机验证码
                "isOperateVoice", isOperateVoice); // 是否语音提示
        ApiClient.getApi().post("user", "regAdd", params)
                .compose(bindLifecycle())
                .compose(RxSchedulers.<Result>applySchedulers())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        progressDialog.dismiss();
                        if (TextUtils.equals(result.action, "operate_parse_success")) {
                            host.onResult(2, true, result.value);
                            // EventPoster is notified only after the host has received the type-2
                            // success.
                            EventPoster.notifyRegistered();
                        } else if (TextUtils.equals(result.action, "forbid_sms_error")) {
                            host.onResult(4, false, result.value);
                        } else {
                            host.onResult(2, false, result.value);
                        }
                    }
                })
                .subscribe(new NoOpSubscriber<Result>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Requests a code of type "register_client"; every non-success action ends in onResult(3,
     * false, value) after a dialog chosen by the action.
     */
    public void sendRegisterSms(String phoneNum) {
        final HashMap<String, String> params = RequestParams.buildParams("phoneNum", phoneNum, "type", "register_client");
        ApiClient.getApi().post("auth", "sendSmsYzm", params)
                .compose(bindLifecycle())
                .compose(RxSchedulers.<Result>applySchedulers())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        if (TextUtils.equals(result.action, "operate_parse_success")) {
                            host.onResult(0, true, result.value);
                        } else if (TextUtils.equals("forbid_confirm", result.action)) {
                            DialogUtils.showConfirmDialog(getContext(), result.value, null);
                            host.onResult(3, false, result.value);
                        } else if (TextUtils.equals("forbid_already_register", result.action)) {
                            showRegisteredDialog(result.value);
                            host.onResult(3, false, result.value);
                        } else {
                            // Any unrecognised action falls here, so the server's text is shown
                            // and the step still reports failure as type 3.
                            DialogUtils.showMessage(getContext(), result.value);
                            host.onResult(3, false, result.value);
                        }
                    }
                })
                .subscribe(new NoOpSubscriber());
    }
}
