package com.alex.e.bean.global;

/**
 * The allowed join value is 10, not 1, so test against 10.
 */
public class WechatConfig {
    public int apply_join_status;//	是否允许申请加入; 0:不允许 10：允许
    public String apply_join_descr;//	允许申请描述
    public String apply_join_background_image_url;//	允许申请背景图
}
