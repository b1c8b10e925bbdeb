/* Stand-in for the Tencent UGC SDK's TXUGCPublish (closed SDK, not served): publishVideo hands
 * the files to the upload client (TVCClient stand-in) through the app's own PublishUploadListener,
 * which posts progress and the result to the listener on the main looper. */
package com.tencent.rtmp.ugc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ugc.cos.TVCClient;

public class TXUGCPublish {
    /** Returned by publishVideo while an upload of this publisher is still running. */
    public static final int ERR_PUBLISHING = 1009;

    Handler mHandler = new Handler(Looper.getMainLooper());
    TXRecordCommon.ITXVideoPublishListener mListener;
    boolean mPublishing;
    TVCClient mTVCClient;

    public TXUGCPublish(Context context) {
    }

    public void setListener(TXRecordCommon.ITXVideoPublishListener listener) {
        mListener = listener;
    }

    public int publishVideo(TXRecordCommon.TXPublishParam param) {
        if (mPublishing) return ERR_PUBLISHING;
        mPublishing = true;
        mTVCClient = new TVCClient(param.signature);
        mTVCClient.uploadVideo(param.videoPath, param.coverPath, new PublishUploadListener(this));
        return 0;
    }
}
