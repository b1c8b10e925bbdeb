package com.alex.e.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * Phone number field that groups what is typed as "138 1234 5678". setGai(false) turns the
 * grouping off so the field takes any text (an e-mail address, say). Readers strip the spaces.
 */
public class PhoneEditText extends AppCompatEditText {
    private boolean gai = true;
    private boolean formatting;

    public PhoneEditText(Context context) {
        this(context, null);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (gai && !formatting) format(s);
            }
        });
    }

    public void setGai(boolean gai) {
        this.gai = gai;
    }

    /**
     * Rewrites the text as digits with a space after the 3rd and the 7th, keeping the cursor after
     * the same number of digits as before.
     */
    private void format(Editable s) {
        String raw = s.toString();
        int cursor = getSelectionStart();
        int digitsBeforeCursor = 0;
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c == ' ') continue;
            digits.append(c);
            if (i < cursor) digitsBeforeCursor++;
        }
        StringBuilder grouped = new StringBuilder();
        int newCursor = 0;
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) grouped.append(' ');
            grouped.append(digits.charAt(i));
            if (i < digitsBeforeCursor) newCursor = grouped.length();
        }
        if (grouped.toString().equals(raw)) return;
        formatting = true;
        s.replace(0, s.length(), grouped);
        formatting = false;
        setSelection(Math.min(newCursor, s.length()));
    }
}
