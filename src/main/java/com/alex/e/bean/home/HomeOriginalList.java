/*
 * Holds one page of home-list data as a plain mutable container: a page marker, one TopicBean and
 * a list of ListBean entries. Every member is a bare getter or setter with no checks, copying or
 * defaults, so each value is exactly what a caller last set.
 */
package com.alex.e.bean.home;

import java.util.List;

public class HomeOriginalList {

    /**
     * Kept as a String, not a number, and stays null until setNext_page is called, so readers must
     * handle null.
     */
    private String             next_page;
    private TopicBean          topic;
    /**
     * The setter stores the caller's list reference itself, so later changes to that list show
     * through getList; it is null when never set.
     */
    private List<ListBean> list;

    public String getNext_page() {
        return next_page;
    }

    public TopicBean getTopic() {
        return topic;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setNext_page(String next_page) {
        this.next_page = next_page;
    }

    public void setTopic(TopicBean topic) {
        this.topic = topic;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so it can be built without an outer HomeOriginalList; it groups an id, an
     * image, a title and four share_ fields as independent strings.
     */
    public static class TopicBean {

        private String id;
        private String image_url;
        private String share_desc;
        private String share_image_url;
        private String share_title;
        private String share_url;
        private String title;

        public String getId() {
            return id;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getShare_desc() {
            return share_desc;
        }

        public String getShare_image_url() {
            return share_image_url;
        }

        public String getShare_title() {
            return share_title;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getTitle() {
            return title;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setShare_desc(String share_desc) {
            this.share_desc = share_desc;
        }

        public void setShare_image_url(String share_image_url) {
            this.share_image_url = share_image_url;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * One entry of the list. Fields keep their underscore names and each accessor name follows
     * them, so renaming a field means renaming its getter and setter too.
     */
    public static class ListBean {

        /**
         * Stored as text, so a caller must parse it before counting or sorting on it.
         */
        private String click_num;
        private String id;
        private String image_url;
        /**
         * The only non-String field: an int that reads 0 when never set, rather than null like the
         * others.
         */
        private int    is_top;
        private String jump_url;
        private String time;
        private String title;

        public String getClick_num() {
            return click_num;
        }

        public String getId() {
            return id;
        }

        public String getImage_url() {
            return image_url;
        }

        public int getIs_top() {
            return is_top;
        }

        public String getJump_url() {
            return jump_url;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public void setClick_num(String click_num) {
            this.click_num = click_num;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setIs_top(int is_top) {
            this.is_top = is_top;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
