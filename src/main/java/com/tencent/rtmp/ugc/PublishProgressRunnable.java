/*
 * Forwards one upload progress report, with byte counts exactly as the upload client gave them, to
 * the publisher's listener once PublishUploadListener has posted it.
 */
package com.tencent.rtmp.ugc;

final class PublishProgressRunnable implements Runnable {
    final PublishUploadListener adapter;
    final long currentBytes;
    final long totalBytes;

    PublishProgressRunnable(PublishUploadListener adapter, long currentBytes, long totalBytes) {
        this.adapter = adapter;
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public final void run() {
        // Nothing is delivered if the listener is null at run time.
        if (adapter.publish.mListener != null) {
            adapter.publish.mListener.onPublishProgress(currentBytes, totalBytes);
        }

    }
}
