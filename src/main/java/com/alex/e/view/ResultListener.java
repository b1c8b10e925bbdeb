/*
 * Callback through which each plugin reports its result Intent and itself.
 */
package com.alex.e.view;

import android.content.Intent;

public interface ResultListener {

    void onResult(Intent data, InputPlugin from);
}
