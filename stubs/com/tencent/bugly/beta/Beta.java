/* Stand-in for Tencent Bugly's Beta (closed SDK; the served AAR does not fit): no hot-fix service here; it keeps
 * the switches the app sets, and installTinker does nothing. */
package com.tencent.bugly.beta;

public class Beta {

    public static boolean enableHotfix;
    public static boolean canAutoDownloadPatch;
    public static boolean canAutoPatch;
    public static boolean canNotifyUserRestart;

    public static void installTinker(Object applicationLike) {
    }
}
