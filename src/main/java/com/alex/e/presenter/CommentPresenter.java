/*
 * Composes and submits a comment: readIntent stores three intent extras, and onStart2 builds the
 * smiley picker and a mention plugin into the panel, then restores a cached draft or sets a reply
 * hint. Mentions picked in the plugin are appended to the text as @names. doSend checks the text,
 * posts it and, on success, hands the server's value back to the calling activity and finishes.
 */
package com.alex.e.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.base.BaseActivity;
import com.alex.e.bean.misc.Result;
import com.alex.e.fragment.user.UserInfoEditFragment;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.e.ui.view.ReplyView;
import com.alex.app.util.AppConfig2;
import com.alex.app.util.DeviceUtils;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ToastUtil;
import com.alex.e.view.InputPlugin;
import com.alex.e.view.InputPluginContainer;
import com.alex.e.view.MentionPlugin;
import com.alex.e.view.WeiboSmileyPicker;

import java.util.HashMap;

public class CommentPresenter extends BaseInputPresenter<ReplyView> {

    /**
     * Filled by readIntent from extras "2", "1" and "0"; a non-empty replyId is sent as cid.
     */
    private String replyId;
    private String mid;
    private String replyTo;

    public CommentPresenter(ReplyView view) {
        super(view);
    }

    /**
     * The mention plugin is the only plugin, and its listener is this presenter, so its picks
     * arrive at onResult(Intent, InputPlugin). The container is added after the picker and both
     * fill the panel, so which one shows depends only on their visibility.
     */
    private void setupInputBar() {
        inputPlugins = new InputPluginContainer(getActivity());
        inputPlugins.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        MentionPlugin mentionPlugin = new MentionPlugin((BaseActivity) getActivity(), inputPlugins);
        mentionPlugin.setListener(this);
        inputPluginList.add(mentionPlugin);
        inputPlugins.setInputPlugins(inputPluginList);
        getPanel().addView(inputPlugins);
    }

    /**
     * The panel must be set before this runs. The draft key concatenates mid and replyId, so a
     * null value becomes the text "null" in the key, and readIntent must run first for the key and
     * hint to use the intent values. A cached draft wins over the hint, and the cursor moves to
     * its end.
     */
    @Override
    public void onStart2() {
        super.onStart2();
        setupSmileyPicker();
        setupInputBar();
        String cache = AppConfig2.getValue("weibo_reply_content" + mid + replyId);
        if (!TextUtils.isEmpty(cache)) {
            getEditText().setText(cache);
            getEditText().setSelection(getEditText().getText().length());
        } else if (!TextUtils.isEmpty(replyTo)) {
            getEditText().setHint("对" + replyTo + "说些什么");
        }
    }

    /**
     * Activity results reach the plugin container first, with 0 as its last argument, then the
     * parent handler.
     */
    @Override
    public void onResult(int requestCode, int resultCode, Intent intent) {
        inputPlugins.onActivityResult(requestCode, resultCode, intent, 0);
        super.onResult(requestCode, resultCode, intent);
    }

    @Override
    public void onResult(Intent intent, InputPlugin plugin) {
        // Each name in RESULT_DATA becomes "@name ", so [a, b] appends "@a @b " and the cursor
        // moves to the end; an intent without that extra is ignored.
        if (intent.hasExtra("RESULT_DATA")) {
            StringBuilder contents = new StringBuilder();
            for (String content : intent.getStringArrayListExtra("RESULT_DATA")) {
                contents.append("@" + content + " ");
            }
            getEditText().append(contents.toString());
            getEditText().setSelection(getEditText().length());
        }
    }

    public void readIntent(Intent intent) {
        mid = intent.getStringExtra("1");
        replyId = intent.getStringExtra("2");
        replyTo = intent.getStringExtra("0");
    }

    @Override
    protected void doSend() {
        // Length is checked after trimming: blank text is rejected, and 201 characters are
        // rejected while 200 pass.
        final String content = getEditText().getText().toString().trim();
        if (content.length() == 0) {
            ToastUtil.show("内容不能为空");
            return;
        }
        if (content.length() > 200) {
            ToastUtil.show("内容太多了！！！");
            return;
        }
        HashMap<String, String> params = RequestParams.buildParams("mid", mid, "content", content);
        // cid is sent only when replying to a comment; the device id goes with every request.
        if (!TextUtils.isEmpty(replyId)) {
            params.put("cid", replyId);
        }
        params.put("appDeviceId", DeviceUtils.getDeviceId(getContext()));
        // sending blocks a second submit while one is in flight. It is cleared on any answer other
        // than success, or on error; success finishes the activity instead.
        if (!sending) {
            sending = true;
            getSendButton().setText("正在发送");
            // The result is handled in doOnNext and errors in doOnError; subscribing is what
            // starts the request.
            ApiClient.getApi()
                    .submit("weibo", "commentAdd", params)
                    .compose(bindLifecycle())
                    .compose(RxSchedulers.applySchedulers())
                    .doOnNext(new ResultConsumer() {
                        // Every result goes through ResultHandler first. On operate_parse_success
                        // the text is cleared and bean.value is returned as RESULT_DATA with
                        // RESULT_OK before the activity finishes. On must_auth_phone, a confirm
                        // dialog starts SimpleActivity for
                        // UserInfoEditFragment.REQUEST_CODE_PHONE.
                        public void handle(Result bean) throws Exception {
                            ResultHandler.handleResult(getContext(), bean);
                            if (TextUtils.equals("operate_parse_success", bean.action)) {
                                getEditText().setText("");
                                hideKeyboard();
                                Intent intent = new Intent();
                                intent.putExtra("RESULT_DATA", bean.value);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            } else if (TextUtils.equals(bean.action, "must_auth_phone")) {
                                DialogUtils.showConfirmDialog(getContext(), bean.value, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        getActivity().startActivityForResult(SimpleActivity.newIntentWithStrings(
                                                getActivity(), 32, "", null), UserInfoEditFragment.REQUEST_CODE_PHONE);
                                    }
                                });
                                sending = false;
                                getSendButton().setText("重新发送");
                            } else {
                                sending = false;
                                getSendButton().setText("重新发送");
                            }
                        }

                        @Override
                        public void next(Object o) throws Exception {
                            handle((Result) o);
                        }
                    })
                    .doOnError(new ResultConsumer() {
                        // Any stream error shows a toast and sets the send button's text to the
                        // resend label.
                        public void handle(Throwable e) throws Exception {
                            ToastUtil.show("发送失败");
                            sending = false;
                            getSendButton().setText("重新发送");
                        }

                        @Override
                        public void next(Object o) throws Exception {
                            handle((Throwable) o);
                        }
                    })
                    .subscribe(new NoOpSubscriber());
        }
    }

    @Override
    public void createSmileyPicker() {
        smileyPicker = new WeiboSmileyPicker(getContext());
    }
}
