/*
 * Base for the main screen, which puts the main content and a side menu into a SlidingMenu through
 * a SlidingMenuHelper. onCreate builds the helper, and every setContentView path and behind-view
 * call goes through it, so initSlidingMenu may run only after onCreate. initSlidingMenu loads both
 * layouts, tunes the menu and puts MainFragment and MenuFragment in their frames, reusing ones the
 * fragment manager kept. It also adds the scaling effects for menu and content. Key, lifecycle and
 * state-saving calls go to the helper, and findViewById falls back to it.
 */
package com.alex.e.base;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alex.e.R;
import com.alex.e.fragment.misc.MainFragment;
import com.alex.e.fragment.misc.MenuFragment;
import com.alex.e.thirdparty.slidingmenu.SlidingMenu;
import com.alex.e.thirdparty.slidingmenu.app.SlidingMenuHelper;
import com.alex.e.ui.base.BaseActivityV2;
import com.alex.app.util.ScreenUtils;
import com.alex.app.util.StatusBarUtil;

public class MainBaseActivity extends BaseActivityV2 {

    protected SlidingMenu slidingMenu;
    protected MainFragment mainFragment;
    protected MenuFragment menuFragment;

    /**
     * Menu缩效果
     */
    private SlidingMenu.CanvasTransformer createBehindTransformer() {
        return new SlidingMenu.CanvasTransformer() {

            @Override
            public void transform(Canvas canvas, float percentOpen) {
                // Grows the menu from 0.75 when closed to 1.0 when fully open; halfway open gives
                // 0.5 * 0.25 + 0.75 = 0.875. The pivot is half a width left of the canvas, at
                // mid-height.
                float scale = (float) (percentOpen * 0.25 + 0.75);
                canvas.scale(scale, scale, -canvas.getWidth() / 2, canvas.getHeight() / 2);
            }
        };
    }

    /**
     * Content缩效果
     */
    private SlidingMenu.CanvasTransformer createAboveTransformer() {
        return new SlidingMenu.CanvasTransformer() {

            @Override
            public void transform(Canvas canvas, float percentOpen) {
                // Shrinks the content from 1.0 to 0.75 as the menu opens, the mirror of the menu
                // scale. Halfway open gives 1 - 0.125 = 0.875, the same value as the menu. The
                // pivot is the left edge at mid-height.
                float scale = (float) (1 - percentOpen * 0.25);
                canvas.scale(scale, scale, 0, canvas.getHeight() / 2);
            }
        };
    }

    /**
     * 设置侧滑界面的布局
     */
    public void setBehindLayout(int id) {
        // Inflated without a parent; setBehindContentView then supplies MATCH_PARENT params in
        // place of the XML root's.
        View v = getLayoutInflater().inflate(id, null);
        setBehindContentView(v);
    }

    /**
     * 派发Intent
     */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the main fragment gets the result. mainFragment is null until initSlidingMenu runs.
        mainFragment.onActivityResult(requestCode, resultCode, data);
    }

    private SlidingMenuHelper menuHelper;

    /**
     * 添加侧滑界面的布局
     */
    public void addBehindView(View v, ViewGroup.LayoutParams params) {
        // menuHelper is created in onCreate, so this must not run earlier.
        menuHelper.setBehindContentView(v, params);
    }

    protected void initSlidingMenu() {
        setBehindLayout(R.layout.sm_menu);
        setContentView(R.layout.sm_content);
        // The menu object comes from the helper and exists only after its setup.
        slidingMenu = getSlidingMenu();
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.setBehindScrollScale(0.25f);
        // 设置触摸屏幕的模式
        slidingMenu.setTouchModeAbove(0);
        slidingMenu.setTouchModeBehind(0);
        // Reuses fragments the manager still holds under the "Main" and "Menu" tags, so a
        // recreated activity does not add duplicates; replace then puts them back in their frames.
        // commitAllowingStateLoss keeps these commits from throwing if state has already been
        // saved.
        mainFragment = (MainFragment) getSupportFragmentManager().findFragmentByTag("Main");
        if (mainFragment == null) {
            mainFragment = new MainFragment();
        }
        menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentByTag("Menu");
        if (menuFragment == null) {
            menuFragment = new MenuFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mainFragment, "Main").commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, menuFragment, "Menu").commitAllowingStateLoss();
        slidingMenu.setMode(0);
        // 设置渐变或者缩放的效果
        slidingMenu.setBehindScrollScale(0.0f);
        slidingMenu.setBehindCanvasTransformer(createBehindTransformer());
        slidingMenu.setAboveCanvasTransformer(createAboveTransformer());

        // Only when ScreenUtils.isMarshmallowOrLater holds: status-bar text turns non-dark while
        // the menu is open and dark again when it closes. Each callback first checks getActivity
        // for null.
        if (ScreenUtils.isMarshmallowOrLater()) {
            slidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
                @Override
                public void onOpened() {
                    if (getActivity() != null) {
                        StatusBarUtil.setDarkStatusBarText(getActivity(), false);
                        setWindowStatusTransparent();
                    }
                }
            });

            slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
                @Override
                public void onClosed() {
                    if (getActivity() != null) {
                        StatusBarUtil.setDarkStatusBarText(getActivity(), true);
                        setWindowStatusTransparent();
                    }
                }
            });
        }

    }

    public SlidingMenu getSlidingMenu() {
        return menuHelper.getSlidingMenu();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // When the activity's own lookup returns null, the helper is asked, so callers can find
        // views the helper holds.
        if (v == null)
            return menuHelper.findViewById(id);
        return v;
    }

    public void releaseSlidingMenu() {
        menuHelper.release();
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        // mainFragment is null before initSlidingMenu, and reentry results are dropped until then.
        if (mainFragment != null) {
            mainFragment.handleTransitionIntent(resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menuHelper = new SlidingMenuHelper(this);
        menuHelper.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The helper handles the key first; super is called only if the helper returns false.
        return menuHelper.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        menuHelper.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The helper writes its state into the bundle before super saves the rest.
        menuHelper.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    public void setBehindContentView(View view) {
        addBehindView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(int layoutResID) {
        // Both shorter overloads lead to the three-argument one with MATCH_PARENT params, so the
        // helper always gets the same view and params as the activity.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View v) {
        setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View v, ViewGroup.LayoutParams params) {
        super.setContentView(v, params);
        // The helper receives the content after the activity has set it.
        menuHelper.setContentView(v, params);
    }

}
