/* Stand-in for Tencent Bugly's CrashReport (closed SDK; the served AAR does not fit): no crash reporting here; it
 * keeps the user id and the strategy's settings. */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    private static String userId;

    public static class UserStrategy {
        private String appChannel;
        private String appPackageName;
        private String appVersion;

        public UserStrategy(Context context) {
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public void setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }
    }

    public static void setUserId(String id) {
        userId = id;
    }
}
