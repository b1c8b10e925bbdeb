package com.alex.e.bean.web;

/**
 * The data part of a mini-program answer handed to the web page: extMsg is what the mini program
 * sent back (empty on failure).
 */
public class DataBean {
    public String extMsg;

    public DataBean(String extMsg) {
        this.extMsg = extMsg;
    }
}
