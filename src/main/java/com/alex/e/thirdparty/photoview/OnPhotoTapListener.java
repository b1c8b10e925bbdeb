package com.alex.e.thirdparty.photoview;

import android.widget.ImageView;

/**
 * Told of a single tap on the photo, with where it fell as fractions (0 to 1) of the displayed
 * photo's width and height.
 */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
