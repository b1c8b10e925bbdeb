/*
 * Describes one home column: id, name, icon, category, the is_must and is_subscribe flags, type
 * and value.
 */
package com.alex.e.bean.home;

public class HomeInfo {
    public int is_must;
    public int category_id;
    public String name;
    public int is_subscribe;
    public int id;
    public String icon_url;
    public String type;//	系统  system 自定义  diy
    public String value;//	build_in为内置栏目标识,diy为自定义栏目id
}
