/*
 * DisposableSubscriber that routes onNext to next. Completion goes to onTerminate, and so does an
 * error after its message is logged; both hooks do nothing by default.
 */
package com.alex.app.net;

import com.alex.app.util.LogUtil;

public class DefaultRxSubscriber<T> extends io.reactivex.subscribers.DisposableSubscriber<T> {

    @Override
    public void onComplete() {
        onTerminate();
    }

    @Override
    public void onError(Throwable t) {
        if (t != null) {
            LogUtil.logMessage("onError " + t.getMessage());
        }
        onTerminate();
    }

    @Override
    public void onNext(T t) {
        next(t);
    }

    public void next(T t) {

    }


    public void onTerminate() {

    }
}
