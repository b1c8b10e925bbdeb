/* Stand-in for Tencent Bugly's obfuscated class com.tencent.bugly.b (closed SDK; the served AAR does not fit):
 * c is the debug flag set by Bugly.init; BuglyLog writes to logcat only when it is on. */
package com.tencent.bugly;

public class b_2 {

    public static boolean c;
}
