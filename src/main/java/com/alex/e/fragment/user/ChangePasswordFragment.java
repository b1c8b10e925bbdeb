/*
 * Collects a new password and submits it together with the old password received in newInstance.
 * initViews applies the global maximum length when one is configured. Each edit rechecks the
 * trimmed length against the configured minimum, and the next button submits only while that check
 * holds. submitPassword posts a "user"/"updatePwd" request. When the reply's action is
 * "operate_parse_success", the saved token is cleared and a dialog offers to log out, open
 * LoginActivity and finish.
 */
package com.alex.e.fragment.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.alex.e.R;
import com.alex.e.activity.user.LoginActivity;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.misc.Result;
import com.alex.e.binding.ActivityUserPasswordEditBinding;
import com.alex.app.misc.SimpleTextWatcher;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.ui.base.BaseBindingFragment;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.EditTextUtils;
import com.alex.app.util.GlobalConfig;
import com.alex.app.util.LoginChecker;

public class ChangePasswordFragment extends BaseBindingFragment<HostViewPresenter, ActivityUserPasswordEditBinding> {

    /**
     * Taken from argument "0" and sent unchanged as "oldPwd".
     */
    private String oldPassword;
    /**
     * Starts false, so the button does nothing until an edit passes checkPasswordLength.
     */
    private boolean passwordValid = false;

    public static ChangePasswordFragment newInstance(String oldPassword) {
        Bundle args = new Bundle();
        args.putString("0", oldPassword);
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        oldPassword = getArguments().getString("0");
        binding.nextButton.setText("修改完成");
        // Assigned before the text watcher is attached, because checkPasswordLength reads it; a
        // null setting falls back to the built-in minimum there.
        globalSetting = GlobalConfig.getGlobalSetting();
        if (globalSetting != null
                && globalSetting.user != null
                && globalSetting.user.password_max_length != 0) {
            EditTextUtils.setMaxLength(binding.oldPasswordEdit, globalSetting.user.password_max_length);
        }
        binding.oldPasswordEdit.setHint("请输入新登录密码");
        binding.oldPasswordEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                checkPasswordLength();
            }
        });
        binding.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordValid) {
                    submitPassword();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_password_edit;
    }

    @Override
    protected void loadData() {

    }

    /**
     * Package-private; filled in initViews and read by checkPasswordLength.
     */
    AppGlobalSetting globalSetting;

    @Override
    protected HostViewPresenter createPresenter() {
        // Returns null because the request is sent directly through ApiClient rather than through
        // a presenter.
        return null;
    }

    private void checkPasswordLength() {
        String password = binding.oldPasswordEdit.getText().toString().trim();
        // This minimum of 6 is used only when no global user setting exists. With 6, "abcde" keeps
        // the button grey and "abcdef" turns it orange. Length is measured on the trimmed text,
        // the same text that submitPassword sends.
        int password_min_length = 6;
        if (globalSetting != null && globalSetting.user != null) {
            // A configured user setting replaces the 6 even when its minimum is 0, in which case
            // an empty field counts as valid.
            password_min_length = globalSetting.user.password_min_length;
        }
        if (password.length() >= password_min_length) {
            passwordValid = true;
            binding.nextButton.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.theme_orange));
        } else {
            passwordValid = false;
            binding.nextButton.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.divider_bb));
        }
    }

    private void submitPassword() {
        String newPassword = binding.oldPasswordEdit.getText().toString().trim();
        // The arguments after the consumer are key/value pairs in order: "c"="user",
        // "a"="updatePwd", then the old and new passwords.
        ApiClient.postAsync(this, new ResultConsumer() {
                    @Override
                    public void next(Object o) throws Exception {
                        handleResponse((Result) o);
                    }

                    public void handleResponse(Result result) throws Exception {
                        // ResultHandler.handleResult sees every reply; only the success action
                        // adds the dialog below.
                        ResultHandler.handleResult(getContext(), result);
                        if (TextUtils.equals("operate_parse_success", result.action)) {
                            // The token is cleared before the dialog appears, so it stays cleared
                            // even if the user never presses the dialog's button.
                            LoginChecker.saveToken("");
                            DialogUtils.showMessageConfirm(getContext(), "修改成功，请重新登录", "去登录", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LoginChecker.logout();
                                    startActivity(LoginActivity.newIntent(getContext()));
                                    getActivity().finish();
                                }
                            });
                        }
                    }

                }, "c", "user", "a", "updatePwd", "oldPwd", oldPassword, "newPwd", newPassword
        );
    }
}
