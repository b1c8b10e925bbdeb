/*
 * Subscriber that intercepts the offline Result built by HeaderInterceptor. It toasts that
 * Result's value, if any, and calls onError(null) instead of passing it on; every other value goes
 * to ValueSubscriber's onNext.
 */
package com.alex.app.net;

import android.text.TextUtils;

import com.alex.app.misc.ValueSubscriber;
import com.alex.e.bean.misc.Result;
import com.alex.app.util.ToastUtil;

public abstract class ResultSubscriber<T> extends ValueSubscriber<T> {

    @Override
    public void onNext(T t) {
        if (t instanceof Result) {
            Result result = (Result) t;
            if (TextUtils.equals(result.action, "sty_out_of_network")) {
                if (!TextUtils.isEmpty(result.value)) {
                    ToastUtil.show(result.value);
                }
                onError(null);
                return;
            }

            if (TextUtils.equals(result.action, "must_login")) {
            } else if (TextUtils.equals(result.action, "forbid")) {
            }
        }

        super.onNext(t);
    }
}
