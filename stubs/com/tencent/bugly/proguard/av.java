/* Stand-in for Tencent Bugly's obfuscated log cache com.tencent.bugly.proguard.av (closed SDK; the served AAR's av
 * has other members): BuglyLog's lines are kept in memory, the oldest dropped beyond the cache size in chars;
 * nothing is uploaded. */
package com.tencent.bugly.proguard;

import android.util.Log;

public class av {

    private static final StringBuilder cache = new StringBuilder();
    private static int cacheSize = 30 * 1024;

    public static synchronized void a(String level, String tag, String content) {
        cache.append(level).append('/').append(tag).append(": ").append(content).append('\n');
        trim();
    }

    public static void a(String level, String tag, Throwable tr) {
        a(level, tag, Log.getStackTraceString(tr));
    }

    public static synchronized void a(int size) {
        cacheSize = Math.max(0, size);
        trim();
    }

    private static void trim() {
        if (cache.length() > cacheSize) {
            cache.delete(0, cache.length() - cacheSize);
        }
    }
}
