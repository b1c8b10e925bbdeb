/*
 * Adapts VideoRecorder's completion and progress callbacks for TXUGCRecord by logging the
 * completion code and posting runnables to the recorder's handler, which then call the user's
 * listener.
 */
package com.tencent.rtmp.ugc;

import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.ugc.recorder.VideoRecorder;

final class RecordEventListener implements VideoRecorder.RecordListener {
    final TXUGCRecord recorder;

    RecordEventListener(TXUGCRecord recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void onRecordComplete(int errCode, String videoPath, String coverPath) {
        TXLog.d("TXUGCRecord", "record video result: err = " + errCode);
        // mHandler is used without a null check, so it must exist before any recording reports
        // back.
        recorder.mHandler.post(new RecordCompleteRunnable(this, errCode, videoPath, coverPath));
    }

    @Override
    public final void onRecordProgress(long progress) {
        recorder.mHandler.post(new RecordProgressRunnable(this, progress));
    }
}
