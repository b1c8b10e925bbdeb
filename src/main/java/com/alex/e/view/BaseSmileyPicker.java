/*
 * Base panel for an emoji picker that trades places with the soft keyboard. Its context must be an
 * Activity, because each show or hide casts it to one. show closes the keyboard and reveals the
 * panel 300 ms later. hideForEdit hides the panel and reopens the keyboard on the EditText given
 * through setEditText.
 */
package com.alex.e.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alex.app.util.KeyboardUtil;

public abstract class BaseSmileyPicker extends LinearLayout {

    /**
     * Read by subclasses; stays 0 until setType is called.
     */
    protected int type = 0;
    private EditText editText;

    public BaseSmileyPicker(Context context) {
        super(context);
    }

    public BaseSmileyPicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public BaseSmileyPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show() {
        KeyboardUtil.hideKeyboard((Activity) getContext());
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.VISIBLE);
            }
        }, 300);
    }

    public void hideForEdit(){
        setVisibility(View.GONE);
        KeyboardUtil.showKeyboard((Activity) getContext(),editText);
    }
    public void hide(){
        setVisibility(GONE);
        KeyboardUtil.hideKeyboard((Activity) getContext());
    }

    public EditText getEditText() {
        return editText;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void setType(int type) {
        this.type = type;
    }
}
