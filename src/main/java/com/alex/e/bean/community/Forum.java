/*
 * Groups a section's name and fid with the ThreadForum boards it contains.
 */
package com.alex.e.bean.community;

import java.util.List;

/**
 * 类功能介绍：分区bean
 */
public class Forum {

    public String name;
    public String fid;
    public List<ThreadForum> forum;

}
