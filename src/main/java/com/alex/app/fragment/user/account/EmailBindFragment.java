/*
 * Reuses the phone-entry screen of RegisterPhoneFragment for entering a new email address.
 * initViews hides the country code and divider, switches the field to email input capped at 90
 * characters, and shows the currently bound address when one was passed to newInstance.
 * updateButtonState marks the entry valid only when isValidEmail accepts it, and onNextClicked
 * asks the EmailAuthPresenter from createPresenter to send a code. onResult forwards a successful
 * action-0 reply to onCodeSent, which opens PhoneVerifyFragment with the countdown time parsed
 * from that reply.
 */
package com.alex.app.fragment.user.account;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.alex.e.R;
import com.alex.e.bean.user.SendSms;
import com.alex.e.binding.ActivityRegisterBinding;
import com.alex.e.fragment.user.register.RegisterPhoneFragment;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.presenter.EmailAuthPresenter;
import com.alex.e.ui.view.LoginView;
import com.alex.app.util.JsonUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailBindFragment extends RegisterPhoneFragment implements LoginView {

    public static EmailBindFragment newInstance(String email) {

        Bundle args = new Bundle();
        args.putString("email", email);
        EmailBindFragment fragment = new EmailBindFragment();
        fragment.setArguments(args);
        return fragment;
    }


    public static boolean isValidEmail(String email) {
        if (email == null || "".equals(email))
            return false;

        String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    @Override
    public void onResult(int what, boolean success, String msg) {
        // canClick is set back to true on every result, success or failure, before the action is
        // examined. Failures and actions other than 0 are otherwise ignored here.
        canClick = true;
        if (what == 0) {
            if (success)
                onCodeSent(msg);
        }
    }

    @Override
    protected void onCodeSent(String msg) {
        SendSms sendSms = JsonUtil.parseObject(msg, SendSms.class);
        // msg is parsed as a SendSms JSON object, and its remaining countdown time travels with
        // the phone field into PhoneVerifyFragment's arguments.
        openFragment(PhoneVerifyFragment.newInstance(phone, sendSms.getSurplus_show_left_time()));
    }


    @Override
    protected void initViews() {
        super.initViews();
        ((ActivityRegisterBinding) binding).divider.setVisibility(View.GONE);
        ((ActivityRegisterBinding) binding).countryCodeText.setVisibility(View.GONE);
        ((ActivityRegisterBinding) binding).phoneEdit.setGai(false);
        ((ActivityRegisterBinding) binding).phoneEdit.setHint("输入新电子邮箱");
        ((ActivityRegisterBinding) binding).phoneEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        ((ActivityRegisterBinding) binding).phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(90)});
        // getArguments is dereferenced directly, which works because newInstance always sets a
        // Bundle. A null or empty address leaves the agreement layout and bottom text untouched.
        String email = getArguments().getString("email");
        if (!TextUtils.isEmpty(email)) {
            ((ActivityRegisterBinding) binding).agreementLayout.setVisibility(View.VISIBLE);
            ((ActivityRegisterBinding) binding).bottomText.setText("目前绑定了：" + email);
            ((ActivityRegisterBinding) binding).agreementText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNextClicked() {
        ((EmailAuthPresenter) presenter).sendEmailCode(getPhoneText());
    }

    @Override
    protected void updateButtonState() {
        String text = getPhoneText();
        if (isValidEmail(text)) {
            phoneValid = true;
            ((ActivityRegisterBinding) binding).nextButton.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.theme_orange));
        } else {
            phoneValid = false;
            ((ActivityRegisterBinding) binding).nextButton.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.divider_bb));
        }
        ((ActivityRegisterBinding) binding).clearIcon.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }


    protected EmailAuthPresenter clearInput() {
        return new EmailAuthPresenter(this);
    }


    @Override
    protected HostViewPresenter createPresenter() {
        return clearInput();
    }
}
