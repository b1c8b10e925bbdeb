package com.alex.e.bean.community;

/**
 * 其他辅助信息整合
 *
 */
public class ThreadOther {
    /**
     * 总回复数
     */
    public int replyNum;
    /**
     * 每页显示多少
     */
    public int pageSize;
    /**
     * 总的页数
     */
    public int totalPage;
    /**
     * 当前页数
     */
    public int curPage;
    /**
     * 帖子点击量
     */
    public int hits;

}
