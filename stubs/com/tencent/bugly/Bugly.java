/* Stand-in for Tencent Bugly's Bugly (closed SDK; the served AAR does not fit): no crash reporting here; it keeps
 * what is set, and the debug flag turns BuglyLog's logcat output on. */
package com.tencent.bugly;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

public class Bugly {

    private static String appId;
    private static CrashReport.UserStrategy strategy;
    private static boolean developmentDevice;

    public static void init(Context context, String appId, boolean isDebug, CrashReport.UserStrategy strategy) {
        Bugly.appId = appId;
        Bugly.strategy = strategy;
        b_2.c = isDebug;
    }

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
        developmentDevice = isDevelopmentDevice;
    }
}
