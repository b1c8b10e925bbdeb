/* Stand-in for the Tencent LiteAV SDK's VideoSession (closed SDK, not served): only its capture
 * and encode sizes. */
package com.tencent.rtmp.video;

public class VideoSession {
    public static class VideoConfig {
        public int width;
        public int height;
        public int encodeWidth;
        public int encodeHeight;
        public boolean started;
    }
}
