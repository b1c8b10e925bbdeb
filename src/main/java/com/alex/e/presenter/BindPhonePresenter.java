/*
 * Runs the phone-binding flow and reports each step to the LoginView host through onResult(type,
 * success, text). sendBindSms asks for a code and reports type 0. If the number belongs to another
 * account, it instead shows a dialog that either logs out through removeLoginAndExit or reports
 * type 3. updateAuthPhone submits the new number and code, and on success chains into
 * fetchLoginInfo, which stores the refreshed user before reporting type 1.
 */
package com.alex.e.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.community.EditPersonalInfo;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.user.UserData;
import com.alex.e.j.base.DialogPresenter;
import com.alex.app.net.ApiClient;
import com.alex.app.net.EmptyConsumer;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.ui.view.LoginView;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.LoginChecker;
import com.alex.app.util.RxSchedulers;

import java.util.HashMap;

/**
 * 绑定手机页面的Presenter
 */
public class BindPhonePresenter extends DialogPresenter<LoginView> {
    public BindPhonePresenter(LoginView host) {
        super(host);
    }

    /**
     * Submits the new number and code; on "operate_prompt_success" it starts fetchLoginInfo with
     * the server's text as the message, so the host's type-1 success report waits for that second
     * request.
     */
    public void updateAuthPhone(String newPhoneNum, String phoneYzm, String isOperateVoice) {
        final HashMap<String, String> params = RequestParams.buildParams("newPhoneNum", newPhoneNum,
                "phoneYzm", phoneYzm, "isOperateVoice", isOperateVoice);
        ApiClient.getApi().post("user", "updateAuthPhone", params)
                .compose(bindLifecycle())
                .compose(RxSchedulers.<Result>applySchedulers())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        if (TextUtils.equals("operate_prompt_success", result.action)) {
                            fetchLoginInfo(result.value);
                        }
                        // Runs for every result, success included, after the login fetch has been
                        // started.
                        ResultHandler.handleResult(getContext(), result);
                    }
                })
                .subscribe(new NoOpSubscriber());
    }

    /**
     * Requests a code of type "bind_client"; results come back to the host as type 0 or, through
     * the dialog, as type 3.
     */
    public void sendBindSms(String phoneNum) {
        final HashMap<String, String> params = RequestParams.buildParams("phoneNum", phoneNum, "type", "bind_client");
        ApiClient.getApi().post("auth", "sendSmsYzm", params)
                .compose(RxSchedulers.<Result>applySchedulers())
                .compose(bindLifecycle())
                .doOnNext(new EmptyConsumer<Result>() {
                    @Override
                    public void accept(Result result) throws Exception {
                        super.accept(result);
                        // When the number already belongs to another account, a dialog offers two
                        // choices: the first listener logs out through removeLoginAndExit, and the
                        // second reports type 3 with failure and empty text.
                        if (TextUtils.equals("forbid_other_user_auth_phone", result.action)) {
                            DialogUtils.showDialog(getActivity(),
                                    "提示",
                                    result.value,
                                    "找回密码",
                                    "换个号码",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            removeLoginAndExit();
                                        }
                                    },
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            host.onResult(3, false, "");
                                        }
                                    });
                        } else {
                            // Success here is "operate_parse_success", not the
                            // "operate_prompt_success" used by updateAuthPhone; any other action
                            // reports onResult(0, false, value).
                            if (TextUtils.equals("operate_parse_success", result.action)) {
                                host.onResult(0, true, result.value);
                            } else {
                                host.onResult(0, false, result.value);
                            }
                        }
                    }
                })
                .subscribe(new NoOpSubscriber());
    }

    /**
     * Deletes the server login, then clears the local login state and leaves the screen.
     * subscribeOn puts the request on io, while the earlier observeOn moves the map and doOnNext
     * to the main thread.
     */
    private void removeLoginAndExit() {
        ApiClient.getApi().get("user", "loginDelete")
                .compose(bindLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(new io.reactivex.functions.Function<Result, Boolean>() {
                    @Override
                    public Boolean apply(Result result) throws Exception {
                        LogUtil.logMessage(result.toString());
                        // Only this action counts as success; a false result is logged and nothing
                        // else happens.
                        return TextUtils.equals("operate_prompt_success", result.action);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(new ResultConsumer<Boolean>() {
                    @Override
                    public void next(Boolean success) throws Exception {
                        LogUtil.logBoolean(success);
                        if (success) {
                            // 删除登录账号
                            String uid = LoginChecker.getUid();
                            // The uid is captured before clearLogin runs, and that captured value
                            // is what removeUser receives.
                            LoginChecker.clearLogin();
                            // Without a uid no stored user matches, so the list is left untouched.
                            if (uid != null) {
                                LoginChecker.removeUser(uid);
                            }
                            LoginChecker.setLoginStateChanged(true);
                            LoginChecker.setLoggedIn(false);
                            final Intent intent = SimpleActivity.newIntentWithStrings(
                                    getContext(), 52, "1", null);
                            // The new screen is started before "finish" is sent to the activity,
                            // which must implement BaseFragment.FragmentListener or the cast
                            // throws.
                            startActivity2(intent);
                            ((BaseFragment.FragmentListener) getActivity()).onStringResult("finish");
                        }
                    }
                })
                .subscribe(new NoOpSubscriber());
    }

    /**
     * Reloads the user's profile after a successful bind; next parses result.value without
     * checking result.action, and message is the text handed over by updateAuthPhone.
     */
    public void fetchLoginInfo(final String message) {
        ApiClient.getApi().post("user", "loginInfo")
                .compose(bindLifecycle())
                .compose(RxSchedulers.<Result>applySchedulers())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        // 保存个人信息
                        EditPersonalInfo ep = JsonUtil.parseObject(result.value, EditPersonalInfo.class);
                        final UserData userData = LoginChecker.toUserData(ep);
                        // The user is stored before onResult, so the host's type-1 handler runs
                        // after storage is updated.
                        LoginChecker.saveUser(userData, 2);
                        host.onResult(1, true, message);
                    }
                })
                .subscribe(new NoOpSubscriber());
    }
}
