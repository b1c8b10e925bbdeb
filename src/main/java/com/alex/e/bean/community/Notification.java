/*
 * A notice holds its text fields and one ExtraPageBean, which pairs a type with a ParamsBean of
 * ids or a URL. All three levels are plain holders, so reading where a tap should go means walking
 * getExtra_page().getParams(), and each step may return null.
 */
package com.alex.e.bean.community;

/**
 * One system notice (msg/userNotice). extra_page says where tapping it leads: type
 * "thread_detail", "user_home", "webview" or "none", with the ids or URL in params.
 */
public class Notification {

    /**
     * rid identifies the notice itself, separate from the tid, pid and uid in the params.
     */
    private String rid;
    private String title;
    private String content;
    private String modified_time;
    /**
     * This field stays null when the server sends no extra_page or before setExtra_page is called,
     * so check it before reading the type.
     */
    private ExtraPageBean extra_page;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getModified_time() {
        return modified_time;
    }

    public void setModified_time(String modified_time) {
        this.modified_time = modified_time;
    }

    public ExtraPageBean getExtra_page() {
        return extra_page;
    }

    public void setExtra_page(ExtraPageBean extra_page) {
        this.extra_page = extra_page;
    }

    public static class ExtraPageBean {

        /**
         * The type is compared as text, and nothing here restricts it to the known values.
         */
        private String type;
        private ParamsBean params;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public ParamsBean getParams() {
            return params;
        }

        public void setParams(ParamsBean params) {
            this.params = params;
        }

        /**
         * Every field is a String and none is required, so which ones are filled depends on the
         * type and the rest stay null.
         */
        public static class ParamsBean {

            private String tid;
            private String pid;
            private String uid;
            private String url;

            public String getTid() {
                return tid;
            }

            public void setTid(String tid) {
                this.tid = tid;
            }

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
