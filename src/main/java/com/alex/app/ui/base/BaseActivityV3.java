/*
 * Activity base that inflates its layout through data binding in onCreate and keeps the generated
 * binding for subclasses.
 */
package com.alex.app.ui.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;

public abstract class BaseActivityV3<T extends ViewDataBinding> extends BaseActivityV2 {
    protected T binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so binding is still null during the superclass's
        // onCreate and subclasses can use it only after calling super.onCreate.
        binding = DataBindingUtil.setContentView(this, getLayoutId());
    }

    protected abstract int getLayoutId();

}
