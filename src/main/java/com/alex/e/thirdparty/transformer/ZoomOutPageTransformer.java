package com.alex.e.thirdparty.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages shrink and fade as they leave the centre, down to 85% size and 50% opacity one page
 * away; pages further off are hidden.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
            return;
        }
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        // Pulls the shrunk page towards the centre by the width it lost, so no gap opens to the
        // neighbour.
        float margin = page.getWidth() * (1 - scale) / 2;
        page.setTranslationX(position < 0 ? margin : -margin);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
