/*
 * One item to publish, an image or a voice recording, given by type and path. PostBean matches
 * these items to upload results.
 */
package com.alex.e.bean.bbs;

import java.io.File;

public class PublishBean {
    public PublishBean() {
    }

    public PublishBean(int type, String path) {
        this.type = type;
        this.path = path;
    }

    public PublishBean(int type, String path, String mDuration) {
        this.type = type;
        this.path = path;
        this.mDuration = mDuration;
    }


    /**
     * The third String here is imgPath, not mDuration as in the three-argument constructor.
     */
    public PublishBean(int type, String path, String imgPath, String mDuration) {
        this.type = type;
        this.path = path;

        this.imgPath = imgPath;
        this.mDuration = mDuration;
    }

    /**
     * 0 图片
     * 2 语音
     */
    public int type;
    public String path;
    public String mDuration;
    public String imgPath;
    /**
     * PostBean.setAttachmentsBeans compares this with an attachment's file name for image items.
     */
    public String gifName;
    public File file;
    public ThreadPublshImageResult.AttachmentsBean attachmentsBean;
}
