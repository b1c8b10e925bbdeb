/*
 * Second registration step. The code typed into verifyBox is trimmed and sent with the phone and
 * voiceStatus to RegisterPresenter.verifyRegCode, and resends go through sendRegisterSms. When the
 * parent calls onVerifyPassed, the reply text is handed to RegisterStep3Fragment.
 */
package com.alex.app.fragment.user.account;

import android.os.Bundle;

import com.alex.e.binding.FragmentRegisterVerifyBinding;
import com.alex.e.fragment.user.register.VerifyCodeFragment;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.presenter.RegisterPresenter;
import com.alex.e.ui.view.LoginView;

public class RegisterStep2Fragment extends VerifyCodeFragment implements LoginView {
    public static RegisterStep2Fragment newInstance(String phone, int leftTime) {

        Bundle args = new Bundle();
        args.putString("0", phone);
        args.putInt("1", leftTime);
        RegisterStep2Fragment fragment = new RegisterStep2Fragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void showMessage2(String msg) {
        super.showMessage2(msg);
    }

    @Override
    protected void onVerifyPassed(String msg) {
        // RegisterStep3Fragment.newInstance takes (phone, code, inviteCode), so msg becomes its
        // code and voiceStatus becomes its inviteCode.
        openFragment(RegisterStep3Fragment.newInstance(phone, msg, voiceStatus));
    }



    @Override
    protected void initViews() {
        super.initViews();
        showTitleError("注册(2/3)");
    }

    /**
     * Despite its name, this only builds the presenter; createPresenter is its one caller here.
     */
    protected RegisterPresenter updateButtonState() {
        return new RegisterPresenter(this);
    }

    @Override
    protected void onResendRequested() {
        ((RegisterPresenter) presenter).sendRegisterSms(phone);
    }

    @Override
    protected void onNextClicked() {
        ((RegisterPresenter) presenter).verifyRegCode(((FragmentRegisterVerifyBinding) binding).verifyBox.getText().toString().trim(), phone, voiceStatus);
    }

    @Override
    protected HostViewPresenter createPresenter() {
        return updateButtonState();
    }
}
