/*
 * Code-entry step for binding an email address, built on VerifyCodeFragment with an
 * EmailAuthPresenter. The address travels in the inherited phone field. initViews relabels the
 * next button and hides the SMS texts and the host's right buttons. Resends go through
 * sendEmailCode, and next submits the address and trimmed code through updateEmail. A passed
 * verification shows a confirmation whose button sends "RESULT_OK" and then "finish" to the
 * hosting activity. Pressing back before giving up first asks whether to abandon.
 */
package com.alex.app.fragment.user.account;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.user.SendSms;
import com.alex.e.binding.FragmentRegisterVerifyBinding;
import com.alex.e.fragment.user.register.VerifyCodeFragment;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.presenter.EmailAuthPresenter;
import com.alex.e.ui.view.LoginView;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;

public class PhoneVerifyFragment extends VerifyCodeFragment implements LoginView {

    /**
     * Arguments use "0" for the address and "1" for the remaining countdown time, the same keys as
     * the other VerifyCodeFragment subclasses in this package.
     */
    public static PhoneVerifyFragment newInstance(String phone, int leftTime) {

        Bundle args = new Bundle();
        args.putString("0", phone);
        args.putInt("1", leftTime);
        PhoneVerifyFragment fragment = new PhoneVerifyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResult(int actionCode,boolean success, String msg) {
        // A successful action 1 leads to onVerifyPassed, and a successful action 0 restarts the
        // countdown. Unsuccessful replies of either kind are ignored here. On action 0, leftTime
        // is replaced by the reply's value before startCountdown, so a reply carrying 60 restarts
        // the countdown from 60.
        if (actionCode == 1) {
            if (success)
                onVerifyPassed(msg);
        } else if (actionCode == 0) {
            if (success) {
                SendSms sendSms = JsonUtil.parseObject(msg, SendSms.class);
                leftTime = sendSms.getSurplus_show_left_time();
                startCountdown();
            }
        }
    }

    @Override
    protected void showMessage2(String msg) {
        super.showMessage2(msg);
    }

    @Override
    protected void onVerifyPassed(String msg) {
        DialogUtils.showConfirm(getContext(), msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                ((BaseFragment.FragmentListener) getActivity()).onStringResult("RESULT_OK");

                ((BaseFragment.FragmentListener) getActivity()).onStringResult("finish");
            }
        });
    }

    @Override
    public boolean onBackPressed2() {
        // Returns true to consume the back press while the dialog is shown. Only after the second
        // dialog button sets giveUp does the repeated onBackPressed call reach return false.
        if (!giveUp) {
            DialogUtils.showDialog(getContext(), "提示", "验证码邮件有可能略有延迟，要放弃吗?", "再等等", "放弃", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    giveUp = true;
                    if (getActivity() instanceof SimpleActivity) {
                        ((SimpleActivity) getActivity()).getRightText().setVisibility(View.GONE);
                    }
                    getActivity().onBackPressed();
                }
            });
            return true;
        }
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ((FragmentRegisterVerifyBinding) binding).nextButton.setText("完成绑定");
        ((FragmentRegisterVerifyBinding) binding).sendMsgText.setVisibility(View.GONE);
        ((FragmentRegisterVerifyBinding) binding).sendSmsText.setVisibility(View.GONE);
        if (getActivity() instanceof SimpleActivity)
            ((SimpleActivity) getActivity()).hideRightButtons();

    }

    protected EmailAuthPresenter updateButtonState() {
        return new EmailAuthPresenter(this);
    }

    @Override
    protected void onResendRequested() {
        ((EmailAuthPresenter) presenter).sendEmailCode(phone);
    }

    @Override
    protected void onNextClicked() {
        ((EmailAuthPresenter) presenter).updateEmail(phone, ((FragmentRegisterVerifyBinding) binding).verifyBox.getText().toString().trim());
    }


    @Override
    protected HostViewPresenter createPresenter() {
        return updateButtonState();
    }
}
