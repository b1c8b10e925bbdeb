/*
 * Pairs a title with a url; both stay null until assigned.
 */
package com.alex.e.bean.misc;

public class UrlJumpData {
    public String title;
    public String url;
}
