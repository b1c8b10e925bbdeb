/*
 * Lets code that owns an Activity launch other activities and receive their results.
 */
package com.alex.app.misc;

import android.app.Activity;
import android.content.Intent;

public interface ActivityHost {
    Activity getActivity();
    void startActivityForResult(Intent intent, int requestCode);
}
