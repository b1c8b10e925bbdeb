package com.alex.e.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Inflates through data binding instead of ButterKnife, so the parent's unbinder stays null.
 */
public abstract class BindingDialogFragment<Binding extends ViewDataBinding>
        extends BaseDialogFragment {
    protected Binding binding;

    @Override
    @NonNull
    protected View inflateContentView(LayoutInflater inflater) {
        // No parent and no attach: the dialog supplies the container.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), null, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null if no dialog was ever built.
        if (binding != null) {
            binding.d();
        }
    }
}
