/* Stand-in for RxJava 2's Flowable under its obfuscated name (served: io.reactivex.rxjava2:rxjava 2.2.21):
   a Flowable that wraps a real one and hands each obfuscated operator on to the real operator. */
package io.reactivex;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

public class c_2<T> extends Flowable<T> {
    private final Publisher<T> source;

    public c_2(Publisher<T> source) {
        this.source = source;
    }

    @SuppressWarnings("unchecked")
    public static <T> c_2<T> of(Publisher<? extends T> source) {
        return source instanceof c_2 ? (c_2<T>) source : new c_2<T>((Publisher<T>) source);
    }

    @Override
    protected void subscribeActual(Subscriber<? super T> subscriber) {
        source.subscribe(subscriber);
    }

    /** just(item) */
    public static <T> c_2<T> a(T item) {
        return of(Flowable.just(item));
    }

    /** compose(transformer) */
    public final <R> c_2<R> a(FlowableTransformer<? super T, ? extends R> composer) {
        return of(compose(composer));
    }

    /** subscribe(subscriber) */
    public final void a(Subscriber<? super T> subscriber) {
        subscribe(subscriber);
    }

    /** filter(predicate) */
    public final c_2<T> a(io.reactivex.c.g<? super T> predicate) {
        return of(filter(predicate));
    }

    /** subscribeOn(scheduler) */
    public final c_2<T> b(Scheduler scheduler) {
        return of(subscribeOn(scheduler));
    }

    /** doOnNext(consumer) */
    public final c_2<T> b(Consumer<? super T> onNext) {
        return of(doOnNext(onNext));
    }

    /** map(mapper) */
    public final <R> c_2<R> b(Function<? super T, ? extends R> mapper) {
        return of(map(mapper));
    }
}
