/* Stand-in for the Tencent UGC SDK's TXUGCRecord (closed SDK, not served): no camera, so a
 * recording has no frames; stopRecord reports the given output paths as recorded, through the
 * app's own RecordEventListener, on the main looper. */
package com.tencent.rtmp.ugc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ugc.recorder.VideoRecorder;

public class TXUGCRecord {
    Handler mHandler = new Handler(Looper.getMainLooper());
    TXRecordCommon.ITXVideoRecordListener mVideoRecordListener;
    VideoRecorder mCameraRecord;
    boolean mRecording;

    public TXUGCRecord(Context context) {
    }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
        mVideoRecordListener = listener;
    }

    public int startRecord(String videoPath, String coverPath) {
        if (mRecording) return -1;
        mCameraRecord = new VideoRecorder(videoPath, coverPath, new RecordEventListener(this));
        mRecording = true;
        return 0;
    }

    public void stopRecord() {
        if (!mRecording) return;
        mRecording = false;
        mCameraRecord.stopRecord(true);
    }
}
