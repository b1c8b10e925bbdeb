/* Stand-in for RxJava 2's functions.Function under its obfuscated name (served: rxjava 2.2.21). */
package io.reactivex.c;

public interface e_2<T, R> extends io.reactivex.functions.Function<T, R> {
}
