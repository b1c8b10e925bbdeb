/*
 * Opens the screen that a top-line item points to. Its viewtype selects a web page, a live room, a
 * forum section, a thread or a list screen with an optional tag, and the matching intent is
 * started from the given context.
 */
package com.alex.app.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.chat.LiveActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.activity.weibo.WeiboListActivity;
import com.alex.e.bean.topic.TopLine;
import com.alex.e.bean.weibo.WeiboTag;

public class TopLineNavigator {

    public static void openLine(Context context, TopLine data) {
        if (data != null) {
            Intent intent = null;
            String viewtype = data.viewtype;
            // The url type is tracked even when its url is empty and no page opens; the live type
            // is tracked only when a live id is present.
            if ("url".equals(viewtype)) {
                if (!TextUtils.isEmpty(data.url)) {
                    intent = WebViewActivity.createIntent(context, data.url);
                }
                EventTracker.track(context, data.id);
            }

            if (TextUtils.equals("zhibo_info", viewtype)) {//直播
                String liveId = data.getLiveId();
                if (!TextUtils.isEmpty(liveId)) {
                    intent = LiveActivity.newIntent(context, liveId);
                    EventTracker.track(context, data.id);
                }
            }
            // The viewtype strings are all different, so at most one branch builds an intent. An
            // unknown type, or a missing url or live id, leaves the intent null and nothing
            // starts.
            if ("forum".equals(viewtype)) {//论坛版块
                intent = SimpleActivity.newIntentWithStrings(context, 56, data.fid, "");
            } else if ("thread".equals(viewtype)) {//帖子
                intent = ThreadActivity.createIntent(context, data.tid, null, 0);
            } else if ("suipai_list".equals(viewtype)) {
                WeiboTag tag = null;
                // The tag is passed only when its id is non-empty; otherwise the list opens with a
                // null tag.
                if (!TextUtils.isEmpty(data.mtagid)) {
                    tag = new WeiboTag(data.mtagid, data.tagname);
                }
                intent = WeiboListActivity.createIntent(context, data.mtopic, tag);
            }
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Same as openLine.
     */
    public static void navigate(Context context, TopLine data) {
        openLine(context, data);
    }
}
