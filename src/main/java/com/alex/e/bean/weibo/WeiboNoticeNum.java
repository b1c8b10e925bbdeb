/*
 * A notice count paired with one user icon URL, as plain fields.
 */
package com.alex.e.bean.weibo;

public class WeiboNoticeNum {
    public int num;
    public String usericon;
}
