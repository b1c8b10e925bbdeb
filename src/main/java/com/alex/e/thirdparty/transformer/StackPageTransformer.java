package com.alex.e.thirdparty.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The next page lies still under the current one, which slides off over it: pages to the right
 * are held in place (their slide cancelled) and fade in as they come up.
 */
public class StackPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        if (position <= 0) {
            page.setTranslationX(0f);
            page.setAlpha(1f);
        } else if (position <= 1) {
            page.setTranslationX(-page.getWidth() * position);
            page.setAlpha(1 - position);
        } else {
            page.setAlpha(0f);
        }
    }
}
