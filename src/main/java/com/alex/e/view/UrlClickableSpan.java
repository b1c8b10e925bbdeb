/*
 * Link span that routes a tap by what the URL contains. Forum links with tid= open the in-app
 * thread screen, and forum links with mid= open the shared-content screen. Live links with id=
 * open the live screen, and any other URL goes to an external ACTION_VIEW intent. Links are drawn
 * in a fixed blue while textColor is 0.
 */
package com.alex.e.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.chat.LiveActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.app.util.AppConfig2;
import com.alex.app.util.SpanTextUtils;
import com.alex.app.util.UrlUtils;

import java.util.regex.Matcher;

public class UrlClickableSpan extends ClickableSpan {
    private int textColor;
    private final String url;
    private Context context;

    public UrlClickableSpan(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void parseUrl(View view) {
        Uri uri = Uri.parse(getUrl());

    }

    @Override
    public void onClick(final View view) {
        // The context comes from the first clicked view and is kept for later clicks.
        if (context == null) {
            context = view.getContext();
        }
        String url = this.url;
        // Checks run in order, so a forum URL holding both tid= and mid= opens the thread. A
        // matching host without its id parameter falls through to the external viewer. If the
        // pattern finds nothing, the tap does nothing.
        if ((url.contains(AppConfig2.bbsHost) || url.contains(AppConfig2.clientHost)) && url.contains("tid=")) {//主题链接
            Matcher matcher = SpanTextUtils.tidPattern.matcher(url);
            if (matcher.find()) {
                // Drops the first four characters of the match, so a match of "tid=123" yields
                // "123".
                String tid = matcher.group().substring(4);
                context.startActivity(ThreadActivity.createIntent(context, tid, null, 0));
            }
            //用户分享的内容
        } else if (url.contains(AppConfig2.bbsHost) && url.contains("mid=")) {
            Matcher matcher = SpanTextUtils.midPattern.matcher(url);
            if (matcher.find()) {
                String mid = matcher.group().substring(4);
                context.startActivity(SimpleActivity.newIntentWithStrings(context, 37, mid, null));
            }
        } else if ((url.contains("live.forum.example") || url.contains(UrlUtils.liveUrl)) && url.contains("id=")) {//直播链接
            Matcher matcher = SpanTextUtils.idPattern.matcher(url);
            if (matcher.find()) {
                String lid = matcher.group().substring(4);
                context.startActivity(LiveActivity.newIntent(context, lid));
            }
        } else {
            Uri uri = Uri.parse(url);
            if (uri.getScheme() == null) {
                uri = Uri.parse("http://" + url);
            }
            // http and https links get FLAG_ACTIVITY_NEW_TASK, so they can start from a
            // non-activity context. Other schemes go to ACTION_VIEW with this app's id.
            if (uri.getScheme().startsWith("http")) {
                Intent actionView = new Intent();
                actionView.setAction(Intent.ACTION_VIEW);
                actionView.setData(uri);
                actionView.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(actionView);
            } else {
                Intent action = new Intent(Intent.ACTION_VIEW, uri);
                action.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
                context.startActivity(action);
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // Zero means unset, so a fully transparent colour can't be chosen; 0xff507daf is an opaque
        // blue.
        if (textColor == 0) {
            paint.setColor(0xff507daf);
        } else {
            paint.setColor(textColor);
        }

    }
}
