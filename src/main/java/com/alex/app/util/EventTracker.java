package com.alex.app.util;

import android.content.Context;

/**
 * Usage events: button presses (event id plus label) and clicks on server-listed items (item
 * id). Events go to the app log under the tag "other".
 */
public class EventTracker {

    public static void onEvent(Context context, String eventId, String label) {
        LogUtil.logOther("event " + eventId + " " + label);
    }

    public static void trackEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }

    public static void track(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }

    /**
     * A click on a listed line (top line, life entry...), by its id.
     */
    public static void track(Context context, String itemId) {
        LogUtil.logOther("click " + itemId);
    }

    public static void trackItemClick(Context context, String itemId) {
        track(context, itemId);
    }

    public static void trackItemClick(String itemId) {
        track(AppState.getApplication(), itemId);
    }

    public static void trackNavClick(String itemId) {
        track(AppState.getApplication(), itemId);
    }

    public static void record(String itemId) {
        track(AppState.getApplication(), itemId);
    }

    public static void recordClick(Context context, String itemId) {
        track(context, itemId);
    }

    public static void trackAdClick(Context context, String adId) {
        LogUtil.logOther("ad click " + adId);
    }

    /**
     * Copies a shared text to the clipboard with a short confirmation.
     */
    public static void copyText(String text) {
        AppHelper.copyToClipboard(text, "已复制");
    }
}
