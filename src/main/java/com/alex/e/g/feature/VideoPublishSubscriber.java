/*
 * Starts one video upload once the signature request in uploadVideo succeeds. It carries the
 * presenter, the PublishBean and the completion callback so VideoPublishListener can report back
 * to them.
 */
package com.alex.e.g.feature;

import com.alex.e.bean.bbs.PublishBean;
import com.alex.app.net.ResultConsumer;
import com.tencent.rtmp.ugc.TXRecordCommon;
import com.tencent.rtmp.ugc.TXUGCPublish;

class VideoPublishSubscriber extends ResultConsumer<String> {
  final ThreadPublishPresenter presenter;
  final PublishBean publishBean;
  final ThreadPublishPresenter.PublishCallback callback;

  VideoPublishSubscriber(ThreadPublishPresenter presenter, PublishBean publishBean, ThreadPublishPresenter.PublishCallback callback) {
    this.presenter = presenter;
    this.publishBean = publishBean;
    this.callback = callback;
  }

  @Override
  public void next(String signature) throws Exception {
    // Uploads the file at publishBean.path with publishBean.imgPath as the cover. An empty
    // signature from a non-success reply is passed through unchanged.
    TXUGCPublish ugcPublish = new TXUGCPublish(presenter.getActivity());

    TXRecordCommon.TXPublishParam param = new TXRecordCommon.TXPublishParam();
    param.signature = signature;
    // videoPath为视频文件路径
    param.videoPath = publishBean.path;
    // coverPath为视频封面路径
    param.coverPath = publishBean.imgPath;
    ugcPublish.publishVideo(param);

    ugcPublish.setListener(new VideoPublishListener(this));
  }
}
