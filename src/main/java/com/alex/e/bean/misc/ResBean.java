/*
 * Display entry pairing a name with int resource values. Each constructor sets name and res;
 * fields a constructor skips stay 0 unless assigned directly, and no constructor sets bgRes or
 * flag.
 */
package com.alex.e.bean.misc;

public class ResBean {
    public String name;
    public int res;
    public int bgRes;
    public int flag;
    public int bgColor;
    public int   right_icon;


    public ResBean(String name, int res, int bgColor) {
        this.res = res;
        this.name = name;
        this.bgColor = bgColor;
    }

    public ResBean(String name, int res) {
        this.res = res;
        this.name = name;
    }

    public ResBean(int right_icon,String name, int res) {
        this.right_icon = right_icon;
        this.res = res;
        this.name = name;
    }
}
