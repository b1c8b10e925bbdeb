/*
 * Code-entry step of registration. It reads the phone number and the seconds left from arguments
 * "0" and "1", runs a countdown before resend is allowed, and enables next once six or more
 * characters are typed. onResult sends request code 0 (code sent) into a fresh countdown that uses
 * the server's remaining time. It sends code 1 (code checked) to onVerifyPassed, or shows a
 * message on failure. Voice codes can be requested from a confirm dialog, which also restarts the
 * countdown from the global user setting. An SMS SDK event handler forwards error results to the
 * handler as message 9 for a toast, and back presses are intercepted until the user confirms
 * giving up.
 */
package com.alex.e.fragment.user.register;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.smssdk.EventHandler;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.user.SendSms;
import com.alex.e.binding.FragmentRegisterVerifyBinding;
import com.alex.e.j.base.DialogPresenter;
import com.alex.e.ui.view.LoginView;
import com.alex.app.misc.SimpleTextWatcher;
import com.alex.app.util.AppHelper;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.GlobalConfig;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.KeyboardUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.ToastUtil;

public abstract class VerifyCodeFragment<T extends DialogPresenter> extends BaseRegisterFragment<T, FragmentRegisterVerifyBinding> implements View.OnClickListener,
        LoginView {

    protected boolean canSubmit = false;
    protected boolean canResend;
    CountDownTimer countDownTimer;
    protected String phone;
    protected boolean giveUp = false;
    protected int leftTime;
    protected String voiceStatus = "0"; //0 短信 1语音

    /**
     * The check is on length only: 6 or more characters enable submit, while fewer disable it and
     * grey the button.
     */
    private void updateButtonState() {
        String vcCode = binding.verifyBox.getText().toString().trim();
        if (vcCode.length() < 6) {
            canSubmit = false;
            binding.nextButton.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.divider_bb));
        } else {
            canSubmit = true;
            binding.nextButton.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.theme_orange));
        }
    }

    @Override
    public void onResult(int requestCode, boolean success, String response) {
        if (requestCode == 1) {
            if (success) {
                onVerifyPassed(response);
            } else {
                showMessage2(response);
            }
        } else if (requestCode == 0) {
            if (success) {
                // The success body is parsed as SendSms, and its remaining seconds replace
                // leftTime before the countdown restarts.
                SendSms sms = JsonUtil.parseObject(response, SendSms.class);
                leftTime = sms.getSurplus_show_left_time();
                startCountdown();
            } else {
                onSendFailed(response);
            }
        }
    }

    protected void showMessage2(String msg) {
        showMessage(msg);
    }

    protected abstract void onVerifyPassed(String responseJson);

    /**
     * Asks before placing a voice-code call. On confirm it requests the call, marks voiceStatus as
     * voice, takes leftTime from the global user setting when present (otherwise it keeps the old
     * value) and restarts the countdown. On cancel it reopens the keyboard on the code box.
     */
    @Override
    public void onPreDestroy() {
        DialogUtils.showConfirmCancel(getActivity(), "您将接到含有语音验证码的电话，请注意接听!",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppHelper.requestVoiceVerifyCode(phone);
                        voiceStatus = "1";
                        AppGlobalSetting setting = GlobalConfig.getGlobalSetting();
                        if (setting != null && setting.user != null) {
                            leftTime = setting.user.phone_yzm_left_time;
                        }
                        startCountdown();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //输入框显示出来
                        KeyboardUtil.showKeyboard(getContext(), binding.verifyBox);
                    }
                });
    }

    //发送失败的时候调用这里
    protected void onSendFailed(String msg) {

    }

    @Override
    public void finishActivity() {
        getActivity().onBackPressed();
    }

    @Override
    public boolean onBackPressed2() {
        // Until the user confirms giving up, back is consumed by returning true, and a dialog
        // offers "wait a bit" or "give up". Giving up sets giveUp, hides the right text and
        // triggers back again; with giveUp set, this method then defers to super.
        if (!giveUp) {
            DialogUtils.showDialog(getContext(), "提示", "验证码短信有可能略有延迟，要放弃吗?",
                    "再等等", "放弃", new DialogInterface.OnClickListener() {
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
        } else {
            return super.onBackPressed2();
        }
    }

    @Override
    protected void initViews() {
        // Argument "0" carries the phone and "1" the seconds left. An absent "1" yields 0, which
        // offers resend at the first tick.
        phone = getArguments().getString("0");
        leftTime = getArguments().getInt("1");
        binding.sendMsgText.setText("验证码已发送至" + phone);
        binding.verifyBox.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                updateButtonState();
            }
        });

        binding.nextButton.setOnClickListener(this);
        binding.verifyCounter.setOnClickListener(this);
        // The host must be a SimpleActivity; the cast throws otherwise.
        SimpleActivity activity = (SimpleActivity) getActivity();
        activity.showRightButton("收不到?");
        TextView rightText = activity.getRightText();
        rightText.setVisibility(View.VISIBLE);
        rightText.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_name));
        // Message 2 falls to the handler's default branch, which focuses the code box and opens
        // the keyboard.
        handler.sendEmptyMessageDelayed(MSG_SHOW_VOICE_TIP, 200);

        AppHelper.registerSmsHandler(new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                LogUtil.logMessage("event " + event + " result " + result);
                // Any result other than -1 is treated as an error. The data goes to the handler as
                // message 9, which casts it to Throwable and toasts the "detail" field parsed from
                // its message as JSON.
                if (result != -1) {
                    //处理错误的结果
                    LogUtil.logMessage("处理错误的结果");
                    Message msg = Message.obtain();
                    msg.obj = data;
                    msg.what = 9;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        startCountdown();
    }

    protected static int MSG_SHOW_VOICE_TIP = 2;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 8 shows a reminder to answer the voice call, and 9 carries the SMS SDK
            // error. Anything else, including MSG_SHOW_VOICE_TIP, focuses the code box and opens
            // the keyboard on it.
            if (msg.what == 8) {
                DialogUtils.showMessage(getActivity(), "请注意接听手机" + phone + "语音验证码的电话");
            } else if (msg.what == 9) {
                Throwable throwed = (Throwable) msg.obj;
                String message = throwed.getMessage();
                LogUtil.logMessage(message);
                ToastUtil.show(JsonUtil.getString(message, "detail"));
            } else {
                binding.verifyBox.setFocusable(true);
                binding.verifyBox.setFocusableInTouchMode(true);
                binding.verifyBox.requestFocus();
                KeyboardUtil.showKeyboard(getActivity(), binding.verifyBox);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_verify;
    }

    protected abstract void onResendRequested();

    protected abstract void onNextClicked();

    protected void startCountdown() {
        binding.verifyCounter.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray_new_88));
        LogUtil.logMessage("leftTime " + leftTime);
        canResend = false;
        // Cancelling the old timer first leaves only one countdown updating the counter when a
        // resend or voice request restarts it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The extra 1100 ms makes the first tick show leftTime. With leftTime 60 the span is 61100
        // ms, so the first tick gives counter 61 and the text "60秒". When the counter reaches 1
        // (or 0), the text switches to the orange resend label and canResend becomes true. With
        // leftTime 0 the span is 1100 ms and resend is offered at once.
        countDownTimer = new CountDownTimer((leftTime * 1000) + 1100, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int counter = (int) (millisUntilFinished / 1000);
                if (counter == 1 || counter == 0) {
                    // The null checks skip UI updates when the fragment is detached while the
                    // timer still ticks.
                    if (getContext() != null && getActivity() != null && binding.verifyCounter != null) {
                        canResend = true;
                        binding.verifyCounter.setText("重新发送");
                        binding.verifyCounter.setTextColor(ContextCompat.getColor(getContext(), R.color.theme_orange));
                    }
                } else {
                    if (getContext() != null && getActivity() != null && binding.verifyCounter != null) {
                        binding.verifyCounter.setText(String.valueOf(counter - 1) + "秒");
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        };

        countDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verifyCounter:
                // canResend is cleared before calling the subclass, so repeated taps trigger only
                // one resend until the next countdown re-enables it.
                if (canResend) {
                    canResend = false;
                    onResendRequested();
                }
                break;
            case R.id.sendSMS:
                // This is the same voice request as onPreDestroy, but without a cancel action.
                DialogUtils.showCustomConfirm(getActivity(), "语音验证码", "您将接到含有语音验证码的电话，请注意接听!",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LogUtil.logMessage("sendSMS");
                                AppHelper.requestVoiceVerifyCode(phone);
                                voiceStatus = "1";
                                AppGlobalSetting setting = GlobalConfig.getGlobalSetting();
                                if (setting != null && setting.user != null) {
                                    leftTime = setting.user.phone_yzm_left_time;
                                }
                                startCountdown();
                            }
                        });
                break;
            case R.id.tv_next:
                // canSubmit comes from updateButtonState, so next does nothing below six
                // characters.
                if (canSubmit) {
                    onNextClicked();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(MSG_SHOW_VOICE_TIP);
        // Unregisters the SMS handlers and stops the timer so neither acts on the destroyed view.
        AppHelper.unregisterSmsHandlers();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
