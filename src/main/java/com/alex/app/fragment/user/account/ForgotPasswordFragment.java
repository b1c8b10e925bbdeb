/*
 * Drives the phone-entry step of a flow that sends a code through BindPhonePresenter.sendBindSms.
 * Once the parent class calls onCodeSent with the reply, it opens ResetPasswordFragment with the
 * phone and the countdown time parsed from that reply.
 */
package com.alex.app.fragment.user.account;

import android.os.Bundle;

import com.alex.e.bean.user.SendSms;
import com.alex.e.fragment.user.register.RegisterPhoneFragment;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.presenter.BindPhonePresenter;
import com.alex.e.ui.view.LoginView;
import com.alex.app.util.JsonUtil;

public class ForgotPasswordFragment extends RegisterPhoneFragment implements LoginView {
    /**
     * Static factory despite its name; it attaches an empty argument Bundle, so nothing is passed
     * in.
     */
    public static ForgotPasswordFragment clearInput() {
        Bundle args = new Bundle();
        ForgotPasswordFragment fragment = new ForgotPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCodeSent(String msg) {
        SendSms sendSms = JsonUtil.parseObject(msg, SendSms.class);
        openFragment(ResetPasswordFragment.newInstance(phone, sendSms.getSurplus_show_left_time()));
    }

    @Override
    protected void onNextClicked() {
        ((BindPhonePresenter) presenter).sendBindSms(phone);
    }


    protected BindPhonePresenter newPresenter() {
        return new BindPhonePresenter(this);
    }


    @Override
    protected HostViewPresenter createPresenter() {
        return newPresenter();
    }
}
