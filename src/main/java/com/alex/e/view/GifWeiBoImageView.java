/*
 * Wraps an image view and an overlay image view inflated from weibo_list_img_gif. loadImage shows
 * the overlay only when the URL text contains ".gif", and it hands the actual loading to
 * ImageUtils.loadImageAuto together with the caller's isGif flag. The overlay therefore follows
 * the URL string, not the flag.
 */
package com.alex.e.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alex.e.R;
import com.alex.app.util.ImageUtils;

public class GifWeiBoImageView extends FrameLayout {

    private ImageView imageView;
    private ImageView gifView;
    private boolean is = false;

    public GifWeiBoImageView(@NonNull Context context) {
        super(context);
        initView();
    }

    public GifWeiBoImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GifWeiBoImageView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.weibo_list_img_gif, this);
        imageView = (ImageView) findViewById(R.id.iv_image);
        gifView = (ImageView) findViewById(R.id.iv_gif);
    }

    public void loadImage(String url, boolean isGif) {
         // url must be non-null. The match can fall anywhere in the string, so "a.gif?w=100" also
         // shows the overlay.
         gifView.setVisibility(url.contains(".gif") ? VISIBLE : GONE);
         ImageUtils.loadImageAuto(url, imageView, isGif, false);
    }

    /**
     * Exposes the inner image view so callers can work on it directly.
     */
    public ImageView getIv_image() {
        return imageView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
         super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setIs(boolean is) {
        this.is = is;
    }
}
