/* Stand-in for the Tencent UGC SDK's VideoSourceProcessor (closed SDK, not served): the state the
 * app's own processing steps (AwaitFrameStep, ReleaseStep, NoopStep) work on. The current frame
 * goes to the handler; handing it on frees the frame slot for the next one. */
package com.tencent.rtmp.videoedit;

import java.util.concurrent.Semaphore;

public class VideoSourceProcessor {
    public interface ProcessStep {
        boolean process();
    }

    public interface FrameHandler {
        boolean onFrame(String source, SampleBuffer frame);

        void releaseResources(String source);
    }

    final String source;
    final FrameHandler handler;
    final Semaphore frameSemaphore = new Semaphore(1);
    SampleBuffer currentFrame;

    public VideoSourceProcessor(String source, FrameHandler handler) {
        this.source = source;
        this.handler = handler;
    }

    boolean processCurrentFrame() {
        boolean handled = handler != null && currentFrame != null && handler.onFrame(source, currentFrame);
        frameSemaphore.release();
        return handled;
    }
}
