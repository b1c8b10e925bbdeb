/* Stand-in for RxPermissions (com.tbruyelle.rxpermissions2.RxPermissions, not served) under its obfuscated name:
   request answers at once from ContextCompat.checkSelfPermission, with no dialog. */
package com.tbruyelle.a;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;

public class b_2 {
    private final Activity activity;

    public b_2(Activity activity) {
        this.activity = activity;
    }

    /** request(permissions): true when every one is granted. */
    public Observable<Boolean> b(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        return Observable.just(granted);
    }
}
