package com.alex.app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.alex.e.bean.misc.PushMessage;

/**
 * State that waits for a later screen: a web-page push that arrived while no web page was open,
 * and the system permission checks around push and location.
 */
public class PendingParams {

    /**
     * Kept until a web page takes it.
     */
    public static PushMessage pushMessage;

    public static boolean hasPending(Context context) {
        return pushMessage != null;
    }

    /**
     * Whether the system lets this app post notifications.
     */
    public static boolean isSystemPushEnabled(Application application) {
        return NotificationManagerCompat.from(application).areNotificationsEnabled();
    }

    /**
     * Asks for the location permission from an activity, else opens the app's system settings.
     */
    public static void requestPermission(Context context) {
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
        } else {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
