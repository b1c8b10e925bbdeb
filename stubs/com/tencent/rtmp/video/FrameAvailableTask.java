/* Stand-in for the Tencent LiteAV SDK's green-screen frame task (closed SDK, not served): on the
 * first frame of a newly loaded background video, the texture it decodes into becomes the shown
 * one and the green screen turns on. (The stand-in player sends no frames, so it does not run.) */
package com.tencent.rtmp.video;

final class FrameAvailableTask implements Runnable {
    final BeautyFrameListener listener;

    FrameAvailableTask(BeautyFrameListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        BeautyFilter filter = listener.filter;
        if (filter.firstValidFrame) return;
        filter.firstValidFrame = true;
        filter.mGreenScreenTexture = filter.mGreenScreenTempTexture;
        filter.mEnableGreenScreen = true;
    }
}
