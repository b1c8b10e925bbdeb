/*
 * Sets the content view through data binding during onCreate and keeps the generated binding for
 * subclasses, using the layout from getLayoutId.
 */
package com.alex.e.ui.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;

public abstract class BaseActivityV3<T extends ViewDataBinding> extends BaseActivityV2 {
    protected T binding;

    protected abstract int getLayoutId();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, and binding stays null until this line runs.
        binding = DataBindingUtil.setContentView(this, getLayoutId());
    }
}
