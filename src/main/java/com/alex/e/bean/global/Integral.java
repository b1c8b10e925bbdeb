/*
 * Holds the money unit name, which toString prints inside the AppGlobalSetting string.
 */
package com.alex.e.bean.global;

public class Integral {
    public String money_unit_name;
    public Integral() {
    }

    @Override
    public String toString() {
        return "Integral{" +
                "money_unit_namel='" + money_unit_name + '\'' +
                '}';
    }
}
