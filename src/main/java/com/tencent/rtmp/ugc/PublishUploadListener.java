/*
 * Bridges upload-client callbacks to TXUGCPublish by wrapping each event in a runnable and posting
 * it to the publisher's handler, so listener calls run on that handler rather than on the upload
 * client's calling thread.
 */
package com.tencent.rtmp.ugc;

import com.tencent.rtmp.ugc.cos.TVCUploadListener;

final class PublishUploadListener implements TVCUploadListener {
    final TXUGCPublish publish;

    PublishUploadListener(TXUGCPublish publish) {
        this.publish = publish;
    }

    @Override
    public final void onFailed(int errCode, String errMsg) {
        if (publish.mHandler != null) {
            publish.mHandler.post(new PublishFailureRunnable(this, errCode, errMsg));
        }
        // Clearing the client and the publishing flag after failure or success lets the publisher
        // start another upload; this happens even when no handler exists and the result is
        // dropped.
        publish.mTVCClient = null;
        publish.mPublishing = false;
    }

    @Override
    public final void onProgress(long currentBytes, long totalBytes) {
        if (publish.mHandler != null) {
            publish.mHandler.post(new PublishProgressRunnable(this, currentBytes, totalBytes));
        }
    }

    @Override
    public final void onSucess(String videoId, String videoURL, String coverURL) {
        if (publish.mHandler != null) {
            publish.mHandler.post(new PublishSuccessRunnable(this, videoId, videoURL, coverURL));
        }
        publish.mTVCClient = null;
        publish.mPublishing = false;
    }
}
