/* Stand-in for RxPermissions (com.tbruyelle.rxpermissions2.RxPermissions, not served) under its obfuscated name:
   request answers at once from ContextCompat.checkSelfPermission, with no dialog. */
package com.tbruyelle.a;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.i_2;

public class b_2 {
    private final Activity activity;

    public b_2(Activity activity) {
        this.activity = activity;
    }

    /** request(permissions): true when every one is granted. */
    public i_2<Boolean> b(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        return i_2.a(granted);
    }
}
