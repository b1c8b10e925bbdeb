/*
 * Groups each global settings section into one object, one field per section type from this
 * package or HomeMenu. toString reports only the integral section, so the other sections do not
 * appear in that string.
 */
package com.alex.e.bean.global;

import com.alex.e.bean.home.HomeMenu;

public class AppGlobalSetting {
    public OtherConfig other;
    public ThreadCongfig thread;
    public UserConfig user;
    public ImageUploadConfig image_upload;
    public WebBean webview;
    public SiteBean site;
    public RegularExpression regular_expression;
    public Integral integral;
    public ThemeConfig theme;
    public ADInfo adv;
    public HomeMenu index;
    public PushBean app_push;
    public UpdateInfo version_update;
    public WaterMark image_watermark;
    public WechatConfig wechat_official_account;
    public Hongbao hongbao;
    @Override
    public String toString() {
        return "AppGlobalSetting{" +
                "integral=" + integral +
                '}';
    }
}
