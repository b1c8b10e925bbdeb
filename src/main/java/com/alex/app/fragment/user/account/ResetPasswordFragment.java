/*
 * Code-entry step reached from ForgotPasswordFragment. Resends use BindPhonePresenter.sendBindSms,
 * and next submits the phone, trimmed code and voiceStatus to updateAuthPhone. When the parent
 * calls onVerifyPassed, a confirmation dialog shows the reply. Its button sends "RESULT_OK" and
 * then "finish" to the hosting activity through FragmentListener.
 */
package com.alex.app.fragment.user.account;

import android.content.DialogInterface;
import android.os.Bundle;

import com.alex.e.base.BaseFragment;
import com.alex.e.binding.FragmentRegisterVerifyBinding;
import com.alex.e.fragment.user.register.VerifyCodeFragment;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.presenter.BindPhonePresenter;
import com.alex.e.ui.view.LoginView;
import com.alex.app.util.DialogUtils;

public class ResetPasswordFragment extends VerifyCodeFragment implements LoginView {

    public static ResetPasswordFragment newInstance(String phone, int leftTime) {

        Bundle args = new Bundle();
        // Same argument keys as the other code-entry fragments: "0" for the phone and "1" for the
        // countdown time taken from the SMS reply.
        args.putString("0", phone);
        args.putInt("1", leftTime);
        ResetPasswordFragment fragment = new ResetPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void showMessage2(String msg) {
        super.showMessage2(msg);
    }

    @Override
    protected void onVerifyPassed(String msg) {
        // The cast inside the listener requires the hosting activity to implement
        // BaseFragment.FragmentListener; any other host throws ClassCastException when the button
        // is pressed.
        DialogUtils.showConfirmDialog(getContext(), msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((BaseFragment.FragmentListener) getActivity()).onStringResult("RESULT_OK");
                ((BaseFragment.FragmentListener) getActivity()).onStringResult("finish");
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        ((FragmentRegisterVerifyBinding) binding).nextButton.setText("设置完成");
    }

    protected BindPhonePresenter updateButtonState() {
        return new BindPhonePresenter(this);
    }

    @Override
    protected void onResendRequested() {
        ((BindPhonePresenter) presenter).sendBindSms(phone);
    }

    @Override
    protected void onNextClicked() {
        ((BindPhonePresenter) presenter).updateAuthPhone(phone, ((FragmentRegisterVerifyBinding) binding).verifyBox.getText().toString().trim(), voiceStatus);
    }

    @Override
    protected HostViewPresenter createPresenter() {
        return updateButtonState();
    }
}
