package com.alex.e.bean.weibo;

/**
 * 描述：语音实体
 */
public class WeiboVoice {
}
