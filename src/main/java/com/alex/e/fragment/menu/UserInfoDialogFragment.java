/*
 * A dialog that edits one profile text field chosen by mode: 0 user name, 1 signature, 2
 * self-introduction, 3 WeChat, 4 QQ, 5 Weibo nickname. newInstance packs the starting text and the
 * mode into the arguments; setupDialog reads them back, sets the title, hint and length limit, and
 * keeps a remaining-characters counter in step with the text. Submitting validates locally and
 * sends the matching update request. On success it tells the parent fragment, which must implement
 * BaseDialogFragment.StringCallback, and then dismisses.
 */
package com.alex.e.fragment.menu;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.im.api.BasicCallback;

import com.alex.e.R;
import com.alex.e.base.BaseDialogFragment;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.misc.Result;
import com.alex.app.misc.SimpleTextWatcher;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ContextResultConsumer;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.EditTextUtils;
import com.alex.app.util.GlobalConfig;
import com.alex.app.util.LogUtil;
import com.alex.app.util.ToastUtil;
import com.alex.app.util.chat.JpushImUtil;
import com.flyco.roundview.RoundTextView;

/**
 * 功能：用户信息编辑
 */
public class UserInfoDialogFragment extends BaseDialogFragment {

    @BindView(R.id.et_user_name) EditText mEtUserName;
    @BindView(R.id.tv_counter) TextView mTvCounter;
    @BindView(R.id.tv_desc) TextView mTvDesc;
    @BindView(R.id.tv_ok) RoundTextView tv_ok;
    @BindView(R.id.tv_title) TextView mTvTitle;
    private int mode;// 0:用户名；1：个性签名

    /**
     * Limit used by the counter and by the length check for modes other than 0; it is 30 unless
     * setupDialog replaces it.
     */
    private int maxLength = 30;

    public static UserInfoDialogFragment newInstance(String initialText, int mode) {
        UserInfoDialogFragment f = new UserInfoDialogFragment();
        Bundle args = new Bundle();
        // Keys "0" and "1" are the ones setupDialog reads back.
        args.putString("0", initialText);
        args.putInt("1", mode);
        f.setArguments(args);
        return f;
    }

    private void submit() {
        final String content = mEtUserName.getText().toString();
        // Mode 0 rejects only empty text; every other mode rejects text longer than maxLength,
        // e.g. 31 characters against the default of 30.
        if (mode == 0) {
            if (TextUtils.isEmpty(content)) {
                ToastUtil.show("请输入用户名");
                return;
            }
        } else {
            if (maxLength - content.length() < 0) {
                ToastUtil.show("内容过长");
                return;
            }
        }

        // Modes 0 and 1 send a GET with updateName/newName or updateHonor/content; modes 2 to 5
        // POST the content to the method chosen below.
        if (mode == 0 || mode == 1) {
            ApiClient.getWithParamsAsync(this,
                    new ResultConsumer() {

                        public void onResult(Result result) throws Exception {
                            if (TextUtils.equals("operate_prompt_success", result.action)) {
                                // A successful rename also updates the JPush IM nickname; the
                                // result of that call is only logged.
                                if (mode == 0) {
                                    //修改JPush 用户昵称
                                    JpushImUtil.updateNickname(content, new BasicCallback() {
                                        @Override public void gotResult(int responseCode, String responseMessage) {
                                            LogUtil.logMessage(" i " + responseCode + " s " + responseMessage);
                                        }
                                    });
                                }
                                ((BaseDialogFragment.StringCallback) getParentFragment()).onValue("1");
                                dismiss();
                            }
                            // Runs for every reply, successful or not, after the success branch
                            // has already notified the parent and dismissed.
                            ResultHandler.handleResult(getContext(), result);
                        }

                        @Override public void next(Object o) throws Exception {
                            onResult((Result) o);
                        }
                    }, RequestParams.buildParams("c", "user", "a", mode == 0 ? "updateName" : "updateHonor", mode == 0 ? "newName" : "content", content));
        } else {
            String method = null;
            // Maps modes 2 to 5 to their server update method names.
            switch (mode) {
                case 2:
                    method = "updateIntroduce";
                    break;
                case 3:
                    method = "updateWechat";
                    break;
                case 4:
                    method = "updateQQ";
                    break;
                case 5:
                    method = "updateWeibo";
                    break;
            }
            // Only operate_prompt_success is acted on here; any other reply leaves the dialog
            // open.
            ApiClient.postAsync(this, new ContextResultConsumer(getContext()) {
                public void onResult(Result result) throws Exception {
                    if (TextUtils.equals("operate_prompt_success", result.action)) {
                        ((BaseDialogFragment.StringCallback) getParentFragment()).onValue("1");
                        dismiss();
                    }
                }

                @Override public void next(Object o) throws Exception {
                    onResult((Result) o);
                }
            }, "c", "user", "a", method, "content", content);
        }
    }

    @Override protected void setupDialog(AlertDialog.Builder builder) {
        Bundle args = getArguments();
        final String initialText = args.getString("0");
        // mode is read here before the text watcher is attached, and the watcher depends on it.
        mode = args.getInt("1");

        final AppGlobalSetting globalSetting = GlobalConfig.getGlobalSetting();

        // In mode 0 the confirm button starts unclickable; the watcher enables it once the text is
        // long enough.
        if (mode == 0) {
            tv_ok.getDelegate().a(getResources().getColor(R.color.divider_bb));
            tv_ok.setClickable(false);
        } else {
            tv_ok.getDelegate().a(getResources().getColor(R.color.dot_orange));
            tv_ok.setClickable(true);
        }
        mEtUserName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String  text = mEtUserName.getText().toString();
                // Remaining count is maxLength minus the current length, e.g. 30 − 12 = 18.
                mTvCounter.setText("剩余可写" + (maxLength - text.length()) + "个字");

                if(mode == 0) {
                    if(globalSetting != null && globalSetting.user != null) {
                        // Below name_min_length the button is disabled, and from that length up it
                        // is enabled; without a global user setting the button keeps its current
                        // state.
                        if(text.length() < globalSetting.user.name_min_length) {
                            tv_ok.getDelegate().a(getResources().getColor(R.color.divider_bb));
                            tv_ok.setClickable(false);
                        } else {
                            tv_ok.getDelegate().a(getResources().getColor(R.color.theme_orange));
                            tv_ok.setClickable(true);
                        }
                    }
                }
            }
        });
        if (mode == 0) {
            // A name_max_length of 0 is treated as unset, which keeps the default limit of 30.
            if (globalSetting != null && globalSetting.user != null && globalSetting.user.name_max_length != 0) {
                EditTextUtils.setMaxLength(mEtUserName, globalSetting.user.name_max_length);
                maxLength = globalSetting.user.name_max_length;
            }
            if (globalSetting != null && globalSetting.user != null) {
                mTvDesc.setText(globalSetting.user.name_create_rule_descr);
            }
            mTvDesc.setVisibility(View.VISIBLE);
            mTvTitle.setText("用户名");
            mEtUserName.setHint("请填写用户名...");
        } else if (mode == 1) {
            // The input cap is set from the current maxLength; honor_max_length_rule then replaces
            // maxLength, which the counter and submit check use.
            EditTextUtils.setMaxLength(mEtUserName, maxLength);
            if (globalSetting != null && globalSetting.user != null) {
                maxLength = globalSetting.user.honor_max_length_rule;
            }
            mTvTitle.setText("个性签名");
            mEtUserName.setHint("请填写个性签名...");
        } else if (mode == 2) {
            // Self-introduction uses a fixed 500 for both the input cap and the counter.
            EditTextUtils.setMaxLength(mEtUserName, 500);
            maxLength = 500;
            mTvTitle.setText("自我介绍");
            mEtUserName.setHint("请填写自我介绍...");
        } else if (mode == 3) {
            // Modes 3 to 5 keep the default limit of 30.
            EditTextUtils.setMaxLength(mEtUserName, maxLength);
            mTvTitle.setText("微信号");
            mEtUserName.setHint("请填写微信号...");
        } else if (mode == 4) {
            EditTextUtils.setMaxLength(mEtUserName, maxLength);
            mTvTitle.setText("QQ号");
            mEtUserName.setHint("请填写QQ号...");
        } else if (mode == 5) {
            mTvTitle.setText("微博昵称");
            mEtUserName.setHint("请填写微博昵称...");
            EditTextUtils.setMaxLength(mEtUserName, maxLength);
        }
        // Setting the text fires the watcher, and the cursor is then placed after the last
        // character.
        if (!TextUtils.isEmpty(initialText)) {
            mEtUserName.setText(initialText);
            mEtUserName.setSelection(mEtUserName.length());
        }

        // Recomputed here because the watcher fires only on text changes, so an empty start still
        // shows the full count.
        mTvCounter.setText("剩余可写" + (maxLength - mEtUserName.length()) + "个字");
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_user_name_edit;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks for the soft keyboard to be visible as soon as the dialog opens.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Cancel dismisses without saving; OK runs submit, which leaves the dialog open on a
     * validation failure or a reply that is not a success.
     */
    @OnClick({ R.id.tv_ok, R.id.tv_cancel }) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                submit();
                break;
        }
    }

}
