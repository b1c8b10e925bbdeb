/*
 * A topic with its name, icon URL, and user and image counts.
 */
package com.alex.e.bean.weibo;

public class WeiboTopic {
    public String topicname;
    public String iconurl;
    public int usernum;
    public int imagenum;
}
