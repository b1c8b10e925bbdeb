/* Stand-in for RxJava 2's functions.Predicate under its obfuscated name (served: rxjava 2.2.21); test is written a. */
package io.reactivex.c;

public interface g<T> extends io.reactivex.functions.Predicate<T> {

    boolean a(T t) throws Exception;

    @Override
    default boolean test(T t) throws Exception {
        return a(t);
    }
}
