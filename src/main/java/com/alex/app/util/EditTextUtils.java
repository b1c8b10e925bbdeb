/*
 * Caps an EditText at maxLength characters, replacing any filters it already had with one
 * LengthFilter.
 */
package com.alex.app.util;

import android.text.InputFilter;
import android.widget.EditText;

public class EditTextUtils {

    public static void setMaxLength(EditText editText, int maxLength) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

}
