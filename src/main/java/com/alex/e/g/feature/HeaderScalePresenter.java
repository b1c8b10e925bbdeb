/*
 * Scales a logo view as a scroll offset changes, shrinking it in proportion to how far the offset
 * has moved relative to the header height given to setHeaderHeight.
 */
package com.alex.e.g.feature;

import android.view.View;

import com.alex.e.j.contract.SearchView2;
import com.alex.e.g.base.PresenterBase;

public class HeaderScalePresenter extends PresenterBase<SearchView2> {

    private int headerHeight;
    private int lastScrollY;

    public HeaderScalePresenter(SearchView2 view) {
        super(view);
    }

    public void setHeaderHeight(int height) {
        this.headerHeight = height;
    }

    public void onScrolled(int dy, View logo) {
        // Offsets within 20 of the last applied one are ignored, and lastScrollY only moves when a
        // change is applied.
        if(Math.abs(lastScrollY - dy) > 20){
            // For dy -100 and header height 400 this gives 0.75, so the logo is scaled to
            // 0.75*0.7+0.3 = 0.825; a zero dy or an unset height gives 1.
            float scale = Math.max(0, dy == 0 || headerHeight == 0 ? 1: 1 - (-dy)*1.0f/headerHeight);
            if (scale > 0.35f && logo != null){
                logo.animate().scaleY(scale*0.7f + 0.3f).scaleX(scale*0.7f + 0.3f).start();
            }
            lastScrollY = dy;
        }
    }
}
