/* Stand-in for the Tencent LiteAV SDK's ScreenCaptureSource (closed SDK, not served): no screen
 * is captured, so no frames; start accepts a config with a capture size and marks it started. */
package com.tencent.rtmp.video;

public class ScreenCaptureSource {
    private VideoSession.VideoConfig config;
    private int fps;

    /** The started config, or null for a config without a capture size. */
    public Object start(VideoSession.VideoConfig config) {
        if (config == null || config.width <= 0 || config.height <= 0) return null;
        this.config = config;
        config.started = true;
        return config;
    }

    public void setCaptureParam(int fps) {
        this.fps = fps;
    }

    public void updateCaptureSize(VideoSession.VideoConfig size) {
        if (config == null) return;
        config.width = size.width;
        config.height = size.height;
    }

    public void release() {
        if (config != null) config.started = false;
        config = null;
    }
}
