/*
 * Wraps an upload failure's code and message in a completion result for the publisher's listener;
 * PublishUploadListener.onFailed posts it to the publisher's handler.
 */
package com.tencent.rtmp.ugc;

final class PublishFailureRunnable implements Runnable {
    final PublishUploadListener adapter;
    final String descMsg;
    final int retCode;

    PublishFailureRunnable(PublishUploadListener adapter, int retCode, String descMsg) {
        this.adapter = adapter;
        this.retCode = retCode;
        this.descMsg = descMsg;
    }

    @Override
    public final void run() {
        // The listener is read when the task runs, not when it was posted, so clearing it in the
        // meantime drops the result.
        if (adapter.publish.mListener != null) {
            TXRecordCommon.TXPublishResult result = new TXRecordCommon.TXPublishResult();
            result.retCode = retCode;
            result.descMsg = descMsg;
            adapter.publish.mListener.onPublishComplete(result);
        }

    }
}
