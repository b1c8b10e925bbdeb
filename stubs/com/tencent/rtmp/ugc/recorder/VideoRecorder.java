/* Stand-in for the Tencent UGC SDK's camera VideoRecorder (closed SDK, not served): records no
 * frames; stopping with save reports completion of the given output paths to its listener. */
package com.tencent.rtmp.ugc.recorder;

public class VideoRecorder {
    public interface RecordListener {
        void onRecordProgress(long milliSecond);

        void onRecordComplete(int errCode, String videoPath, String coverPath);
    }

    private final String videoPath;
    private final String coverPath;
    private final RecordListener listener;

    public VideoRecorder(String videoPath, String coverPath, RecordListener listener) {
        this.videoPath = videoPath;
        this.coverPath = coverPath;
        this.listener = listener;
    }

    public void stopRecord(boolean save) {
        if (save && listener != null) listener.onRecordComplete(0, videoPath, coverPath);
    }
}
