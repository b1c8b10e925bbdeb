/*
 * One reply on a post, with author, target user name, text and a delete permission flag.
 */
package com.alex.e.bean.weibo;

public class WeiboReply {
    public String cid;
    public String uid;
    public String username;
    public String content;
    public String onlycontent;
    public String tousername;
    public int isallowdelete;
}
