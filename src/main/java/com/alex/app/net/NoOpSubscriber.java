/*
 * Subscriber whose next ignores values; the work is done earlier, in doOnNext.
 */
package com.alex.app.net;

import com.alex.app.misc.ValueSubscriber;

public class NoOpSubscriber<T> extends ValueSubscriber<T> {

    @Override
    public void next(T t) {

    }
}
