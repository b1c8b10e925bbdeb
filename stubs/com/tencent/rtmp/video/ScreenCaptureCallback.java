/* Stand-in for the Tencent LiteAV SDK's screen-capture encoder callback (closed SDK, not served):
 * it would carry encoded frames to the capture; the stand-in encoder produces none. */
package com.tencent.rtmp.video;

final class ScreenCaptureCallback {
    final TXScreenCapture capture;

    ScreenCaptureCallback(TXScreenCapture capture) {
        this.capture = capture;
    }
}
