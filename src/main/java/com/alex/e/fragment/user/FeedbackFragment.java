/*
 * Creates a fragment that shows the feedback layout. newInstance stores one string argument under
 * key "0", and initViews reads that same key back. The loadData and onPreDestroy hooks from
 * BaseFragment do nothing here.
 */
package com.alex.e.fragment.user;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.base.BaseFragment;

public class FeedbackFragment extends BaseFragment {
    // Bound by FeedbackFragment_ViewBinding.
    TextView mTvSysVersion, mTvClientVersion, mTvPhoneVersion, mTvUserName;
    EditText mEtPhoneNum, mEtContent;

    /**
     * The string goes under key "0", the key initViews reads, so the two must change together.
     */
    public static FeedbackFragment newInstance(String param1) {
        Bundle args = new Bundle();
        args.putString("0", param1);

        FeedbackFragment fragment = new FeedbackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPreDestroy() {

    }

    @Override
    protected void initViews() {
        getArguments().getString("0");
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_new;
    }
}
