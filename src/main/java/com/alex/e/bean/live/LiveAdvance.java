/*
 * Holds the answer as a list of ListBean, each an upcoming show with its id, title, start time and
 * reminder flag. Every value is kept as the text the server sent, with no parsing.
 */
package com.alex.e.bean.live;

import java.util.List;

/**
 * Answer of zhibo/advanceList: upcoming live shows. is_set is "0" while no reminder is set.
 */
public class LiveAdvance {

    /**
     * This field stays null until it is set, so an answer without a list reads as null rather than
     * empty.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String id;
        private String title;
        /**
         * Kept as text; nothing here turns it into a date.
         */
        private String play_start_time;
        /**
         * A String, so the "0" check must compare text; an absent value is null rather than "0".
         */
        private String is_set;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPlay_start_time() {
            return play_start_time;
        }

        public void setPlay_start_time(String play_start_time) {
            this.play_start_time = play_start_time;
        }

        public String getIs_set() {
            return is_set;
        }

        public void setIs_set(String is_set) {
            this.is_set = is_set;
        }
    }
}
