package com.alex.e.bean.web;

/**
 * Answer to the web page after a WeChat mini program was opened: status 1 on success, 0 on
 * failure, a message to show, and the data.
 */
public class WXResponse {
    public int status;
    public String message;
    public DataBean data;

    public WXResponse(int status, String message, DataBean data) {
        this.status = status;
        this.message = message;
        this.data = data;
    }
}
