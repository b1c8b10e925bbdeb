/*
 * Shared base for the registration fragments: a message-dialog helper, a helper that puts an error
 * into the host's title (the host must be a SimpleActivity or the cast fails), and cached access
 * to the user settings.
 */
package com.alex.e.fragment.user.register;

import android.databinding.ViewDataBinding;

import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.bean.global.UserConfig;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.ui.base.BaseBindingFragment;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.GlobalConfig;

public abstract class BaseRegisterFragment<T extends HostViewPresenter, Binding extends ViewDataBinding> extends BaseBindingFragment<T, Binding> {

    protected void showMessage(String msg) {
        DialogUtils.showMessage(getContext(), msg);
    }

    protected void showTitleError(String msg) {
        ((SimpleActivity) getActivity()).setTitleText(msg);
    }

    private UserConfig userConfig;

    /**
     * Lazily cached: read from the global setting on the first call, then reused for the
     * fragment's life.
     */
    protected UserConfig getUserConfig() {
        if (userConfig == null) {
            userConfig = GlobalConfig.getGlobalSetting().user;
        }
        return userConfig;
    }
}
