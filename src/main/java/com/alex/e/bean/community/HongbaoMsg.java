/*
 * Models one red-packet message as private fields behind getters and setters. A two-level nested
 * ExtraPageBean holds a type string and a ParamsBean of ids and a url. Nothing here validates or
 * links the parts. A message whose extra page was never set leaves extra_page null, so callers
 * reading params must check each level before going deeper.
 */
package com.alex.e.bean.community;

/**
 * bbs红包信息实体
 *
 */
public class HongbaoMsg {

    private ExtraPageBean extra_page;
    private String content;
    private String modified_time;
    private String title;
    private String rid;
    /**
     * Money stays a String, so any arithmetic needs parsing by the caller.
     */
    private String money;

    public ExtraPageBean getExtra_page() {
        return extra_page;
    }

    public void setExtra_page(ExtraPageBean extra_page) {
        this.extra_page = extra_page;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * Static nested, so instances can exist without a HongbaoMsg. The type string and params are
     * stored side by side, with no rule on which params a given type uses.
     */
    public static class ExtraPageBean {

        private ParamsBean params;
        private String type;

        public ParamsBean getParams() {
            return params;
        }

        public void setParams(ParamsBean params) {
            this.params = params;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Every id here, tid and pid included, is a String, and any of the six may stay null.
         */
        public static class ParamsBean {

            private String id;
            private String mid;
            private String pid;
            private String tid;
            private String uid;
            private String url;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getMid() {
                return mid;
            }

            public void setMid(String mid) {
                this.mid = mid;
            }

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public String getTid() {
                return tid;
            }

            public void setTid(String tid) {
                this.tid = tid;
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
