package com.alex.e.ui.view;

import com.alex.e.bean.weibo.WeiboConfig;

/**
 * The weibo publish screen as its presenter fills it: inserted tags and mentions, the chosen
 * location, author display and watermark, and the publish outcome.
 */
public interface PublishView extends com.alex.e.ui.contract.PublishView {
    /**
     * Inserts text at the cursor, or at the end when tail is set.
     */
    void insertTag(String tag, boolean tail);

    void onConfigLoaded(WeiboConfig config);

    void setLocationText(String text);

    void setLookText(String text);

    void setWatermarkText(String text);

    /**
     * The content or the images changed; sending follows whether there is anything to send.
     */
    void onPublishStateChanged();

    void onPublishSuccess();
}
