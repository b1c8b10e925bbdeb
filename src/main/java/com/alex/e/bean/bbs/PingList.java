/*
 * A plain bean for one entry in a ping list. It holds who made the entry (uid, username, gender,
 * icon), descriptive text with an integral description and its color, a record, two date and time
 * strings, and a frommob value. Every field is a String reached only through its getter and
 * setter. These read or assign the field with no conversion or checks, so callers must parse any
 * number or date themselves.
 */
package com.alex.e.bean.bbs;

public class PingList {

    private String uid;
    private String username;
    private String descr;
    private String integral_descr;
    /**
     * The color is held as a raw string; nothing here checks its format.
     */
    private String integral_descr_color;
    private String record;
    /**
     * pingdate and time are separate strings, and neither is derived from the other.
     */
    private String pingdate;
    private String time;
    private String gender;
    private String icon;
    private String frommob;

    public String getDescr() {
        return descr;
    }

    public String getFrommob() {
        return frommob;
    }

    public String getGender() {
        return gender;
    }

    public String getIcon() {
        return icon;
    }

    public String getIntegral_descr() {
        return integral_descr;
    }

    public String getIntegral_descr_color() {
        return integral_descr_color;
    }

    public String getPingdate() {
        return pingdate;
    }

    public String getRecord() {
        return record;
    }

    public String getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setFrommob(String frommob) {
        this.frommob = frommob;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIntegral_descr(String integral_descr) {
        this.integral_descr = integral_descr;
    }

    public void setIntegral_descr_color(String integral_descr_color) {
        this.integral_descr_color = integral_descr_color;
    }

    public void setPingdate(String pingdate) {
        this.pingdate = pingdate;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
