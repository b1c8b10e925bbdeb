/*
 * Supplies an RxLifecycle transformer that requests compose in to end with the view.
 */
package com.alex.app.net;

public interface ViewLifecycleProvider {

    <T> com.trello.rxlifecycle2.LifecycleTransformer<T> bindUntilDestroyView();
}
