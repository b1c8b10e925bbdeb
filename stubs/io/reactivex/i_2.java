/* Stand-in for RxJava 2's Observable under its obfuscated name (served: io.reactivex.rxjava2:rxjava 2.2.21):
   an Observable that wraps a real one and hands each obfuscated operator on to the real operator. */
package io.reactivex;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class i_2<T> extends Observable<T> implements j_2<T> {
    private final ObservableSource<T> source;

    public i_2(ObservableSource<T> source) {
        this.source = source;
    }

    @SuppressWarnings("unchecked")
    public static <T> i_2<T> of(ObservableSource<? extends T> source) {
        return source instanceof i_2 ? (i_2<T>) source : new i_2<T>((ObservableSource<T>) source);
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }

    /** just(item) */
    public static <T> i_2<T> a(T item) {
        return of(Observable.just(item));
    }

    /** timer(delay, unit) */
    public static i_2<Long> a(long delay, TimeUnit unit) {
        return of(Observable.timer(delay, unit));
    }

    /** fromCallable(supplier) */
    public static <T> i_2<T> b(Callable<? extends T> supplier) {
        return of(Observable.<T>fromCallable(supplier));
    }

    /** compose(transformer) */
    public final <R> i_2<R> a(ObservableTransformer<? super T, ? extends R> composer) {
        return of(compose(composer));
    }

    /** observeOn(scheduler) */
    public final i_2<T> a(Scheduler scheduler) {
        return of(observeOn(scheduler));
    }

    /** subscribe(observer) */
    public final void a(Observer<? super T> observer) {
        subscribe(observer);
    }

    /** doOnError(consumer) */
    public final i_2<T> a(Consumer<? super Throwable> onError) {
        return of(doOnError(onError));
    }

    /** concatMap(mapper) */
    public final <R> i_2<R> a(Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
        return of(concatMap(mapper));
    }

    /** subscribeOn(scheduler) */
    public final i_2<T> b(Scheduler scheduler) {
        return of(subscribeOn(scheduler));
    }

    /** doOnNext(consumer) */
    public final i_2<T> b(Consumer<? super T> onNext) {
        return of(doOnNext(onNext));
    }

    /** flatMap(mapper) */
    public final <R> i_2<R> b(Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
        return of(flatMap(mapper));
    }

    /** doOnSubscribe(consumer), the disposable passed under its obfuscated type */
    public final i_2<T> c(final Consumer<? super io.reactivex.a.b_2> onSubscribe) {
        return of(doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable d) throws Exception {
                onSubscribe.accept(io.reactivex.a.b_2.wrap(d));
            }
        }));
    }

    /** map(mapper) */
    public final <R> i_2<R> c(Function<? super T, ? extends R> mapper) {
        return of(map(mapper));
    }

    /** subscribe(onNext) */
    public final Disposable d(Consumer<? super T> onNext) {
        return subscribe(onNext);
    }
}
