/*
 * First registration step. It shows the agreement layout and step title, and sends a registration
 * SMS through RegisterPresenter when next is pressed. On onCodeSent it opens RegisterStep2Fragment
 * with the phone and the countdown time parsed from the reply. Clicks on the agreement view open
 * the registration protocol URL from the user config in WebViewActivity.
 */
package com.alex.app.fragment.user.account;

import android.view.View;

import com.alex.e.R;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.bean.user.SendSms;
import com.alex.e.binding.ActivityRegisterBinding;
import com.alex.e.fragment.user.register.RegisterPhoneFragment;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.presenter.RegisterPresenter;
import com.alex.e.ui.view.LoginView;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.KeyboardUtil;

public class RegisterStep1Fragment extends RegisterPhoneFragment implements View.OnClickListener, LoginView {

    @Override
    protected void onCodeSent(String msg) {
        SendSms sendSms = JsonUtil.parseObject(msg, SendSms.class);
        openFragment(RegisterStep2Fragment.newInstance(phone, sendSms.getSurplus_show_left_time()));
    }

    @Override
    protected void initViews() {
        super.initViews();
        ((ActivityRegisterBinding) binding).agreementLayout.setVisibility(View.VISIBLE);
        showTitleError("注册(1/3)");
    }

    @Override
    protected void onNextClicked() {
        ((RegisterPresenter) presenter).sendRegisterSms(phone);
    }

    protected RegisterPresenter clearInput() {
        return new RegisterPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // The parent's click handling runs first for every view; only the agreement id gets extra
        // handling here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.agreement:
                openAgreement();
                break;
        }
    }

    private void openAgreement() {
        // The keyboard is hidden before leaving for the web page.
        KeyboardUtil.hideKeyboard(getActivity(), ((ActivityRegisterBinding) binding).phoneEdit);
        startActivity(WebViewActivity.createIntent(getContext(), getUserConfig().registr_protocol_url));
    }

    @Override
    protected HostViewPresenter createPresenter() {
        return clearInput();
    }

}
