/*
 * Describes an extra navigation entry with type, name, icon, id and URL.
 */
package com.alex.e.bean.home;

import android.text.TextUtils;

public class NavigationExtraItem {

    public String type;
    public String name;
    public String icon_url;
    public String id;
    public String url;

    public NavigationExtraItem() {
    }

    public NavigationExtraItem(String name, String icon_url) {
        this.name = name;
        this.icon_url = icon_url;
    }

    /**
     * Compares type, name, url and id with the null-safe TextUtils.equals and ignores icon_url.
     * The item passed in must not be null.
     */
    public boolean isEquals(NavigationExtraItem item) {
        return TextUtils.equals(type,item.type)&& TextUtils.equals(name,item.name)&&
                TextUtils.equals(url,item.url)&&TextUtils.equals(id,item.id);
    }
}
