/*
 * Result consumer that first runs ResultConsumer's handling and the subclass's next. It then
 * passes any Result to ResultHandler.handleResultAutoBack with the stored context and finish flag,
 * and skips that UI step when no context was given.
 */
package com.alex.app.net;

import android.content.Context;

import com.alex.e.bean.misc.Result;

public abstract class ContextResultConsumer<T> extends ResultConsumer<T> {
    private Context mContext;
    private boolean isfinish = false;

    public ContextResultConsumer(Context context, boolean isfinish) {
        this.mContext = context;
        this.isfinish = isfinish;

    }

    public ContextResultConsumer(Context context) {
        this.mContext = context;
    }

    @Override
    public abstract void next(T value) throws Exception;

    @Override
    public void accept(T value) throws Exception {
        super.accept(value);
        if (value instanceof Result) {
            if (mContext != null) {
                ResultHandler.handleResultAutoBack(mContext, (Result) value, isfinish);
            }
        }
    }
}
