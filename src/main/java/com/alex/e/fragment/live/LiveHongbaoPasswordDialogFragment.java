/*
 * Dialog that asks for a red pack password and submits it with the red pack id as c=zhibo,
 * a=redPackUserAdd. newInstance stores the hint and id under argument keys "0" and "1", and
 * setupDialog reads them back into the fields and shows the hint on the input. On the server
 * actions operate_parse_success or forbid_remove_redpack, it notifies the parent fragment through
 * StringCallback, hides the keyboard and dismisses. Every other result goes to ResultHandler and
 * leaves the dialog open.
 */
package com.alex.e.fragment.live;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.app.net.ApiClient;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.EventPoster;
import com.alex.app.util.KeyboardUtil;
import com.alex.app.util.LogUtil;
import com.alex.e.R;
import com.alex.e.base.BaseDialogFragment;
import com.alex.e.bean.misc.Result;
import com.alex.app.util.ToastUtil;

/**
 * Must be shown as a child of a fragment that implements StringCallback, because the result
 * branches cast getParentFragment to it.
 */
public class LiveHongbaoPasswordDialogFragment extends BaseDialogFragment {
    @BindView(R.id.et_password)
    EditText etPassword;
    /**
     * Public, non-final tag string.
     */
    public static String TAG = "LiveHongbaoPasswordDialogFragment";
    // 密码口令提醒
    String passwordHint;
    // 红包id
    String redPackId;

    /**
     * The keys "0" and "1" must stay in step with the getString calls in setupDialog.
     */
    public static LiveHongbaoPasswordDialogFragment newInstance(String passwordHint, String redPackId) {
        LiveHongbaoPasswordDialogFragment f = new LiveHongbaoPasswordDialogFragment();
        Bundle args = new Bundle();
        args.putString("0", passwordHint);
        args.putString("1", redPackId);
        f.setArguments(args);
        return f;
    }

    @OnClick({R.id.tv_ok, R.id.tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                submitPassword();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * 提交红包口令
     */
    private void submitPassword() {
        // The password is read from the field and trimmed once, when the request parameters are
        // built at click time.
        ApiClient.getWithParamsAsync(this, new ResultConsumer() {
            public void onResult(Result r) throws Exception {
                LogUtil.logMessage(r.toString());
                if (TextUtils.equals("operate_parse_success", r.action)) {
                    // The result is tagged with "redPackUserAdd" before posting, so event
                    // subscribers can tell it apart from other posted Results.
                    r.tag = "redPackUserAdd";
                    EventPoster.post2(r);

                    // The parent receives the same action string that matched, so it can tell
                    // success from the forbid case.
                    StringCallback stringCallback = (StringCallback) getParentFragment();
                    stringCallback.onValue("operate_parse_success");
                    KeyboardUtil.hideKeyboard(getActivity(), etPassword);
                    dismiss();
                } else if (TextUtils.equals("forbid_remove_redpack", r.action)) {
                    // Shows the server's own message from r.value before closing the dialog.
                    ToastUtil.show(r.value, 2000, false, null);
                    StringCallback stringCallback = (StringCallback) getParentFragment();
                    stringCallback.onValue("forbid_remove_redpack");
                    KeyboardUtil.hideKeyboard(getActivity(), etPassword);
                    dismiss();
                } else {
                    // The dialog stays open here, so the user can correct the password and press
                    // OK again.
                    ResultHandler.handleResult(getContext(), r);
                }
            }

            @Override
            public void next(Object o) throws Exception {
                onResult((Result) o);
            }
        }, RequestParams.buildParams("c", "zhibo", "a", "redPackUserAdd", "id", redPackId,
                "password", etPassword.getText().toString().trim()));
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        Bundle args = getArguments();
        passwordHint = args.getString("0");
        redPackId = args.getString("1");
        etPassword.setHint("口令提醒：" + passwordHint);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_hongbao_password;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks the window to show the soft keyboard as the dialog opens, so the user can type the
        // password at once.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
