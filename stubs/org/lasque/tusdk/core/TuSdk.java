/* Stand-in for TuSDK's TuSdk (closed SDK, not served): no licence key or filter packs to load. */
package org.lasque.tusdk.core;

import android.content.Context;

public class TuSdk {
    public static void init(Context context, String appKey) {
    }
}
