/*
 * Phone-entry step of registration. As the user types, the number is stripped of spaces and
 * checked for exactly 11 characters; the result recolors the next button and shows or hides the
 * clear icon. A click on next with a valid number and no pending request stores the number in
 * phone, blocks further clicks and hands off to the subclass through onNextClicked. The subclass's
 * request answers through onResult, which re-enables clicks and, for request code 0, passes a
 * success to onCodeSent or shows the error. A delayed handler message opens the keyboard shortly
 * after the views are set up.
 */
package com.alex.e.fragment.user.register;

import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.alex.e.R;
import com.alex.e.binding.ActivityRegisterBinding;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.ui.view.LoginView;
import com.alex.app.util.AppConfig2;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.KeyboardUtil;

public abstract class RegisterPhoneFragment<T extends HostViewPresenter> extends BaseRegisterFragment<T, ActivityRegisterBinding> implements View.OnClickListener, LoginView {
    protected boolean phoneValid = false;
    protected String phone;
    protected boolean canClick = true;

    private void clearInput() {
        binding.phoneEdit.setText("");
    }

    @Override
    public void onResult(int requestCode, boolean success, String response) {
        // Reset for every request code, so a failed or unrelated answer still lets next be pressed
        // again.
        canClick = true;
        if (requestCode == 0) {
            if (success) {
                onCodeSent(response);
            } else {
                DialogUtils.showMessage(getContext(), response);
            }
        }
    }

    protected abstract void onCodeSent(String response);

    @Override
    protected void initViews() {
        binding.phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtonState();
            }
        });
        binding.clearIcon.setOnClickListener(this);
        binding.agreementLayout.setOnClickListener(this);
        binding.nextButton.setOnClickListener(this);
        // Runs 200 ms later through handler; onDestroy removes the pending message if the fragment
        // is destroyed first.
        handler.sendEmptyMessageDelayed(MSG_SHOW_KEYBOARD, 200);
        binding.agreementText.setText(AppConfig2.appName + "协议");
    }

    @Override
    protected void loadData() {

    }

    protected static int MSG_SHOW_KEYBOARD = 1;
    /**
     * Ignores msg.what and always opens the keyboard on the phone field.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            KeyboardUtil.showKeyboard(getActivity(), binding.phoneEdit);
            super.handleMessage(msg);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    protected abstract void onNextClicked();

    protected void updateButtonState() {
        String phoneText = getPhoneText();
        // Only an exact length of 11 enables next, and characters are not checked to be digits.
        // For example, "138 0000 0000" becomes "13800000000" and passes, while 10 or 12 characters
        // do not.
        if (phoneText.length() != 11) {
            phoneValid = false;
            binding.nextButton.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.divider_bb));
        } else {
            phoneValid = true;
            binding.nextButton.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.theme_orange));
        }
        if (!TextUtils.isEmpty(phoneText)) {
            binding.clearIcon.setVisibility(View.VISIBLE);
        } else {
            binding.clearIcon.setVisibility(View.GONE);
        }
    }

    protected String getPhoneText() {
        // Trims the text, then removes inner spaces; an empty field gives an empty string.
        String phoneText = binding.phoneEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(phoneText)) {
            phoneText = phoneText.replace(" ", "");
        }
        return phoneText;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clean_edit:
                clearInput();
                break;
            case R.id.tv_next:
                // canClick blocks a second request until onResult resets it.
                if (phoneValid && canClick) {
                    canClick = false;
                    phone = getPhoneText();
                    onNextClicked();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(MSG_SHOW_KEYBOARD);
    }
}
