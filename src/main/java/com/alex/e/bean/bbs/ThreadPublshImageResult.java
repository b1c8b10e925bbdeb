package com.alex.e.bean.bbs;

import java.util.List;

/**
 * Answer of thread/upload: one entry per uploaded attachment, in upload order.
 */
public class ThreadPublshImageResult {

    private List<AttachmentsBean> attachments;

    public List<AttachmentsBean> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachmentsBean> attachments) {
        this.attachments = attachments;
    }

    /**
     * file_type is "image", "voice" or "video"; file_name is the name the file was uploaded under,
     * which is how PostBean matches it back to its paragraph. content is the text that goes into
     * the thread markup for this attachment.
     */
    public static class AttachmentsBean {

        private String file_name;
        private String file_type;
        private String content;

        public AttachmentsBean() {
        }

        public AttachmentsBean(String file_type, String content) {
            this.file_type = file_type;
            this.content = content;
        }

        public String getFile_name() {
            return file_name;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }

        public String getFile_type() {
            return file_type;
        }

        public void setFile_type(String file_type) {
            this.file_type = file_type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
