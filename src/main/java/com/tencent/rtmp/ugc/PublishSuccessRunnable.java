/*
 * Packs a finished upload's video id, video URL and cover URL into a completion result with code 0
 * and hands it to the publisher's listener.
 */
package com.tencent.rtmp.ugc;

final class PublishSuccessRunnable implements Runnable {
    final PublishUploadListener adapter;
    final String coverURL;
    final String videoId;
    final String videoURL;

    PublishSuccessRunnable(PublishUploadListener adapter, String videoId, String videoURL, String coverURL) {
        this.adapter = adapter;
        this.videoId = videoId;
        this.videoURL = videoURL;
        this.coverURL = coverURL;
    }

    @Override
    public final void run() {
        if (adapter.publish.mListener != null) {
            TXRecordCommon.TXPublishResult result = new TXRecordCommon.TXPublishResult();
            // Success and failure both go through onPublishComplete, so a retCode of 0 is how a
            // listener tells this case from a failure, whose code comes from the upload client.
            result.retCode = 0;
            result.descMsg = "publish success";
            result.videoId = videoId;
            result.videoURL = videoURL;
            result.coverURL = coverURL;
            adapter.publish.mListener.onPublishComplete(result);
        }

    }
}
