/*
 * Base for doOnNext callbacks on API results. It logs each Result, reacts to a few action codes
 * itself and then passes the value to the subclass's next. A value that is not a Result goes
 * straight to next.
 */
package com.alex.app.net;

import android.text.TextUtils;

import com.alex.app.util.DeviceUtils;
import com.alex.app.util.LogUtil;
import com.alex.app.util.LoginChecker;
import com.alex.app.util.ToastUtil;
import com.alex.e.bean.misc.Result;

public abstract class ResultConsumer<T> extends EmptyConsumer<T> {

    public abstract void next(T value) throws Exception;

    @Override
    public void accept(T value) throws Exception {
        super.accept(value);

        if (value instanceof Result) {
            Result result = (Result) value;
            if (result != null) {
                LogUtil.logResult(result.toString());
            }
            // The synthetic reply that HeaderInterceptor builds after a failed send ends here:
            // next is skipped, so subclasses never see it.
            if (TextUtils.equals(result.action, "sty_out_of_network")) {
                if (!TextUtils.isEmpty(result.value)) {
                }
                return;
            }
            if (TextUtils.equals(result.action, "must_login")) {
            } else if (TextUtils.equals(result.action, "forbid")) {
            }

            // A rejected login key shows the server's message and clears the stored key, but next
            // still runs afterwards.
            if (TextUtils.equals(result.action, "user_login_key_error")) {
                ToastUtil.show(result.value);
                LoginChecker.clearLoginKey();
            }

            // An empty or failed auth calls DeviceUtils.resetTimeOffset(), and next still runs
            // afterwards.
            if (TextUtils.equals(result.action, "auth_empty") || TextUtils.equals(result.action, "auth_fail")) {
                DeviceUtils.resetTimeOffset();
            }
        }

        next(value);
    }
}
