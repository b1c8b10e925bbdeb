/*
 * Dialog for writing a message to one user, whose id comes from argument "0". Send first checks
 * that the title and body are not empty, then posts them with the msg/sendSms request. Every
 * result is handed to ResultHandler. The dialog closes itself only when the action is
 * operate_prompt_success; otherwise it stays open with the text kept.
 */
package com.alex.e.fragment.menu;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.base.BaseDialogFragment;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.ToastUtil;

/**
 * 发消息
 */
public class PersonalMsgFragment extends BaseDialogFragment {


    @BindView(R.id.et_publish_title)
    EditText mEtTitle;
    @BindView(R.id.et_publish_body)
    EditText mEtBody;
    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.send)
    TextView mSend;

    private String toUid;

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {


        // Bundle.getString returns null when key "0" was never put.
        toUid = getArguments().getString("0");

        mSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }


    /**
     * Only zero-length text is rejected, so a title or body of spaces passes. The request
     * parameters follow the consumer as alternating key and value strings.
     */
    private void sendMessage() {
        String title = mEtTitle.getText().toString();
        if (title.length() == 0) {
            ToastUtil.show("标题不能为空");
            return;
        }
        String body = mEtBody.getText().toString();
        if (body.length() == 0) {
            ToastUtil.show("内容不能为空");
            return;
        }

        ApiClient.getAsync(this, new ResultConsumer() {
            public void onResult(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);
                if ("operate_prompt_success".equals(result.action)) {
                    dismiss();
                }
            }

            @Override
            public void next(Object o) throws Exception {
                onResult((Result) o);
            }
        }, "c", "msg", "a", "sendSms", "toUid", toUid, "title", title, "content", body);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_msg;
    }
}
