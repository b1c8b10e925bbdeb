/*
 * Holds post text and its list of PublishBean items. setAttachmentsBeans links upload results to
 * those items by file name, and Log prints the file and attachment names of image items.
 */
package com.alex.e.bean.bbs;

import android.text.TextUtils;

import com.alex.app.util.LogUtil;

import java.util.List;

public class PostBean {
    public String content;
    public List<PublishBean> list;

    public void Log() {
        for (int i = 0; i < list.size(); i++) {
            PublishBean bean = list.get(i);
            if (bean.type == 0) {
                LogUtil.logMessage(bean.file.getName());
                LogUtil.logMessage(bean.attachmentsBean.getFile_name());
            }
        }
    }

    /**
     * For each attachment, scans list in order and stops at the first match. An image goes to the
     * first type-0 item whose gifName equals its file name and that has no attachment yet, so two
     * items with the same name each get one attachment. A voice goes to the first type-2 item
     * whose file name matches. list must be set before this is called.
     */
    public void setAttachmentsBeans(List<ThreadPublshImageResult.AttachmentsBean> attachmentsBeens) {
        for (int i = 0; i < attachmentsBeens.size(); i++) {
            ThreadPublshImageResult.AttachmentsBean attachmentsBean = attachmentsBeens.get(i);
            for (int j = 0; j < list.size(); j++) {
                PublishBean publishBean = list.get(j);
                if (publishBean.type == 0 && TextUtils.equals("image", attachmentsBean.getFile_type())) {//图片
                    if (TextUtils.equals(publishBean.gifName, attachmentsBean.getFile_name())) {
                        if (publishBean.attachmentsBean == null) {
                            publishBean.attachmentsBean = attachmentsBean;
                            break;
                        }
                    }
                } else if (publishBean.type == 2 && TextUtils.equals("voice", attachmentsBean.getFile_type())) {//录音
                    if (TextUtils.equals(publishBean.file.getName(), attachmentsBean.getFile_name())) {
                        // Example: content "abc" with mDuration "12" becomes "abc,12".
                        attachmentsBean.setContent(attachmentsBean.getContent() + "," + publishBean.mDuration);//拼接录制时长
                        publishBean.attachmentsBean = attachmentsBean;
                        break;
                    }
                }
            }

        }
    }
}
