/* Stand-in for RxJava 2's subscribers.DisposableSubscriber under its obfuscated name (served: rxjava 2.2.21). */
package io.reactivex.j;

public abstract class a_2<T> extends io.reactivex.subscribers.DisposableSubscriber<T> {
}
