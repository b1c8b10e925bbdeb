/*
 * Dialog that shows a loading layout with a message read from the argument key "1". setupDialog
 * needs the arguments bundle set and mText bound before it runs.
 */
package com.alex.e.fragment.misc;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.base.BaseDialogFragment;

public class StyProgressDialogFragment extends BaseDialogFragment {
    @BindView(R.id.text)
    TextView mText;

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        Bundle arguments = getArguments();
        String msg = arguments.getString("1");
        mText.setText(msg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.loading_progressbar;
    }
}
