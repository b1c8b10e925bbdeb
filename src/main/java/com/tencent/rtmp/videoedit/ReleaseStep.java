/*
 * Asks the processor's handler, when one is set, to release resources for the processor's source,
 * then always returns false.
 */
package com.tencent.rtmp.videoedit;

final class ReleaseStep implements VideoSourceProcessor.ProcessStep {
  final VideoSourceProcessor processor;


  ReleaseStep(VideoSourceProcessor processor) {
    this.processor = processor;
  }

  @Override
  public final boolean process() {
    if(processor.handler != null) {
      processor.handler.releaseResources(processor.source);
    }

    return false;
  }
}
