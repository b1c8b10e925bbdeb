/*
 * Holds unread counters and the newest-time string for each, and folds six of the counters into
 * one total through getPushCount.
 */
package com.alex.e.bean.community;

public class CheckNoticeResult {

    public int newnotice;
    public int newpm_threadreply;
    public int newWeiboNoticeNum;
    public int friendRequestNum;
    public int newpm_realletter;
    public int moneyNum;
    public int newpm;
    public int messageTotalNum2;
    public String newnotice_realletter_newest_time;
    public String newpm_realletter_newest_time;
    public String money_newest_time;
    public String newpm_threadreply_newest_time;
    public String friendRequest_newest_time;
    public String newWeiboNotice_newest_time;

    /**
     * 获取最新推送消息的条数
     * @return PushCount
     * int
     */
    public int getPushCount() {
        // Sums six counters and leaves out newpm and messageTotalNum2. For example, newnotice 2,
        // newpm_threadreply 1, moneyNum 3 and the rest 0 gives 6.
        return newnotice + newpm_threadreply + newWeiboNoticeNum + friendRequestNum + newpm_realletter + moneyNum;
    }


}
