package com.alex.e.bean.weibo;

/**
 * A weibo tag (category) as passed between screens, often as JSON in an intent extra.
 */
public class WeiboTag {
    public String id;
    public String name;

    public WeiboTag() {
    }

    public WeiboTag(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
