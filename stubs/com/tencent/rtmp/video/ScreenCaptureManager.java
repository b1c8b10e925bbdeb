/* Stand-in for the Tencent LiteAV SDK's ScreenCaptureManager (closed SDK, not served): keeps the
 * application context; there is no projection to manage. */
package com.tencent.rtmp.video;

import android.content.Context;

public class ScreenCaptureManager {
    private static final ScreenCaptureManager INSTANCE = new ScreenCaptureManager();
    private Context context;

    public static ScreenCaptureManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
