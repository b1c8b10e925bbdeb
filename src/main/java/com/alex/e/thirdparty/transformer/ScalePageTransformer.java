package com.alex.e.thirdparty.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The centred page is full size and its neighbours are drawn at 80%, so with a page margin the
 * edges of the side pages peek in beside a larger middle one.
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.8f;

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1 - (1 - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
