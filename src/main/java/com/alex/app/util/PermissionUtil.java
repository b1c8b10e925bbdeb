/*
 * Asks for runtime permissions through RxPermissions and reports one combined answer to a
 * PermissionCallback; each named helper asks for a single permission through requestPermissions.
 */
package com.alex.app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class PermissionUtil {
    public interface PermissionCallback {
        void onPermissionResult(boolean granted);
    }

    public static void requestPermissions(Activity activity, final PermissionCallback callback, String... permissions) {
        // RxPermissions.request emits one Boolean that is true only when every listed permission
        // is granted; with a null callback the answer is dropped.
        new RxPermissions(activity).request(permissions).subscribe(new Consumer() {
            public void acceptResult(Boolean granted) {
                if (callback != null) {
                    callback.onPermissionResult(granted.booleanValue());
                }
            }

            @Override
            public void accept(Object entry) throws Exception {
                acceptResult((Boolean) entry);
            }
        });
    }

    public static boolean hasPermission(Context context, String permission) {
        // Below API 23 permissions are granted at install, so the answer is true; testing the SDK
        // first also keeps Context.checkSelfPermission, added in API 23, from running on older
        // systems, and 0 is PackageManager.PERMISSION_GRANTED.
        return Build.VERSION.SDK_INT < 23 || context.checkSelfPermission(permission) == 0;
    }

    public static void requestRecordAudioPermission(Activity activity, PermissionCallback callback) {
        requestPermissions(activity, callback, "android.permission.RECORD_AUDIO");
    }

    public static void requestWriteStoragePermission(Activity activity, PermissionCallback callback) {
        requestPermissions(activity, callback, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    public static void requestReadStoragePermission(Activity activity, PermissionCallback callback) {
        requestPermissions(activity, callback, "android.permission.READ_EXTERNAL_STORAGE");
    }

    public static void requestCameraPermission(Activity activity, PermissionCallback callback) {
        requestPermissions(activity, callback, "android.permission.CAMERA");
    }

    public static void requestLocationPermission(Activity activity, PermissionCallback callback) {
        // Asks only for fine location.
        requestPermissions(activity, callback, "android.permission.ACCESS_FINE_LOCATION");
    }

    /**
     * Same as requestRecordAudioPermission.
     */
    public static void requestRecordAudio(Activity activity, PermissionCallback callback) {
        requestRecordAudioPermission(activity, callback);
    }
}
