package com.alex.e.thirdparty.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages swing about their bottom centre, up to 20 degrees one page away, like cards on a pin.
 */
public class RotatePageTransformer implements ViewPager.PageTransformer {

    private static final float MAX_ROTATION = 20f;

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.max(-1f, Math.min(1f, position));
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight());
        page.setRotation(MAX_ROTATION * offset);
    }
}
