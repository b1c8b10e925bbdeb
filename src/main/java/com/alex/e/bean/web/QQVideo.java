/*
 * A mutable holder with getters and setters only and no checks, so any field stays null until a
 * caller sets it.
 */
package com.alex.e.bean.web;

/**
 * Answer to the web page after a recorded video was published: status "1" on success, "0" on
 * failure, a message, and the video's data (sizes in KB, time in seconds).
 */
public class QQVideo {

    /**
     * Held as text rather than an int, unlike the status of WXResponse, so it must be set to the
     * string "1" or "0", not a number.
     */
    private String status;
    private String message;
    /**
     * Inside QQVideo this DataBean is the nested class below, which shadows the package's own
     * DataBean; the two are unrelated types, and an instance of one cannot be passed where the
     * other is expected.
     */
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without a QQVideo instance. Every value, numeric ones
     * included, is a string, so widths, sizes and times are neither checked nor converted here.
     */
    public static class DataBean {

        private String id;
        private String image_url;
        private String image_width;
        private String image_height;
        private String image_file_size;
        private String video_url;
        private String video_time;
        private String video_file_size;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getImage_width() {
            return image_width;
        }

        public void setImage_width(String image_width) {
            this.image_width = image_width;
        }

        public String getImage_height() {
            return image_height;
        }

        public void setImage_height(String image_height) {
            this.image_height = image_height;
        }

        public String getImage_file_size() {
            return image_file_size;
        }

        public void setImage_file_size(String image_file_size) {
            this.image_file_size = image_file_size;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public String getVideo_time() {
            return video_time;
        }

        public void setVideo_time(String video_time) {
            this.video_time = video_time;
        }

        public String getVideo_file_size() {
            return video_file_size;
        }

        public void setVideo_file_size(String video_file_size) {
            this.video_file_size = video_file_size;
        }
    }
}
