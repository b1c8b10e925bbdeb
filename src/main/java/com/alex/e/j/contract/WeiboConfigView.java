/*
 * HostView callbacks for Weibo settings: a config, single switch key-value updates, a topic or
 * topic error, and showing or hiding loading.
 */
package com.alex.e.j.contract;

import com.alex.e.bean.weibo.WeiboConfig;
import com.alex.e.j.base.HostView;

public interface WeiboConfigView extends HostView {
    void showConfig(WeiboConfig config);

    void showSwitch(String switchKey, boolean switchValue);

    void showTopic(String topic);

    void showTopicError(String topicError);

    void hideLoading();

    void showLoading();
}
