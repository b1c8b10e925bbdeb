/* Stand-in for the Tencent LiteAV SDK's TXRtmpApi (closed SDK, not served): the native push
 * engine's entry points. No engine: GL programs get ids from a counter, push events and reports
 * are logged, the encoder parameters are kept. */
package com.tencent.rtmp;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;

import java.nio.ByteBuffer;

public class TXRtmpApi {
    private static final String TAG = "TXRtmpApi";

    public interface RecordListener {
        void onMediaFormat(int track, MediaFormat format);

        void onMediaData(int track, ByteBuffer data, MediaCodec.BufferInfo info);
    }

    public interface OnStatusListener {
        void onStatus(int event, Bundle param);
    }

    private static int lastProgramId;
    static int encodeWidth;
    static int encodeHeight;

    /** A non-zero id for the built-in program of that type (no GL program is compiled). */
    public static synchronized int loadGLProgram(int type) {
        return ++lastProgramId;
    }

    public static void setVideoEncoderParam(int width, int height, int flags) {
        encodeWidth = width;
        encodeHeight = height;
    }

    public static void onPushEvent(String source, boolean isError, int event, Bundle param) {
        TXLog.w(TAG, "push event " + event + " from " + source + ": " + param);
    }

    public static void reportEvt40003(int code, String message, String detail) {
        TXLog.w(TAG, "report " + code + ": " + message + " (" + detail + ")");
    }
}
