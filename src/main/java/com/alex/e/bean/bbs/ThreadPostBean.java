/*
 * A type and content pair for one piece of a thread post; both fields are public and may be left
 * null.
 */
package com.alex.e.bean.bbs;

public class ThreadPostBean {
    public String type;
    public String content;

    public ThreadPostBean() {
    }

    public ThreadPostBean(String type, String content) {
        this.type = type;
        this.content = content;
    }
}
