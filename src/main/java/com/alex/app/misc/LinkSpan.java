/*
 * Clickable text span that sends a URL to an in-app screen, chosen by host and query key, and
 * otherwise opens it in a web view. A tid= link on the forum or client host opens ThreadActivity,
 * a mid= link on the forum host opens SimpleActivity, an id= link on the www host opens
 * LiveActivity, and anything else opens WebViewActivity. The color field is never assigned in this
 * class, so the fixed default link color is always used.
 */
package com.alex.app.misc;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.chat.LiveActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.app.util.AppConfig2;
import com.alex.app.util.SpanTextUtils;

import java.util.regex.Matcher;

public class LinkSpan extends ClickableSpan {
    private String url;
    private Context context;
    private int color;

    public LinkSpan(Context context, String url) {
        this.url = url;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        // Falls back to the clicked widget's context when the span was built without one.
        if (context == null) context = widget.getContext();

        String mUrl = url;
        // The branches are tested in order, so a forum URL that holds both tid= and mid= opens the
        // thread screen.
        if ((mUrl.contains(AppConfig2.bbsHost) || mUrl.contains(AppConfig2.clientHost)) && mUrl.contains("tid=")) {
            Matcher m = SpanTextUtils.tidPattern.matcher(mUrl);
            if (m.find()) {
                // Drops the first four characters of the match, so a match of tid=123 passes 123
                // on.
                String tid = m.group().substring(4);
                context.startActivity(ThreadActivity.createIntent(context, tid, null, 0));
            }
        } else if (mUrl.contains(AppConfig2.bbsHost) && mUrl.contains("mid=")) {
            Matcher m = SpanTextUtils.midPattern.matcher(mUrl);
            if (m.find()) {
                String mid = m.group().substring(4);
                context.startActivity(SimpleActivity.newIntentWithStrings(context, 37, mid, null));
            }
        } else if (mUrl.contains(AppConfig2.wwwHost) && mUrl.contains("id=")) {
            Matcher m = SpanTextUtils.idPattern.matcher(mUrl);
            if (m.find()) {
                String mid = m.group().substring(4);
                context.startActivity(LiveActivity.newIntent(context, mid));
            }
        } else {
            if (!url.startsWith("http")) {
                // Rewrites the field itself, so later clicks reuse the URL with the prefix added.
                url = "http://" + url;
            }
            context.startActivity(WebViewActivity.createIntent(context, url));
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // 0 stands for no custom color. super is not called, so ClickableSpan's default link color
        // and underline are not applied.
        if (color == 0) {
            ds.setColor(0xFF507DAF);
        } else {
            ds.setColor(color);
        }
    }

}
