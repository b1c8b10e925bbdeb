/* Stand-in for RxJava 2's observers.DisposableObserver under its obfuscated name (served: rxjava 2.2.21). */
package io.reactivex.f;

public abstract class a_2<T> extends io.reactivex.observers.DisposableObserver<T> {
}
