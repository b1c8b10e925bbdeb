package com.alex.e.thirdparty.slidingmenu.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alex.e.thirdparty.slidingmenu.SlidingMenu;

/**
 * Gives an activity a side menu. The activity passes on its content view, its menu (behind) view
 * and its lifecycle calls; after onCreate the content view has been put into the window, and
 * onPostCreate moves it into the SlidingMenu and puts the SlidingMenu in its place.
 */
public class SlidingMenuHelper {

    private static final String KEY_OPEN = "SlidingMenuHelper.open";

    private final Activity activity;
    private SlidingMenu slidingMenu;
    private View contentView;
    private View behindView;
    private boolean attached;

    public SlidingMenuHelper(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        slidingMenu = new SlidingMenu(activity);
    }

    /**
     * Attaches the menu to the window once both views are known, and reopens it if it was open
     * when the state was saved.
     */
    public void onPostCreate(Bundle savedInstanceState) {
        if (!attached && contentView != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            int index = 0;
            if (parent != null) {
                index = parent.indexOfChild(contentView);
                parent.removeView(contentView);
            } else {
                parent = (ViewGroup) activity.findViewById(android.R.id.content);
            }
            slidingMenu.setContent(contentView);
            parent.addView(slidingMenu, index, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            attached = true;
        }
        if (savedInstanceState != null && savedInstanceState.getBoolean(KEY_OPEN, false)) {
            slidingMenu.showMenu(false);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_OPEN, slidingMenu.isMenuShowing());
    }

    /**
     * The content view as the activity set it. The params are those the activity used, and the
     * menu fills itself with the view.
     */
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentView = view;
    }

    public void setBehindContentView(View view, ViewGroup.LayoutParams params) {
        behindView = view;
        slidingMenu.setMenu(view);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    /**
     * Looks the id up in the menu view, which is not in the window until onPostCreate.
     */
    public View findViewById(int id) {
        return behindView != null ? behindView.findViewById(id) : null;
    }

    /**
     * Back closes an open menu; the key is taken then.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
            slidingMenu.showContent();
            return true;
        }
        return false;
    }

    public void release() {
        slidingMenu.release();
    }
}
