/* Stand-in for the Tencent LiteAV SDK's screen-capture config callback (closed SDK, not served):
 * it would carry encoder size changes for the capture's config; the stand-in encoder makes none. */
package com.tencent.rtmp.video;

final class ScreenCaptureConfigCallback {
    final TXScreenCapture capture;
    final VideoSession.VideoConfig config;

    ScreenCaptureConfigCallback(TXScreenCapture capture, VideoSession.VideoConfig config) {
        this.capture = capture;
        this.config = config;
    }
}
