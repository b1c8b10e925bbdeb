/*
 * Plain record of one friend-list entry: strings for identity, age, birthday and display text,
 * with isAttent as the only numeric field.
 */
package com.alex.e.bean.chat;

/**
 * 类功能介绍：好友列表bean类
 */

public class Friend {

    public String uid;
    public String username;
    public String gender;
    public String age;
    public String icon;
    public String bday;
    public String distance_describe;
    public String append_descr;
    public String append_descr_color;
    public int isAttent;
    public String honor;
}
