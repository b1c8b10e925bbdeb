/*
 * DisposableObserver that hands each value to next and routes both completion and error into one
 * onTerminate hook. An error is only logged by its message and is not rethrown.
 */
package com.alex.app.misc;

import com.alex.app.util.LogUtil;

/**
 * 对RxJava的Subscriber进行封装，去除事件源的概念，只关注需要的onNext()
 */
public abstract class ValueSubscriber<T> extends io.reactivex.observers.DisposableObserver<T> {

    public abstract void next(T t);

    public void onTerminate() {
    }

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
}
