/*
 * A single shared, stateless transformer serves every element type through compose, for
 * Observable, Flowable and Single alike. The silent-subscribe path never switches back to the main
 * thread, so its empty consumer and its error logger run on an io thread.
 */
package com.alex.app.util;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * Thread switching for requests. Every transformer here subscribes on the io scheduler and
 * delivers on the main thread, since callers touch views in their consumers; the names only say
 * where the caller's emphasis lies. The one-argument methods start a request whose result nobody
 * reads, ignoring its errors.
 */
public class RxSchedulers {

    /**
     * The transformer holds no state, so one instance is reused everywhere; applySchedulers
     * narrows the wildcard type for each call.
     */
    private static final IoToMain<?> IO_TO_MAIN = new IoToMain<>();

    /**
     * Logs the error instead of rethrowing it. Without an error consumer, RxJava would send the
     * failure to its global error handler, which crashes the app by default.
     */
    private static final Consumer<Throwable> IGNORE_ERROR = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            LogUtil.logMessage("ignored: " + throwable);
        }
    };

    /**
     * The unchecked cast is harmless because IoToMain passes items through unchanged and never
     * depends on their type.
     */
    @SuppressWarnings("unchecked")
    public static <T> IoToMain<T> applySchedulers() {
        return (IoToMain<T>) IO_TO_MAIN;
    }

    /**
     * This method, io, mainThread and ioToMainSingle all return the same instance and apply the
     * same io-to-main switch.
     */
    public static <T> IoToMain<T> ioToMain() {
        return applySchedulers();
    }

    public static <T> IoToMain<T> io() {
        return applySchedulers();
    }

    public static <T> IoToMain<T> mainThread() {
        return applySchedulers();
    }

    public static <T> IoToMain<T> ioToMainSingle() {
        return applySchedulers();
    }

    public static <T> void applySchedulers(ObservableSource<T> source) {
        subscribeSilently(source);
    }

    public static <T> void execute(ObservableSource<T> source) {
        subscribeSilently(source);
    }

    public static <T> void subscribeSilently(ObservableSource<T> source) {
        // The returned Disposable is discarded, so the request cannot be cancelled and runs until
        // it completes or fails.
        Observable.wrap(source).subscribeOn(Schedulers.io())
                .subscribe(Functions.<T>emptyConsumer(), IGNORE_ERROR);
    }

    public static class IoToMain<T> implements ObservableTransformer<T, T>, FlowableTransformer<T, T>,
            SingleTransformer<T, T> {

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            // subscribeOn runs the subscription and the upstream work on io; observeOn then
            // delivers each item, and any error, on the main looper.
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public Publisher<T> apply(Flowable<T> upstream) {
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public SingleSource<T> apply(Single<T> upstream) {
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }
}
