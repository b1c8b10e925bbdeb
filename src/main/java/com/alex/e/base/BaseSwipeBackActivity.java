/*
 * Base activity that logs each lifecycle step and wraps the page in a swipe-back gesture through
 * SwipeBackHelper. Swipe-back runs only on Lollipop or later and only while the switch flag is on.
 * The helper is set up in onCreate, attached in onPostCreate and released in onDestroy, each
 * behind the same isSwitchSwipeBack check, so the three calls stay paired. findViewById falls back
 * to the swipe-back layout when the normal lookup misses.
 */
package com.alex.e.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.alex.e.activity.main.MainActivity;
import com.alex.app.util.LogUtil;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeBackLayout;
import com.jude.swipbackhelper.SwipeListener;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public abstract class BaseSwipeBackActivity extends RxAppCompatActivity implements SwipeListener {

    /**
     * Read on every isSwitchSwipeBack call and cleared by disInitialSwipeBack. Clearing it after
     * onCreate has set the helper up makes onPostCreate and onDestroy skip their helper calls.
     */
    private boolean switchSwipeBack = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup runs before super.onCreate, ahead of any content the activity sets.
        if (isSwitchSwipeBack()) {
            initSwipBack();
        }
        super.onCreate(savedInstanceState);
        LogUtil.logActivityLifecycle(toString() + " onCreate");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.logActivityLifecycle(toString() + " onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isSwitchSwipeBack()) {
            SwipeBackHelper.onDestroy(this);
        }
        LogUtil.logActivityLifecycle(toString() + " onDestroy");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.logActivityLifecycle(toString() + " onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.logActivityLifecycle(toString() + " onStop");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.logActivityLifecycle(toString() + " onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.logActivityLifecycle(toString() + " onResume");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (isSwitchSwipeBack()) {
            SwipeBackHelper.onPostCreate(BaseSwipeBackActivity.this);
        }
    }


    private void initSwipBack() {
        SwipeBackHelper.onCreate(this);
        // The page gets a fixed chain of settings. Its first value comes from isinitSwipBack, so
        // MainActivity passes false there, and the activity itself is passed last.
        SwipeBackHelper.getCurrentPage(this)
                .b(isinitSwipBack())
                .b(150)
                .a(0.15f)
                .b(0.5f)
                .c(0)
                .c(0.4f)
                .a(true)
                .a(500)
                .c(false)
                .a(this);
    }

    /**
     * False only for MainActivity and its subclasses, true for every other activity.
     */
    private boolean isinitSwipBack() {
        return !(this instanceof MainActivity);
    }

    public void disInitialSwipeBack() {
        this.switchSwipeBack = false;
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // Falls back to the swipe-back layout only when the normal lookup returns null, swipe-back
        // is active and a layout exists.
        if (v == null && isSwitchSwipeBack() && getSwipeBackLayout() != null) {
            return getSwipeBackLayout().findViewById(id);
        }
        return v;
    }
    /**
     * The SwipeListener callbacks are empty here, so a subclass overrides only the ones it needs.
     */
    @Override
    public void onEdgeTouch() {

    }
	@Override
    public void onScrollToClose() {

    }
	@Override
    public void onScroll(float percent,int px) {

    }

    public SwipeBackLayout getSwipeBackLayout() {
        return SwipeBackHelper.getCurrentPage(this).getSwipeBackLayout();
    }

    public boolean isSwitchSwipeBack() {
        // Both the flag and API 21 or later are required; below Lollipop swipe-back is never used,
        // whatever the flag says.
        return switchSwipeBack && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public void setSwipeBackEnable(boolean enable) {
        // Does nothing while swipe-back is off, so callers need not check first.
        if (isSwitchSwipeBack()) {
            getSwipeBackLayout().setEnableGesture(enable);
        }
    }

}
