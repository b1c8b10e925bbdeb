/*
 * Lets the user type a password and tints the submit button grey or orange by whether the trimmed
 * text reaches the minimum length. The maximum length comes from the same setting. Clicks go to
 * the subclass whatever the length, and a delayed handler message focuses the field and opens the
 * keyboard.
 */
package com.alex.e.fragment.user.account.register;

import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.view.View;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.binding.FragmentRegisterSetPswBinding;
import com.alex.e.fragment.user.register.BaseRegisterFragment;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.app.misc.SimpleTextWatcher;
import com.alex.app.util.EditTextUtils;
import com.alex.app.util.GlobalConfig;
import com.alex.app.util.KeyboardUtil;

/**
 * Password step; the subclass sends the password in onNextClicked.
 */
public abstract class BaseSetPasswordFragment<T extends HostViewPresenter> extends BaseRegisterFragment<T, FragmentRegisterSetPswBinding> {

    AppGlobalSetting setting;

    /**
     * Length is measured after trim, so leading and trailing spaces do not count: "  abc12  "
     * counts as 5 and stays grey against the default 6.
     */
    private void updatePasswordButton() {
        String password = binding.passwordEdit.getText().toString().trim();
        // Default is 6. A configured minimum replaces it, even a smaller one.
        int minLegnth = 6;
        if (setting != null && setting.user != null) {
            minLegnth = setting.user.password_min_length;
        }
        // Below the minimum the button gets divider_bb, at or above it theme_orange; with a
        // configured minimum of 8, a 7-character password stays grey and an 8-character one turns
        // orange.
        if (password.length() < minLegnth) {
            binding.submitButton.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.divider_bb));
        } else {
            binding.submitButton.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.theme_orange));
        }
    }

    @Override
    protected void initViews() {
        // Read once, so later changes to the global setting are not seen here.
        setting = GlobalConfig.getGlobalSetting();
        if (setting != null && setting.user != null) {
            // A maximum of 0 means no limit is applied.
            if (setting.user.password_max_length != 0) {
                EditTextUtils.setMaxLength(binding.passwordEdit, setting.user.password_max_length);
            }
        }

        // The colour is only set after the first edit; before any typing the button keeps whatever
        // colour it already had.
        binding.passwordEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                updatePasswordButton();
            }
        });
        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not gated by length; the button colour is only a hint.
                onNextClicked();
            }
        });
        ((SimpleActivity) getActivity()).getRightText().setVisibility(View.GONE);
        // Focus and keyboard come after 200 ms; the message is removed in onDestroy.
        handler.sendEmptyMessageDelayed(MSG_SHOW_KEYBOARD, 200);
    }

    @Override
    protected void loadData() {

    }

    /**
     * The what value posted in initViews and removed in onDestroy; both calls must use the same
     * number.
     */
    protected static int MSG_SHOW_KEYBOARD = 3;

    /**
     * Every message is handled the same way, whatever its what value. The no-argument Handler
     * binds to the looper of the thread that creates the fragment, so the focus and keyboard calls
     * run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            binding.passwordEdit.setFocusable(true);
            binding.passwordEdit.setFocusableInTouchMode(true);
            binding.passwordEdit.requestFocus();
            KeyboardUtil.showKeyboard(getActivity(), binding.passwordEdit);
            super.handleMessage(msg);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_set_psw;
    }

    protected abstract void onNextClicked();

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(MSG_SHOW_KEYBOARD);
    }
}
