/*
 * Holds one int, android_type, for the webview settings section.
 */
package com.alex.e.bean.global;

public class WebBean {
    public int android_type;
}
