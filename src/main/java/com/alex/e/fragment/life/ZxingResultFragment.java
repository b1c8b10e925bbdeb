/*
 * Shows scanned text in an editable field with a copy button. newInstance stores the text under
 * "0", initViews reads it and wires the button, and loadData puts it into the field.
 */
package com.alex.e.fragment.life;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.app.util.AppHelper;
import com.alex.e.R;
import com.alex.e.base.BaseFragment;

public class ZxingResultFragment extends BaseFragment {

    @BindView(R.id.et_result)
    EditText mEtResult;
    @BindView(R.id.tv_copy)
    TextView mTvCopy;

    /**
     * Defaults to an empty string until initViews reads the argument.
     */
    private String resultText = "";

    public static ZxingResultFragment newInstance(String result) {
        Bundle args = new Bundle();
        ZxingResultFragment fragment = new ZxingResultFragment();
        args.putString("0", result);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        resultText = bundle.getString("0");
        mTvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the field's current contents, so any edits the user made are copied, not
                // the original text.
                AppHelper.copyToClipboard(mEtResult.getText().toString(), null);
            }
        });
    }

    @Override
    protected void loadData() {
        mEtResult.setText(resultText);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zxing_result;
    }
}
