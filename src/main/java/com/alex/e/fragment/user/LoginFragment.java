/*
 * Signs a user in with account and password or through QQ, WeChat or Weibo, and walks an
 * auto-banned account through an unlock step. Typing in either field runs updateLoginButton, which
 * sets canLogin. The login button then calls doLogin, which posts the credentials and branches on
 * result.action. A platform icon resets that ShareSDK platform and asks for the user's profile,
 * and onComplete forwards the profile to loginWithThirdParty. An auto-ban reply goes through
 * showBanDialog, requestUnlock and showUnlockSuccess instead of finishing right away, and every
 * completed login meets in finishWithResult.
 */
package com.alex.e.fragment.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.community.EditPersonalInfo;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.user.UserData;
import com.alex.e.binding.ActivityLoginBinding;
import com.alex.e.binding.DialogRegisteredBinding;
import com.alex.app.misc.SimpleTextWatcher;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.ui.base.BaseBindingFragment;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.EventPoster;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.LoginChecker;
import com.alex.app.util.RxSchedulers;

import java.util.HashMap;

/**
 * Password login plus QQ, WeChat and Weibo login through ShareSDK. Every successful path ends by
 * telling the host activity, through FragmentListener, to set its result and finish.
 */
public class LoginFragment extends BaseBindingFragment<HostViewPresenter, ActivityLoginBinding>
        implements View.OnClickListener, PlatformActionListener {

    /**
     * Mirrors the look of the login button: updateLoginButton sets it, and doLogin does nothing
     * while it is false.
     */
    private boolean canLogin;
    /**
     * Counts "forbid_userkeypwd_error" replies for as long as this fragment instance lives; the
     * third reply and every later one show a find-password prompt instead of the server's message.
     */
    private int wrongPasswordCount;
    private boolean resultSent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }


    @Override
    protected void initViews() {
        // All seven clickable views share onClick, which picks the action by view id.
        binding.findPswText.setOnClickListener(this);
        binding.loginButton.setOnClickListener(this);
        binding.registerText.setOnClickListener(this);
        binding.qqIcon.setOnClickListener(this);
        binding.wechatIcon.setOnClickListener(this);
        binding.weiboIcon.setOnClickListener(this);
        binding.clearIcon.setOnClickListener(this);
        // One watcher serves both fields, so an edit to either one re-checks the login button.
        SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                updateLoginButton();
            }
        };
        binding.accountEdit.addTextChangedListener(textWatcher);
        binding.passwordEdit.addTextChangedListener(textWatcher);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4321 is handled, which is the code onClick uses to start registration;
        // a successful registration ends login the same way a password login does.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 4321:
                    finishWithResult();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Any stored authorization is removed first, so the user is asked to authorize again instead
     * of reusing the previous account. The listener has to be set before showUser, because the
     * user-info reply arrives in onComplete.
     */
    private void resetPlatformAuth(Platform platform) {
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        platform.setPlatformActionListener(this);
        platform.SSOSetting(false);
        platform.showUser(null);
    }

    private void showBanDialog(String accountName) {
        AlertDialog.Builder builder = DialogUtils.newAlertBuilder(getContext());
        // The layout's loginButton is reused as the unlock button. The close icon only dismisses,
        // and the account doLogin already recorded stays recorded.
        DialogRegisteredBinding binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.dialog_registered, null, false);
        builder.setView(binding.getRoot());
        final AlertDialog dialog = builder.create();
        binding.mainMessage.setText("您的账号: " + accountName
                + "\n因长期未登录或密码过于简单，或出现异地登录过的安全隐患，系统已锁定部分权限。");
        binding.loginButton.setText("解锁");
        binding.closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        binding.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.logMessage("autoBanCancel");
                // The dialog is passed along so the unlock reply can close it whatever the
                // outcome.
                requestUnlock(dialog);
            }
        });
        dialog.show();
    }

    private void updateLoginButton() {
        String account = binding.accountEdit.getText().toString();
        String password = binding.passwordEdit.getText().toString();
        // Example: account "a" with password "x" stays disabled, and a second password character
        // enables it. The account is not trimmed here, so a single space counts as non-empty.
        if (account.length() > 0 && password.length() >= 2) {
            canLogin = true;
            binding.loginButton.getDelegate().a
                    (ContextCompat.getColor(getContext(), R.color.theme_orange));
        } else {
            canLogin = false;
            binding.loginButton.getDelegate().a
                    (ContextCompat.getColor(getContext(), R.color.divider_bb));
        }
        // The clear icon shows only while the account field has text. Tapping it empties the
        // field, which runs the watcher and hides the icon again.
        binding.clearIcon.setVisibility(TextUtils.isEmpty(account) ? View.GONE : View.VISIBLE);
    }

    private void openFindPassword() {
        Intent intent = SimpleActivity.newIntentWithStrings(getContext(),
                52, "0", null);
        startActivity(intent);
    }

    private void doLogin() {
        // The account is trimmed before sending, but the password is sent exactly as typed.
        String userKey = binding.accountEdit.getText().toString().trim();
        String userPwd = binding.passwordEdit.getText().toString();
        if (canLogin) {
            ApiClient.postAsync(this, new ResultConsumer<Result>() {
                @Override
                public void next(Result result) throws Exception {
                    LogUtil.logMessage(result.toString());
                    // Every reply goes through ResultHandler first, and then the action string
                    // picks the branch. An action that matches none of the checks below does
                    // nothing more.
                    ResultHandler.handleResult(getContext(), result);
                    if (TextUtils.equals(result.action, "forbid_userkeypwd_error")) {
                        ++wrongPasswordCount;
                        // When the count is 1 or 2, the server's message is shown. From 3 on, the
                        // dialog's second button opens password recovery.
                        if (wrongPasswordCount >= 3) {
                            DialogUtils.showDialog(getContext(), "提示",
                                    "你今日输错密码次数过多,可试试找回!",
                                    "重新输入", "找回密码", null,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            openFindPassword();
                                        }
                                    });
                        } else {
                            DialogUtils.showMessageWithText(getActivity(), result.value, "再试试");
                        }
                    }
                    // An auto-banned account is still recorded and saved as logged in, but
                    // finishWithResult is not called here; the ban dialog decides what happens
                    // next.
                    if (TextUtils.equals(result.action, "operate_parse_success_system_auto_ban")) {
                        UserData userData = JsonUtil.parseObject(result.value, UserData.class);
                        LoginChecker.onLogin(userData, 0);
                        LoginChecker.saveLoginInfo(getActivity(), userData.bbsUid, "version_3_9_0");
                        showBanDialog(userData.bbsUserName);
                    } else if (!TextUtils.equals(result.action, "forbid")
                            && TextUtils.equals(result.action, "operate_parse_success")) {
                        UserData userData = JsonUtil.parseObject(result.value, UserData.class);
                        LoginChecker.onLogin(userData, 0);
                        LoginChecker.saveLoginInfo(getActivity(), userData.bbsUid, "version_3_9_0");
                        // finishWithResult runs before the refresh event. The follow-up screen
                        // opens only when the server sets autoOpenAuthPhoneView to 1.
                        finishWithResult();
                        EventPoster.postMainRefresh();
                        if (userData.autoOpenAuthPhoneView == 1) {
                            startActivity(SimpleActivity.newIntent(getContext(), 32));
                        }
                    }
                }
            }, "c", "user", "a", "login2", "userKey", userKey, "userPwd", userPwd);
        }
    }

    /**
     * Sends "setResult" and then "finish" to the host activity. The host must implement
     * BaseFragment.FragmentListener or the cast fails. Registration, password login,
     * third-party login and both unlock-dialog buttons can all reach here, so resultSent makes
     * this happen only once.
     */
    private void finishWithResult() {
        if (!resultSent) {
            resultSent = true;
            ((BaseFragment.FragmentListener) getActivity()).onStringResult("setResult");
            ((BaseFragment.FragmentListener) getActivity()).onStringResult("finish");
        }
    }

    public void requestUnlock(final AlertDialog dialog) {
        // The two compose steps tie the request to this fragment's view lifecycle and apply the
        // main-thread scheduler helper. NoOpSubscriber only starts the chain; all handling happens
        // in doOnNext.
        ApiClient.getApi().callAction("user", "systemAutoBanCancel")
                .compose(bindUntilDestroyView())
                .compose(RxSchedulers.mainThread())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        LogUtil.logMessage(result.toString());
                        // On success the dialog stays open until showUnlockSuccess has reloaded
                        // the profile; any other action closes it at once. ResultHandler runs
                        // after either branch.
                        if (TextUtils.equals(result.action, "operate_prompt_success")) {
                            showUnlockSuccess(dialog);
                        } else {
                            dialog.dismiss();
                        }
                        ResultHandler.handleResult(getContext(), result);
                    }

                })
                .subscribe(new NoOpSubscriber());
    }

    protected void loginWithThirdParty(String paltform, String nickname,
                                       String avatar, String openId, String unionid) {
        // Weibo identifies the user with weiboUserId, while QQ and WeChat use openId. unionId is
        // always sent, and it is empty for QQ and Weibo because onComplete passes "" for them.
        HashMap<String, String> params = RequestParams.buildParams
                ("bindType", paltform, "nickName", nickname, "iconUrl", avatar);
        if ("weibo".equals(paltform)) {
            params.put("weiboUserId", openId);
        } else {
            params.put("openId", openId);
        }
        params.put("unionId", unionid);
        params.put("c", "user");
        params.put("a", "loginOpenId");
        ApiClient.getWithParamsAsync(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);
                // On success the order matches doLogin: record the user, finish, post the refresh,
                // then open the follow-up screen if autoOpenAuthPhoneView is 1.
                if (TextUtils.equals(result.action, "operate_parse_success")) {
                    UserData userData = JsonUtil.parseObject(result.value, UserData.class);
                    LoginChecker.onLogin(userData, 0);
                    finishWithResult();
                    EventPoster.postMainRefresh();
                    if (userData.autoOpenAuthPhoneView == 1) {
                        startActivity(SimpleActivity.newIntent(getContext(), 32));
                    }
                }
            }
        }, params);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Only the user-info action requested by showUser in resetPlatformAuth is handled. The
        // platform name read from the stored PlatformDb selects the bindType string, and only
        // WeChat supplies a unionid.
        if (action == Platform.ACTION_USER_INFOR) {
            PlatformDb db = platform.getDb();
            String platformName = db.getPlatformNname();
            if (Wechat.NAME.equals(platformName)) {
                // 微信登录
                loginWithThirdParty("wechat",
                        db.getUserName(), db.getUserIcon(), db.getUserId(), db.get("unionid"));
            } else if (QQ.NAME.equals(platformName)) {
                loginWithThirdParty("qq",
                        db.getUserName(), db.getUserIcon(), db.getUserId(), "");
            } else if (SinaWeibo.NAME.equals(platformName)) {
                loginWithThirdParty("weibo",
                        db.getUserName(), db.getUserIcon(), db.getUserId(), "");
            }
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
    }

    @Override
    protected HostViewPresenter createPresenter() {
        return null;
    }

    public void showUnlockSuccess(final AlertDialog dialog) {
        ApiClient.postAsync(this, new ResultConsumer<Result>() {
            @Override
            public void next(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);
                // A display_success reply is turned into UserData and recorded with onLogin. Both
                // buttons of the follow-up dialog call finishWithResult, and the second one also
                // opens the screen with code 31. Any other reply only closes the ban dialog.
                if (TextUtils.equals(result.action, "display_success")) {
                    EditPersonalInfo info = JsonUtil.parseObject(result.value, EditPersonalInfo.class);
                    UserData userData = LoginChecker.toUserData(info);
                    LoginChecker.onLogin(userData, 2);
                    dialog.dismiss();
                    DialogUtils.showDialog(getActivity(), "提示", "账号解锁成功，建议修改密码！",
                            "下次再说", "修改密码",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finishWithResult();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finishWithResult();
                                    startActivity(SimpleActivity.newIntent(getContext(), 31));
                                }
                            });
                } else {
                    dialog.dismiss();
                }
            }
        }, "c", "user", "a", "loginInfo");
    }

    @Override
    public void onClick(View v) {
        // Register is started for a result with code 4321, so onActivityResult can finish login
        // afterwards. Each platform icon builds a fresh platform object for resetPlatformAuth.
        switch (v.getId()) {
            case R.id.tv_find_psw:
                openFindPassword();
                break;
            case R.id.iv_login_by_qq:
                resetPlatformAuth(new QQ());
                break;
            case R.id.iv_login_by_wechat:
                resetPlatformAuth(new Wechat());
                break;
            case R.id.iv_login_by_weibo:
                resetPlatformAuth(new SinaWeibo());
                break;
            case R.id.iv_clean_edit:
                binding.accountEdit.setText("");
                break;
            case R.id.tv_register:
                startActivityForResult(SimpleActivity.newIntent(getContext(), 38), 4321);
                break;
            case R.id.tv_login:
                doLogin();
                break;
            default:
                break;
        }
    }
}
