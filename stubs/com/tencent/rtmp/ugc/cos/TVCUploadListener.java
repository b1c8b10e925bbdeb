/* Stand-in for the Tencent UGC SDK's TVCUploadListener (closed SDK, not served). */
package com.tencent.rtmp.ugc.cos;

public interface TVCUploadListener {
    void onSucess(String videoId, String videoURL, String coverURL);

    void onFailed(int errCode, String errMsg);

    void onProgress(long currentBytes, long totalBytes);
}
