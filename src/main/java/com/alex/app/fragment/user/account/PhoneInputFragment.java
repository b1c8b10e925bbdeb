/*
 * Phone-entry step that asks FindPasswordPresenter to send a verification code for the entered
 * phone. On onCodeSent it opens SmsCodeFragment with that phone, the countdown time from the reply
 * and the string handed to newInstance.
 */
package com.alex.app.fragment.user.account;

import android.os.Bundle;

import com.alex.e.bean.user.SendSms;
import com.alex.e.binding.ActivityRegisterBinding;
import com.alex.e.fragment.user.register.RegisterPhoneFragment;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.presenter.FindPasswordPresenter;
import com.alex.e.ui.view.LoginView;
import com.alex.app.util.JsonUtil;

public class PhoneInputFragment extends RegisterPhoneFragment implements LoginView {

    /**
     * Holds the string passed to newInstance under key "0". It is read in initViews and forwarded
     * untouched as the third argument of SmsCodeFragment.newInstance.
     */
    private String phone3;

    public static PhoneInputFragment newInstance(String phone) {

        Bundle args = new Bundle();
        args.putString("0", phone);
        PhoneInputFragment fragment = new PhoneInputFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void onCodeSent(String msg) {
        SendSms sendSms = JsonUtil.parseObject(msg, SendSms.class);
        openFragment(SmsCodeFragment.newInstance(phone, sendSms.getSurplus_show_left_time(), phone3));
    }


    @Override
    protected void initViews() {
        super.initViews();
        // Must be set before a code reply arrives, since onCodeSent reads phone3.
        phone3 = getArguments().getString("0");
        ((ActivityRegisterBinding) binding).phoneEdit.setHint("请输入绑定的手机号");
    }

    @Override
    protected void onNextClicked() {
        ((FindPasswordPresenter) presenter).sendVerifyCode(phone);
    }


    protected FindPasswordPresenter clearInput() {
        return new FindPasswordPresenter(this);
    }


    @Override
    protected HostViewPresenter createPresenter() {
        return clearInput();
    }
}
