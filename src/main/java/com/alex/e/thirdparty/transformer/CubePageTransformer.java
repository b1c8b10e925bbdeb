package com.alex.e.thirdparty.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages are the faces of a turning cube: each turns up to 90 degrees about the edge it shares
 * with its neighbour.
 */
public class CubePageTransformer implements ViewPager.PageTransformer {

    private static final float MAX_ROTATION = 90f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setRotationY(0f);
            return;
        }
        page.setPivotX(position < 0 ? page.getWidth() : 0f);
        page.setPivotY(page.getHeight() / 2f);
        page.setRotationY(MAX_ROTATION * position);
    }
}
