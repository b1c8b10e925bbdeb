package com.alex.e.bean.bbs;

/**
 * One picture of a thread in a list row. Only url is read; an empty url is not counted as an image.
 */
public class ThreadImages {
    public String url;
}
