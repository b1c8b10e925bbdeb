package com.alex.e.view;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * The default animator without the cross-fade on change, so a row updated in place (a like, a
 * switch) does not flash.
 */
public class CustomItemAnimator extends DefaultItemAnimator {

    public CustomItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
