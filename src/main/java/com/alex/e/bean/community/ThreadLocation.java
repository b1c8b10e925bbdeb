/*
 * Points at a floor in a thread by tid, pid and page number.
 */
package com.alex.e.bean.community;

/**
 * 楼层跳转杯具
 *
 */
public class ThreadLocation {
    public String tid;
    public String pid;
    public int page;

    public ThreadLocation() {
    }

    /**
     * Takes pid before tid, unlike the field order, so callers must pass them in that order.
     */
    public ThreadLocation(String pid, String tid, int page) {
        this.pid = pid;
        this.tid = tid;
        this.page = page;
    }

    @Override
    public String toString() {
        return "ThreadLocation{" +
                "pid='" + pid + '\'' +
                ", tid='" + tid + '\'' +
                ", page=" + page +
                '}';
    }
}
