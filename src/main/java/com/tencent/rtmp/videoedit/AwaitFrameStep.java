/*
 * Makes the given frame the processor's current frame and, unless it is the end-of-stream frame,
 * waits for a frame semaphore permit before running processCurrentFrame. It returns that result,
 * or false at end of stream.
 */
package com.tencent.rtmp.videoedit;

import com.tencent.rtmp.TXLog;

import java.util.concurrent.TimeUnit;

final class AwaitFrameStep implements VideoSourceProcessor.ProcessStep {
  final VideoSourceProcessor processor;
  final SampleBuffer frame;


  AwaitFrameStep(VideoSourceProcessor processor, SampleBuffer frame) {
    this.processor = processor;
    this.frame = frame;
  }

  @Override
  public final boolean process() {
    this.processor.currentFrame = this.frame;
    boolean isSuccess;
    // flag 4 marks the end of the stream
    if((this.processor.currentFrame.getFlags() & 4) != 0) {
      isSuccess = false;
    } else {
      try {
        // Waits at most 1000 ms for one permit; a timeout or interruption is only logged, and the
        // frame is processed anyway.
        if(!this.processor.frameSemaphore.tryAcquire(1000L, TimeUnit.MILLISECONDS)) {
          TXLog.w("VideoSourceProcessor", "tryAcquire timeout");
        }
      } catch (InterruptedException e) {
          e.printStackTrace();
          TXLog.e("VideoSourceProcessor", "tryAcquire semaphore InterruptedException: " + e);
      }
      isSuccess = this.processor.processCurrentFrame();
    }

    return isSuccess;
  }
}
