/*
 * Builds the recording result that the recorder's listener receives after VideoRecorder reports
 * completion through RecordEventListener.
 */
package com.tencent.rtmp.ugc;

final class RecordCompleteRunnable implements Runnable {
    final String coverPath;
    final RecordEventListener adapter;
    final int retCode;
    final String videoPath;

    RecordCompleteRunnable(RecordEventListener adapter, int retCode, String videoPath, String coverPath) {
        this.adapter = adapter;
        this.retCode = retCode;
        this.videoPath = videoPath;
        this.coverPath = coverPath;
    }

    @Override
    public final void run() {
        TXRecordCommon.TXRecordResult result = new TXRecordCommon.TXRecordResult();
        // Only code 0 counts as success and keeps the file paths; any other code, for example 3 or
        // -5, becomes -1 with a fixed message, and the paths stay unset.
        if (retCode == 0) {
            result.retCode = 0;
            result.descMsg = "record success";
            result.videoPath = videoPath;
            result.coverPath = coverPath;
        } else {
            result.retCode = -1;
            result.descMsg = "record video failed";
        }

        if (adapter.recorder.mVideoRecordListener != null) {
            adapter.recorder.mVideoRecordListener.onRecordComplete(result);
        }

    }
}
