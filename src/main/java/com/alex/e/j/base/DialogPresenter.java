/*
 * Shows a data-bound alert dialog whose message is the given text. Its close icon only dismisses
 * it, while its login button dismisses it and ends the host activity with result code 1002.
 * Context and activity come from the host through HostViewPresenter.
 */
package com.alex.e.j.base;

import android.databinding.DataBindingUtil;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.alex.e.R;
import com.alex.e.binding.DialogRegisteredBinding;
import com.alex.e.ui.base.BaseView;
import com.alex.app.util.DialogUtils;

public abstract class DialogPresenter<T extends BaseView> extends HostViewPresenter<T> {
    public DialogPresenter(T host) {
        super(host);
    }

    public void showRegisteredDialog(String string) {
        AlertDialog.Builder builder = DialogUtils.newAlertBuilder(getContext());
        DialogRegisteredBinding binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.dialog_registered, null, false);
        builder.setView(binding.getRoot());
        // The dialog is built before the listeners are attached because both click handlers
        // capture it to dismiss it.
        AlertDialog dialog = builder.create();
        binding.closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        binding.mainMessage.setText(string);
        binding.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getActivity().setResult(1002);
                getActivity().finish();
            }
        });
        dialog.show();
    }
}
