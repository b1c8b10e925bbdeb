/*
 * Consumer whose accept does nothing, used as the base that ResultConsumer extends.
 */
package com.alex.app.net;

public abstract class EmptyConsumer<T> implements io.reactivex.functions.Consumer<T> {
    @Override
    public void accept(T value) throws Exception {

    }
}
