package com.alex.e.thirdparty.flashview;

/**
 * Told of a tap on a FlashView page. The position is the pager's, which keeps counting past the
 * last image; position % image count is the image.
 */
public interface OnPageClickListener {
    void onClick(int position);
}
