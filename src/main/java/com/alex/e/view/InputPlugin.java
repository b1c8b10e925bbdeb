/*
 * Base for the input-panel plugins. It holds the host activity, the container that plugin views
 * are added to, an inflater and an optional label, and it hands results to a ResultListener.
 * Subclasses supply getIcon and override onClick, onShow or onActivityResult. The plugin serves as
 * its own click and touch listener, and the defaults do nothing.
 */
package com.alex.e.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.alex.e.base.BaseActivity;

public abstract class InputPlugin implements View.OnClickListener, View.OnTouchListener {

    protected BaseActivity activity;
    protected InputPluginContainer container;
    protected LayoutInflater inflater;
    protected String label = null;
    protected ResultListener listener;

    protected abstract Drawable getIcon();

    public InputPlugin(BaseActivity activity, InputPluginContainer container) {
        this.activity = activity;
        this.container = container;
        inflater = LayoutInflater.from(activity);
    }

    public Drawable loadDrawable(int res) {
        return ContextCompat.getDrawable(activity, res);
    }

    /**
     * Empty by default; plugins that launch through startForResult get results only if the host
     * forwards them here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void startForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public void setListener(ResultListener resultListener) {
        listener = resultListener;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public void onClick(View v) {

    }

    public View.OnClickListener getClickListener() {
        return this;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    public View.OnTouchListener getTouchListener() {
        return this;
    }

    /** 释放对Activity的引用 **/
    public void detach() {
        activity = null;
    }

    public void onShow() {}

    public String getLabel() {
        return label;
    }

    public BaseActivity getActivity() {
        return activity;
    }
}
