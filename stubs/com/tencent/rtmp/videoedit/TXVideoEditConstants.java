/* Stand-in for the Tencent UGC SDK's TXVideoEditConstants (closed SDK, not served). */
package com.tencent.rtmp.videoedit;

import android.widget.FrameLayout;

public class TXVideoEditConstants {
    public static final int PREVIEW_RENDER_MODE_FILL_EDGE = 2;

    public static final class TXPreviewParam {
        public FrameLayout videoView;
        public int renderMode;
    }
}
