/*
 * Static holder for runtime settings. Only appIds is set here, as a fixed two-element array; every
 * other field starts at its Java default (0, false or 0.0f) until something assigns it.
 */
package com.alex.e.lab;

/**
 * 软件运行的各项参数配置
 */
public class LabConfig {

    public static int versionCode;
    public static int timeoutSeconds;
    public static int retryCount;
    public static boolean cacheEnabled;
    public static boolean loggedIn;
    public static boolean debugEnabled;
    public static boolean logEnabled;
    public static int pageSize;

    public static boolean testMode;

    public static final String[] appIds = new String[]{
            "907968", "2019462"
    };

    public static float scaleFactor;

}
