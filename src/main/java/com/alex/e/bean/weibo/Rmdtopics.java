/*
 * Plain data holder with four public string fields describing one topic.
 */
package com.alex.e.bean.weibo;

/**
 * 话题名称、图标、使用人数、热文
 */
public class Rmdtopics {

    public String topicname;
    public String iconurl;
    public String usernum;
    public String imagenum;

}
