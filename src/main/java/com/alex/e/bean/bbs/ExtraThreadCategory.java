/*
 * An extra thread category with a name, type string and icon URL.
 */
package com.alex.e.bean.bbs;

public class ExtraThreadCategory {
    public String name;
    public String type;
    public String icon_url;
}
