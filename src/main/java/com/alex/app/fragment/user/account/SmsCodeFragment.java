/*
 * Code-entry step of the phone recovery flow. Next trims the typed code, keeps it in phone2 and
 * sends it with the phone and voiceStatus to FindPasswordPresenter.checkVerifyCode. Resends go
 * through sendVerifyCode.
 */
package com.alex.app.fragment.user.account;

import android.os.Bundle;

import com.alex.e.binding.FragmentRegisterVerifyBinding;
import com.alex.e.fragment.user.register.VerifyCodeFragment;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.presenter.FindPasswordPresenter;
import com.alex.e.ui.view.LoginView;

public class SmsCodeFragment extends VerifyCodeFragment implements LoginView {

    /**
     * Set only in onNextClicked, so onVerifyPassed forwards the code the user last submitted.
     */
    private String phone2;
    private String token;

    public static SmsCodeFragment newInstance(String phone, int leftTime, String token) {

        Bundle args = new Bundle();
        args.putString("0", phone);
        args.putInt("1", leftTime);
        args.putString("2", token);
        SmsCodeFragment fragment = new SmsCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void showMessage2(String msg) {
        super.showMessage2(msg);
    }

    @Override
    protected void onVerifyPassed(String msg) {
        // Positions map onto SetPasswordFragment.newInstance(code, phone, bindType,
        // loginRequired): the code, the phone, voiceStatus as bind type, and the token string as
        // login flag.
        openFragment(SetPasswordFragment.newInstance(phone2, phone, voiceStatus, token));
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The string under "2" is read after super.initViews and is used only when opening the
        // next step.
        token = getArguments().getString("2");
    }

    protected FindPasswordPresenter updateButtonState() {
        return new FindPasswordPresenter(this);
    }

    @Override
    protected void onResendRequested() {
        ((FindPasswordPresenter) presenter).sendVerifyCode(phone);
    }

    @Override
    protected void onNextClicked() {
        phone2 = ((FragmentRegisterVerifyBinding) binding).verifyBox.getText().toString().trim();
        ((FindPasswordPresenter) presenter).checkVerifyCode(phone2, phone, voiceStatus);
    }

    @Override
    protected HostViewPresenter createPresenter() {
        return updateButtonState();
    }
}
