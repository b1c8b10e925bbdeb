/*
 * Edit text that consumes Enter key events delivered as editor actions. Every constructor installs
 * the listener, though a later setOnEditorActionListener call replaces it.
 */
package com.alex.e.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alex.e.view.ty.TyEditText;

public class DisableEnterEditText extends TyEditText {

    public DisableEnterEditText(Context context) {
        super(context);
        disableEnterKey();
    }

    public DisableEnterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableEnterKey();
    }

    public DisableEnterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        disableEnterKey();
    }

    public void disableEnterKey(){
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A null event comes from the IME action button and falls through to default
                // handling. Only key events carrying Enter are consumed.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
    }

}
