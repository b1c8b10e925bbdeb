/*
 * Holds one ranking row: total money, icon URL, user name and user_name_base64.
 */
package com.alex.e.bean.live;

public class LiveShangRank {
    public String total_money;
    public String icon_url;
    public String user_name;
    public String user_name_base64;
}
