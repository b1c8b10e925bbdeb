/*
 * Receives upload callbacks for one video started by VideoPublishSubscriber. It writes the result
 * onto that subscriber's PublishBean and feeds byte progress into the presenter's shared
 * uploadProgress.
 */
package com.alex.e.g.feature;

import com.alex.e.bean.bbs.ThreadPublshImageResult;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.ToastUtil;
import com.tencent.rtmp.ugc.TXRecordCommon;

import java.io.File;

class VideoPublishListener implements TXRecordCommon.ITXVideoPublishListener {
  private long lastBytes;
  private long deltaBytes;

  final VideoPublishSubscriber subscriber;

  VideoPublishListener(VideoPublishSubscriber subscriber) {
    this.subscriber = subscriber;
  }

  @Override
  public void onPublishComplete(TXRecordCommon.TXPublishResult result) {
    // A retCode of 0 is success. Width and height stay 0 unless getImageSize on the cover returns
    // two positive values. The attachment joins cover URL, video URL, size in KB, width, height
    // and duration; a 2,048,000-byte file gives 2000.
    if (result.retCode == 0) {
      int[] ints = ImageUtils.getImageSize(subscriber.publishBean.imgPath);
      int width = 0;
      int height = 0;
      if (ints != null && ints.length == 2 && ints[0] > 0 && ints[1] > 0) {
        width = ints[0];
        height = ints[1];
      }
      String attachment = result.coverURL + "," + result.videoURL + "," +
          (new File(subscriber.publishBean.path)).length() / 1024 + "," + width + "," + height + "," + subscriber.publishBean.mDuration;
      subscriber.publishBean.attachmentsBean = new ThreadPublshImageResult.AttachmentsBean("video", attachment);
      if (subscriber.callback != null) {
        subscriber.callback.onComplete();
      }
    } else {
      // Marks the presenter failed and closes its dialog, which stops any pending batches and the
      // completion callback.
      ToastUtil.show("视频上传出错(出错代码" + result.retCode + ")");
      subscriber.presenter.view.showPostError("重新上传");
      subscriber.presenter.publishFailed = true;
      subscriber.presenter.loadingDialog.dismiss();
    }
  }

  @Override
  public void onPublishProgress(long uploadBytes, long totalBytes) {
    // uploadBytes is treated as a running total, and the delta comes from the previous value: 100
    // then 250 gives 150. A value below the last one keeps the prior delta.
    if (lastBytes == 0) {
      deltaBytes = uploadBytes;
    } else if (uploadBytes >= lastBytes) {
      deltaBytes = uploadBytes - lastBytes;
    }
    lastBytes = uploadBytes;
    subscriber.presenter.uploadProgress.onProgress(deltaBytes, uploadBytes, totalBytes);
  }
}
