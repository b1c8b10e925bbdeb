/*
 * Processing step that does nothing and always returns false from process.
 */
package com.tencent.rtmp.videoedit;

final class NoopStep implements VideoSourceProcessor.ProcessStep {
  final VideoSourceProcessor processor;

  NoopStep(VideoSourceProcessor processor) {
    this.processor = processor;
  }

  @Override
  public final boolean process() {
    return false;
  }
}
