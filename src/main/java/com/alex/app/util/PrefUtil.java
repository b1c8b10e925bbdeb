/*
 * Typed read and write wrappers over one private SharedPreferences file, opened by name on each
 * call. Each getter returns its default when the key is absent. Each write goes through apply(),
 * which updates the in-memory values at once and writes to disk in the background, so a read right
 * after a put sees the new value. Reading a key with a type other than the one it was stored with
 * throws ClassCastException.
 */
package com.alex.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide flags and small values, kept in the preference file "AppPreference". The overloads
 * without a context use AppState's application.
 */
public class PrefUtil {

    private static final String NAME = "AppPreference";

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE limits the file to this app's own user id.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static float getFloat(Context context, String key, float defValue) {
        return prefs(context).getFloat(key, defValue);
    }

    public static void putFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    /**
     * Only the long pair takes no context, so AppState's application must be set before either is
     * called.
     */
    public static long getLong(String key, long defValue) {
        return prefs(AppState.getApplication()).getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs(AppState.getApplication()).edit().putLong(key, value).apply();
    }

    /**
     * Removes every value in this file; other preference files are left alone.
     */
    public static void clear(Context context) {
        // Like the puts, this is applied asynchronously. Every getter returns its default
        // afterwards, and keys written later are kept.
        prefs(context).edit().clear().apply();
    }
}
