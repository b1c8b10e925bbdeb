/* Stand-in for Baidu Mobstat's StatService (closed SDK, not served): page statistics are not sent
 * anywhere, so both calls do nothing. */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
