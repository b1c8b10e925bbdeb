/*
 * A dialog with a single text field whose content goes to the parent fragment, as a
 * StringCallback, when OK is tapped; cancel just closes it. The mode comes from argument key "0"
 * and tid from key "1". Mode 0 sets it up for merging threads: it changes the title and hint,
 * allows only digits and commas, hides the counter and description, and prefills the field with
 * tid. Other modes keep the layout's defaults.
 */
package com.alex.e.fragment.bbs;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.e.base.BaseDialogFragment;
import com.alex.app.misc.SimpleTextWatcher;
import com.alex.app.util.GlobalConfig;
import com.flyco.roundview.RoundTextView;

public class ThreadSetDialogFragment extends BaseDialogFragment {

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.et_user_name)
    EditText mEtUserName;

    @BindView(R.id.tv_desc)
    TextView mTvDesc;

    @BindView(R.id.tv_counter)
    TextView mTvCounter;

    @BindView(R.id.tv_ok)
    RoundTextView tv_ok;
    private int mode;
    private String tid;

    public static ThreadSetDialogFragment newInstance(int mode, String tid) {
        ThreadSetDialogFragment dialogFragment = new ThreadSetDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("0", mode);
        bundle.putString("1", tid);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_name_edit;
    }

    /**
     * The parent fragment must implement StringCallback, or the cast throws. The text is passed as
     * typed, empty included, and the dialog then closes.
     */
    private void submit() {
        String userName = mEtUserName.getText().toString();
        StringCallback callback = (StringCallback) getParentFragment();
        callback.onValue(userName);
        dismiss();
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        Bundle bundle = getArguments();
        mode = bundle.getInt("0");
        tid = bundle.getString("1");
        GlobalConfig.getGlobalSetting();
        // Colours the OK button orange and makes it clickable whatever the field holds.
        tv_ok.getDelegate().a(getResources().getColor(R.color.dot_orange));
        tv_ok.setClickable(true);
        mEtUserName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                mEtUserName.getText().toString();
            }
        });
        if (mode == 0) {
            // Merge threads: only digits and commas are accepted
            mTvTitle.setText("合并帖子");
            mEtUserName.setHint("输入帖子TID，只能输入数字与半角逗号");
            mEtUserName.setKeyListener(DigitsKeyListener.getInstance("0123456789,"));
            mTvCounter.setVisibility(View.GONE);
            mTvDesc.setVisibility(View.GONE);
            // When tid is present it is prefilled, with the cursor at its end, so more ids can be
            // appended after a comma.
            if (!TextUtils.isEmpty(tid)) {
                mEtUserName.setText(tid);
                mEtUserName.setSelection(mEtUserName.getText().length());
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks for the soft keyboard to be shown as soon as the dialog window appears.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Both buttons are routed here: OK submits and cancel dismisses.
     */
    @OnClick({R.id.tv_ok, R.id.tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                submit();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
