/*
 * Password-setting step of the recovery flow. initViews copies the code, phone, bind type and
 * login flag from the arguments, and next sends the untrimmed password with them through
 * FindPasswordPresenter.resetPassword. Any successful reply, whatever its action, shows a dialog
 * whose button finishes the activity, first opening LoginActivity unless the login flag is "0".
 * Failures show the message.
 */
package com.alex.app.fragment.user.account;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.alex.e.activity.user.LoginActivity;
import com.alex.e.binding.FragmentRegisterSetPswBinding;
import com.alex.e.fragment.user.account.register.BaseSetPasswordFragment;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.presenter.FindPasswordPresenter;
import com.alex.e.ui.view.LoginView;
import com.alex.app.util.DialogUtils;

public class SetPasswordFragment extends BaseSetPasswordFragment implements LoginView {

    private String code;
    private String phone;
    /**
     * The "0" defaults of bindType and loginRequired hold only until initViews replaces them with
     * arguments "2" and "3".
     */
    private String bindType = "0";
    private String loginRequired = "0";

    public static SetPasswordFragment newInstance(String code, String phone, String bindType, String loginRequired) {

        Bundle args = new Bundle();
        args.putString("0", code);
        args.putString("1", phone);
        args.putString("2", bindType);
        args.putString("3", loginRequired);
        SetPasswordFragment fragment = new SetPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResult(int what, boolean success, String msg) {
        if (success) {
            showLoginDialog(msg);
        } else
            showMessage(msg);
    }


    protected void showLoginDialog(String msg) {
        DialogUtils.showMessageConfirm(getContext(), msg, "去登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // TextUtils.equals is null-safe, so a null loginRequired counts as not "0" and
                // opens the login screen, as "1" does; "0" only finishes.
                if (!TextUtils.equals(loginRequired, "0"))
                    startActivity(LoginActivity.newIntent(getContext()));
                getActivity().finish();
            }
        });
    }


    @Override
    protected void initViews() {
        super.initViews();
        code = getArguments().getString("0");
        phone = getArguments().getString("1");
        bindType = getArguments().getString("2");
        loginRequired = getArguments().getString("3");
        ((FragmentRegisterSetPswBinding) binding).submitButton.setText("设置完成");
    }

    /**
     * Unlike the registration step, the password is not trimmed here, so surrounding spaces are
     * sent as typed.
     */
    @Override
    protected void onNextClicked() {
        ((FindPasswordPresenter) presenter).resetPassword(code, phone, ((FragmentRegisterSetPswBinding) binding).passwordEdit.getText().toString(), bindType);
    }

    protected FindPasswordPresenter updatePasswordButton() {
        return new FindPasswordPresenter(this);
    }

    @Override
    protected HostViewPresenter createPresenter() {
        return updatePasswordButton();
    }
}
