/*
 * Looks up by id the four views AlbumFragment uses, stores them in its fields, and clears them
 * again on unbind.
 */
package com.alex.e.fragment.misc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.thirdparty.photoview.PhotoView;

public class AlbumFragment_ViewBinding implements Unbinder {
    private AlbumFragment target;

    @UiThread
    public AlbumFragment_ViewBinding(AlbumFragment target, View source) {
        this.target = target;

        // Each lookup is required, so a missing view or one of the wrong type fails here at bind
        // time rather than later in the fragment.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", PhotoView.class);
        target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumbnail'", ImageView.class);
        target.mSwitcher = Utils.findRequiredViewAsType(source, R.id.switcher, "field 'mSwitcher'", ViewSwitcher.class);
        target.mThumbLayout = Utils.findRequiredView(source, R.id.thumbLayout, "field 'mThumbLayout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumFragment target = this.target;
        // A second unbind throws, because the first call drops the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these are nulled, callbacks that reach the fragment late see null views, which is
        // why showImageView checks mSwitcher.
        target.imageView = null;
        target.thumbnail = null;
        target.mSwitcher = null;
        target.mThumbLayout = null;
    }
}
