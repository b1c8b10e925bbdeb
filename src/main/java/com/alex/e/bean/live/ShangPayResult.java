/*
 * Holds money, pay_type and the signing fields such as appsign, prepayid, noncestr and timestamp,
 * all kept as strings.
 */
package com.alex.e.bean.live;

public class ShangPayResult {

    public String money;
    public String pay_type;

    public String appsign;
    public String prepayid;
    public String noncestr;
    public String order_num;
    public String paramstr;
    public String timestamp;

}
