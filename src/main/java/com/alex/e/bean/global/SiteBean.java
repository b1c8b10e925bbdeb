package com.alex.e.bean.global;

/**
 * Open state plus the title and detail shown while the site is closed.
 */
public class SiteBean {
    public int app_instruction_version;//app启动说明点击说明版本号
    public String app_instruction_detail;//	前台用户点击安装说明
    public int status;//网站关闭、开启状态 0：关闭 1：开启
    public String close_reason_title;//网站关闭时标题
    public String close_reason_detail;//	网站关闭时详情
}
