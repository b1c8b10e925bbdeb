/* Stand-in for RxLifecycle 2's LifecycleTransformer under its obfuscated name (rxlifecycle is not on the class
   path); the real-named LifecycleTransformer implements it. */
package com.trello.rxlifecycle2;

import io.reactivex.FlowableTransformer;
import io.reactivex.ObservableTransformer;

public interface b_2<T> extends ObservableTransformer<T, T>, FlowableTransformer<T, T> {
}
