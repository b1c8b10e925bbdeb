/*
 * Glide request listener with two overridable hooks: onLoadFinished runs on both failure and
 * success, and onResourceLoaded runs only on success, after it. Both callbacks return false, so
 * Glide still does its own handling of the target.
 */
package com.alex.app.misc;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class GlideRequestListener<T, R> implements RequestListener<T, R> {

    protected void onLoadFinished() {

    }

    protected void onResourceLoaded(R resource) {

    }

    @Override
    public boolean onException(Exception e, T model, Target<R> target, boolean isFirstResource) {
        onLoadFinished();
        return false;
    }

    @Override
    public boolean onResourceReady(R resource, T model, Target<R> target, boolean isFromMemoryCache, boolean isFirstResource) {
        onLoadFinished();
        onResourceLoaded(resource);
        return false;
    }


}
