/* Stand-in for RxJava 2's functions.Consumer under its obfuscated name (served: rxjava 2.2.21). */
package io.reactivex.c;

public interface d_2<T> extends io.reactivex.functions.Consumer<T> {
}
