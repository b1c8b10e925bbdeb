/*
 * Extends BannerHostView with one callback that receives a banner count.
 */
package com.alex.e.j.contract;

import com.alex.e.ui.view.BannerHostView;

public interface BannerView extends BannerHostView {
    void showBanner(int count);
}
