/*
 * Handles only the ACTION_FOO intent, by logging how long an Rx chain takes from its creation to
 * delivery. logInitTime captures the current time, passes it through map unchanged, subscribes on
 * Schedulers.io() and logs the difference in next; errors are logged with their message.
 */
package com.alex.e.component;

import android.app.IntentService;
import android.content.Intent;

import com.alex.app.misc.ValueSubscriber;
import com.alex.app.util.LogUtil;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class InitIntentService extends IntentService {

    private static final String ACTION_FOO = "com.alex.e.component.action.FOO";


    public InitIntentService() {
        super("InitIntentService");
    }

    private void logInitTime() {
        // The time is taken when just() is built on the service's worker thread, so the log shows
        // the delay until delivery on the io thread: captured at 1000 ms and delivered at 1003 ms
        // logs 3.
        Observable.just(Long.valueOf(System.currentTimeMillis())).map(new Function<Long, Long>() {
            @Override
            public Long apply(Long startTime) throws Exception {

                // An identity step; the value passes through unchanged.
                return startTime;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ValueSubscriber<Long>() {
            @Override
            public void next(Long startTime) {
                LogUtil.logMessage("初始化 main activity " + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onComplete() {
                super.onComplete();

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LogUtil.logMessage("main activity setData error " + e.getMessage());
            }
        });
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_FOO.equals(action)) {
                logInitTime();
            }
        }
    }

}
