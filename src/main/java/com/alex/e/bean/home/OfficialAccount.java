/*
 * Describes one official account: name, mark, description, icon, share text, link and image, and
 * an article count held as a String.
 */
package com.alex.e.bean.home;

public class OfficialAccount {
    public String name;
    public String mark;
    public String descr;
    public String share_title;
    public String share_desc;
    public String share_url;
    public String share_image_url;
    public String article_total_num;
    public String is_selected;//	是否尚未关注该公众号 1 表示未关注
    public String icon_url;

}
