/*
 * Holds mutable global settings: build flags, version, a default density, the package name, and
 * names and a base URL copied from AppConfig2 when this class loads. putValue forwards straight to
 * AppConfig2.
 */
package com.alex.app;

import com.alex.app.util.AppConfig2;

public class AppConfig {
    public static boolean DEBUG = false;
    public static boolean ENABLE_LOG = false;
    public static String VERSION_NAME = "1.6.0";
    public static int DPI = 160;
    public static String PACKAGE_NAME = "com.example.app";
    public static String APP_NAME = AppConfig2.appName;
    public static String appName = AppConfig2.appName;
    public static String BASE_URL = AppConfig2.bbsBaseUrl;

    /**
     * Keeps a draft for this session, as AppConfig2.putValue.
     */
    public static void putValue(String key, String value) {
        AppConfig2.putValue(key, value);
    }
}
