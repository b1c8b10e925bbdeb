/*
 * Groups miscellaneous page URLs, the page auto-refresh interval and the task center menu settings
 * under one settings section.
 */
package com.alex.e.bean.global;

public class OtherConfig {
    public String contact_url;
    public String about_us_url;
    public String weather_url;
    public String calendar_url;
    public String gcoin_shopping_mall_url;
    public int page_auto_refresh_interval_time;
    public String task_center_url;//任务中心地址
    public int task_menu_show_status;//详情见后台菜单管理，这里是菜单ID。 0隐藏;10打开任务中心
}
