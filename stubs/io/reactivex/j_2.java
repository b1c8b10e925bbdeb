/* Stand-in for RxJava 2's ObservableSource under its obfuscated name (served: rxjava 2.2.21). */
package io.reactivex;

public interface j_2<T> extends ObservableSource<T> {
}
