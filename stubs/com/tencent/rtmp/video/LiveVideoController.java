/* Stand-in for the Tencent LiteAV SDK's LiveVideoController (closed SDK, not served): the live
 * video view and the state the app's own video tasks (BeautyLevelTask, SetValueTask, ...) read.
 * No camera, encoder or status source: those stay null; tasks run on the main looper. */
package com.tencent.rtmp.video;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.rtmp.TXRtmpApi;

public class LiveVideoController extends FrameLayout {
    public static final String TAG = "LiveVideoController";

    public static class BeautyParams {
        public int beautyLevel;
        public int brightnessLevel;
        public int filterIndex;
    }

    public interface VideoEncoder {
        void setFilterIndex(int filterIndex);

        void setRecorderListener(TXRtmpApi.RecordListener listener);
    }

    public interface StatusNotifier {
        void setStatusListener(TXRtmpApi.OnStatusListener listener);
    }

    boolean beautyEnabled;
    BeautyFilter beautyFilter;
    final BeautyParams beautyParams = new BeautyParams();
    VideoEncoder encoder;
    StatusNotifier statusNotifier;
    TXRtmpApi.RecordListener recordListener;

    public LiveVideoController(Context context) {
        super(context);
    }

    public Activity getActivity() {
        return getContext() instanceof Activity ? (Activity) getContext() : null;
    }

    public void postTask(Runnable task) {
        post(task);
    }

    /** There is no stream to listen to again. */
    void restartListening() {
    }
}
