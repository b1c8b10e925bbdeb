/*
 * Lets the user type tags into one text field and hands the text back to the host when the screen
 * is torn down. While typing, the host's right-hand text view acts as a confirm action: active
 * when the field holds anything besides whitespace, grey otherwise. In onPreDestroy the tags are
 * checked for length, and if all pass, the trimmed text goes to the host as a FragCallback.
 */
package com.alex.e.fragment.user;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.misc.FragCallback;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.KeyboardUtil;

/**
 * Tag input screen. The host activity must be a SimpleActivity, which supplies the confirm text,
 * and must implement FragmentListener, which receives the result.
 */
public class UserInfoAddTagFragment extends BaseFragment {
    @BindView(R.id.et_content)
    EditText etContent;
    /**
     * Borrowed from the host activity by getConfirmView on first use, then cached.
     */
    private TextView confirmView;

    public static UserInfoAddTagFragment newInstance() {
        Bundle args = new Bundle();
        UserInfoAddTagFragment fragment = new UserInfoAddTagFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns early, sending no result, at the first tag over 6 characters: "ab、abcdefg" splits
     * into "ab" and "abcdefg", and the second, 7 long, triggers the message. Spaces next to a
     * separator are not trimmed and count toward the limit. Empty text splits into one empty
     * string and passes, sending an empty result. The whole trimmed text is sent, not the split
     * array.
     */
    @Override
    public void onPreDestroy() {
        // tags are separated by "、"; each may have at most 6 characters
        String[] arr = etContent.getText().toString().trim().split("[、]");
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].length() > 6) {
                DialogUtils.showMessage(getContext(), "\"" + arr[i] + "\"不得超过6个字");
                return;
            }
        }
        ((BaseFragment.FragmentListener) getActivity()).onFragCallback(new FragCallback(etContent.getText().toString().trim()));
    }

    @Override
    protected void initViews() {
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateConfirmState();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.showKeyboard(getContext(), etContent);
            }
        }, 200);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_info_add_tag;
    }

    /**
     * The confirm state is set only from text changes here, not when the screen first opens.
     */
    public void updateConfirmState() {
        if (etContent.length() == 0 || TextUtils.isEmpty(etContent.getText().toString().trim())) {
            getConfirmView().setTextColor(ContextCompat.getColor(getActivity(), R.color.text_gray_new_99));
            getConfirmView().setClickable(false);
        } else {
            getConfirmView().setTextColor(ContextCompat.getColor(getActivity(), R.color.dot_orange));
            getConfirmView().setClickable(true);
        }
    }

    public TextView getConfirmView() {
        if (confirmView == null) {
            confirmView = ((SimpleActivity) getActivity()).getRightText();
        }
        return confirmView;
    }

}
