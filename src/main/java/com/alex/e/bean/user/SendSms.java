/*
 * Holds a message string and a remaining wait in seconds, each a private field with a plain getter
 * and setter. The wait field is declared after its accessors, which Java allows.
 */
package com.alex.e.bean.user;

public class SendSms {
    private String message; //发送短信的回执

    public String getMessage() {
        return message;
    }

    public int getSurplus_show_left_time() {
        return surplus_show_left_time;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSurplus_show_left_time(int surplus_show_left_time) {
        this.surplus_show_left_time = surplus_show_left_time;
    }

    private int surplus_show_left_time; //还需在等待多少秒，单位：秒
}
