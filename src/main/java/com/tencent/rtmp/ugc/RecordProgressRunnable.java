/*
 * Passes one progress value from VideoRecorder, posted by RecordEventListener, to the recorder's
 * listener, skipping it if that listener is null when the task runs.
 */
package com.tencent.rtmp.ugc;

final class RecordProgressRunnable implements Runnable {
    final RecordEventListener adapter;
    final long progress;

    RecordProgressRunnable(RecordEventListener adapter, long progress) {
        this.adapter = adapter;
        this.progress = progress;
    }

    @Override
    public final void run() {
        if (adapter.recorder.mVideoRecordListener != null) {
            adapter.recorder.mVideoRecordListener.onRecordProgress(progress);
        }

    }
}
