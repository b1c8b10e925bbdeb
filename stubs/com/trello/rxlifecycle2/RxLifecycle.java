/* Stand-in for RxLifecycle 2's RxLifecycle (rxlifecycle is not on the class path): transformers that end a
   stream at a given lifecycle event, or at the event that closes the one current at subscription. */
package com.trello.rxlifecycle2;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

public final class RxLifecycle {
    private RxLifecycle() {
    }

    public static <T, E> LifecycleTransformer<T> bindUntilEvent(Observable<E> lifecycle, final E event) {
        return new LifecycleTransformer<T>(lifecycle.filter(new Predicate<E>() {
            @Override
            public boolean test(E e) {
                return e.equals(event);
            }
        }));
    }

    public static <T, E> LifecycleTransformer<T> bind(Observable<E> lifecycle, Function<E, E> correspondingEvents) {
        return new LifecycleTransformer<T>(Observable.combineLatest(
                lifecycle.take(1).map(correspondingEvents), lifecycle.skip(1),
                new BiFunction<E, E, Boolean>() {
                    @Override
                    public Boolean apply(E bindUntil, E current) {
                        return current.equals(bindUntil);
                    }
                }).filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean ended) {
                        return ended;
                    }
                }));
    }
}
