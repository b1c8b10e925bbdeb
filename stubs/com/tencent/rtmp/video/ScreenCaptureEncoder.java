/* Stand-in for the Tencent LiteAV SDK's ScreenCaptureEncoder (closed SDK, not served): with no
 * captured frames it encodes nothing; it keeps its callbacks and frame rate. */
package com.tencent.rtmp.video;

public class ScreenCaptureEncoder {
    private ScreenCaptureCallback callback;
    private ScreenCaptureConfigCallback configCallback;
    private int fps;
    private boolean started;

    public void setCallback(ScreenCaptureCallback callback) {
        this.callback = callback;
    }

    public void setConfigCallback(ScreenCaptureConfigCallback configCallback) {
        this.configCallback = configCallback;
    }

    public void setParam(int fps) {
        this.fps = fps;
    }

    public void start() {
        started = true;
    }

    public void release() {
        started = false;
        callback = null;
        configCallback = null;
    }
}
