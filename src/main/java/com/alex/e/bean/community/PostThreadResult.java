/*
 * Holds the tid and subject returned after posting a thread.
 */
package com.alex.e.bean.community;

/**
 * 发帖返回bean
 *
 */
public class PostThreadResult {
    public String tid;
    public String subject;

}
