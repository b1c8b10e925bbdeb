/*
 * Home menu settings: a MenuBean of section status flags, a ShortcutMenuBean with one status flag
 * and a list of extra navigation items, all reached through getters and setters. Status flags are
 * ints, and the Javadoc sample uses 1 and 0 for them.
 */
package com.alex.e.bean.home;

import java.util.List;

public class HomeMenu {

    /**
     * menu : {"zhibo_status":1,"original_article_status":1,"wechat_article_status":0,"activity_status":1}
     * navigation_extra_item : []
     */

    private MenuBean menu;
    /**
     * Declared with a wildcard, so elements come back as Object and need a cast or conversion
     * before they can be used as a specific type.
     */
    private List<?> navigation_extra_item;
    /**
     * Not in the Javadoc sample above, and it stays null when no value is set, so check
     * getShortcut_menu before reading from it.
     */
    private ShortcutMenuBean shortcut_menu;

    public MenuBean getMenu() {
        return menu;
    }

    public void setMenu(MenuBean menu) {
        this.menu = menu;
    }

    public List<?> getNavigation_extra_item() {
        return navigation_extra_item;
    }

    public void setNavigation_extra_item(List<?> navigation_extra_item) {
        this.navigation_extra_item = navigation_extra_item;
    }

    public ShortcutMenuBean getShortcut_menu() {
        return shortcut_menu;
    }

    public void setShortcut_menu(ShortcutMenuBean shortcut_menu) {
        this.shortcut_menu = shortcut_menu;
    }

    /**
     * Static nested holder for four int status flags. The sample shows wechat_article_status at 0
     * while the other three are 1.
     */
    public static class MenuBean {
        /**
         * zhibo_status : 1
         * original_article_status : 1
         * wechat_article_status : 0
         * activity_status : 1
         */

        private int zhibo_status;
        private int original_article_status;
        private int wechat_article_status;
        private int activity_status;

        public int getZhibo_status() {
            return zhibo_status;
        }

        public void setZhibo_status(int zhibo_status) {
            this.zhibo_status = zhibo_status;
        }

        public int getOriginal_article_status() {
            return original_article_status;
        }

        public void setOriginal_article_status(int original_article_status) {
            this.original_article_status = original_article_status;
        }

        public int getWechat_article_status() {
            return wechat_article_status;
        }

        public void setWechat_article_status(int wechat_article_status) {
            this.wechat_article_status = wechat_article_status;
        }

        public int getActivity_status() {
            return activity_status;
        }

        public void setActivity_status(int activity_status) {
            this.activity_status = activity_status;
        }
    }

    /**
     * Holds a single int flag, gcoin_mall_status, which the sample shows as 0.
     */
    public static class ShortcutMenuBean {
        /**
         * gcoin_mall_status : 0
         */

        private int gcoin_mall_status;

        public int getGcoin_mall_status() {
            return gcoin_mall_status;
        }

        public void setGcoin_mall_status(int gcoin_mall_status) {
            this.gcoin_mall_status = gcoin_mall_status;
        }
    }
}
