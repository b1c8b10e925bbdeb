/*
 * Holds a titled list of user entries (InfosBean) with menu entries (MenusBean) and a next page
 * value. Unlike the other beans in this package, most fields are private and reached through
 * getters and setters that only read or assign. No getter copies its list, so a caller that
 * changes a returned list changes the bean's own list.
 */
package com.alex.e.bean.weibo;

import java.util.List;

public class WeiboSuper {

    private String info_title;
    private String next_page;
    private List<InfosBean> infos;
    private List<MenusBean> menus;

    public String getInfo_title() {
        return info_title;
    }

    public void setInfo_title(String info_title) {
        this.info_title = info_title;
    }

    public String getNext_page() {
        return next_page;
    }

    public void setNext_page(String next_page) {
        this.next_page = next_page;
    }

    /**
     * Returns the held list itself; it is null until setInfos is called.
     */
    public List<InfosBean> getInfos() {
        return infos;
    }

    public void setInfos(List<InfosBean> infos) {
        this.infos = infos;
    }

    public List<MenusBean> getMenus() {
        return menus;
    }

    public void setMenus(List<MenusBean> menus) {
        this.menus = menus;
    }

    /**
     * One user entry: description, gender, icon, photo_num and praise_to_num counts, an is_attent
     * int flag, and a list of photo URLs.
     */
    public static class InfosBean {

        private String descr;
        private String gender;
        private String icon;
        private int is_attent;
        private int photo_num;
        private int praise_to_num;
        private String uid;
        private String username;
        /**
         * This field is public and also has a getter and setter, so both paths read and write the
         * same value.
         */
        public String username_color;
        /**
         * Stays null until set; getPhoto_urls then returns null rather than an empty list.
         */
        private List<String> photo_urls;

        public String getDescr() {
            return descr;
        }

        public void setDescr(String descr) {
            this.descr = descr;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getIs_attent() {
            return is_attent;
        }

        public void setIs_attent(int is_attent) {
            this.is_attent = is_attent;
        }

        public int getPhoto_num() {
            return photo_num;
        }

        public void setPhoto_num(int photo_num) {
            this.photo_num = photo_num;
        }

        public int getPraise_to_num() {
            return praise_to_num;
        }

        public void setPraise_to_num(int praise_to_num) {
            this.praise_to_num = praise_to_num;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUsername_color() {
            return username_color;
        }

        public void setUsername_color(String username_color) {
            this.username_color = username_color;
        }

        public List<String> getPhoto_urls() {
            return photo_urls;
        }

        public void setPhoto_urls(List<String> photo_urls) {
            this.photo_urls = photo_urls;
        }
    }

    /**
     * One menu entry with an image URL, a name and a type string; no type value is checked here.
     */
    public static class MenusBean {

        private String image_url;
        private String name;
        private String type;

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
