package com.alex.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * State of the active network, read through AppState's application.
 */
public class NetworkUtil {

    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) AppState.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isAvailable();
    }

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * On Wi-Fi images always load, so the no-image mode switch is not offered.
     */
    public static boolean isImageModeHidden() {
        return isWifi();
    }

    /**
     * "WIFI", "MOBILE" or "NONE"; with detailed set a mobile network is named by its subtype,
     * e.g. "LTE".
     */
    public static String getNetworkType(boolean detailed) {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (detailed && info.getSubtypeName() != null && info.getSubtypeName().length() > 0) {
            return info.getSubtypeName();
        }
        return "MOBILE";
    }
}
