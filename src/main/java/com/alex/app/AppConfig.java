package com.alex.app;

/**
 * Mutable statics. Constants built from them, such as ApiUrls.FILE_PROVIDER_AUTHORITY, keep the
 * value seen at their first initialization.
 */
public class AppConfig {
    public static boolean DEBUG = false;
    public static boolean ENABLE_LOG = false;
    public static String VERSION_NAME = "1.6.0";
    public static int DPI = 160;
    public static String PACKAGE_NAME = "com.example.app";
}
