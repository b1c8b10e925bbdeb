/*
 * EditText that hides the soft keyboard itself when Back reaches it before the input method.
 * Returning false lets the key continue through normal handling.
 */
package com.alex.e.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

public class IgnoreSoftKeyboardEditText extends AppCompatEditText {
    public IgnoreSoftKeyboardEditText(Context context) {
        super(context);
    }

    public IgnoreSoftKeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IgnoreSoftKeyboardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Runs for both the down and up events of Back, so the hide request can be made twice.
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }

        return false;
    }
}
