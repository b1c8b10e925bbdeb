/*
 * Holds one page of home life entries: the next_page value and a list of ListBean items, each
 * reached through getters and setters. The Javadoc samples show the expected payload shape.
 * next_page and every ListBean field except apply_status_num are Strings.
 */
package com.alex.e.bean.home;

import java.util.List;

public class HomeLife {

    /**
     * next_page : 2
     * list : [{"apply_status_num":1,"cateogry_color":"","cateogry_name":"生活","click_num":"2.9w","id":"1","image_url":"...","time_descr":"1年3个月","title":"...","url":"..."}]
     */

    private String next_page;
    /**
     * Stays null until it is set, so callers of getList should handle a null list as well as an
     * empty one.
     */
    private List<ListBean> list;

    public String getNext_page() {
        return next_page;
    }

    public void setNext_page(String next_page) {
        this.next_page = next_page;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One entry in the list, static so it can be created without a HomeLife instance.
     */
    public static class ListBean {
        /**
         * apply_status_num : 1
         * cateogry_color :
         * cateogry_name : 生活
         * click_num : 2.9w
         * id : 1
         * image_url :
         * time_descr : 1年3个月
         * title :
         * url :
         */

        private int apply_status_num;
        private String cateogry_color;
        private String cateogry_name;
        /**
         * Kept as a String because the sample value 2.9w is display text, not a number.
         */
        private String click_num;
        /**
         * The id is a String here, so compare it with equals rather than as a number.
         */
        private String id;
        private String image_url;
        private String time_descr;
        private String title;
        private String url;

        public int getApply_status_num() {
            return apply_status_num;
        }

        public void setApply_status_num(int apply_status_num) {
            this.apply_status_num = apply_status_num;
        }

        public String getCateogry_color() {
            return cateogry_color;
        }

        public void setCateogry_color(String cateogry_color) {
            this.cateogry_color = cateogry_color;
        }

        public String getCateogry_name() {
            return cateogry_name;
        }

        public void setCateogry_name(String cateogry_name) {
            this.cateogry_name = cateogry_name;
        }

        public String getClick_num() {
            return click_num;
        }

        public void setClick_num(String click_num) {
            this.click_num = click_num;
        }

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

        public String getTime_descr() {
            return time_descr;
        }

        public void setTime_descr(String time_descr) {
            this.time_descr = time_descr;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
