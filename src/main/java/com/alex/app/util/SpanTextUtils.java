package com.alex.app.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.alex.app.misc.LinkSpan;
import com.alex.e.bean.weibo.WeiboConfig;
import com.alex.e.bean.weibo.WeiboReply;
import com.alex.e.bean.weibo.WeiboSubscribeTag;
import com.alex.e.view.CenteredImageSpan;
import com.alex.e.view.UrlClickableSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds display text: smiley tags such as "[哈哈]" become images sized to the text, links become
 * clickable, and "#topic#" and highlight parts are coloured. Forum texts (threads, letters,
 * replies) use the thread expressions of ExpressionUtils; short posts (type 0) and live chat
 * (type 1) use the built-in smileys.
 */
public class SpanTextUtils {

    public static final Pattern emojiPattern = Pattern.compile("\\[[^\\[\\]\\s]{1,12}\\]");
    public static final Pattern topicPattern = Pattern.compile("#([^#\\n]+)#");
    public static final Pattern urlPattern = Pattern.compile("https?://[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+");

    public static final Pattern tidPattern = RegexUtil.tidPattern;
    public static final Pattern fidPattern = RegexUtil.fidPattern;
    public static final Pattern uidPattern = RegexUtil.uidPattern;
    public static final Pattern midPattern = RegexUtil.midPattern;
    public static final Pattern idPattern = RegexUtil.idPattern;

    private static final int HIGHLIGHT_COLOR = Color.parseColor("#ff6c00");
    private static final int TOPIC_COLOR = Color.parseColor("#3b8ee8");

    /**
     * Text height of the given metrics, the size smileys are drawn at.
     */
    private static int sizeOf(Paint.FontMetricsInt metrics) {
        return metrics == null ? 0 : metrics.descent - metrics.ascent;
    }

    /**
     * A short post (type 0) or live chat line (type 1): built-in smileys, then links.
     */
    public static CharSequence buildSpannable(int type, String content, int size) {
        SpannableStringBuilder builder = new SpannableStringBuilder(StringUtil.orEmpty(content));
        Matcher matcher = emojiPattern.matcher(builder);
        while (matcher.find()) {
            Drawable drawable = ExpressionUtils.loadDrawable(type, matcher.group());
            if (drawable != null) {
                drawable.setBounds(0, 0, size, size);
                builder.setSpan(new CenteredImageSpan(drawable), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        Matcher urls = urlPattern.matcher(builder);
        while (urls.find()) {
            builder.setSpan(new UrlClickableSpan(urls.group()), urls.start(), urls.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static CharSequence buildSpannable(int type, String content, Paint.FontMetricsInt metrics) {
        return buildSpannable(type, content, sizeOf(metrics));
    }

    /**
     * Forum smileys only, no clickable parts.
     */
    public static CharSequence buildSpannableNoContext(String text, int size) {
        return ExpressionUtils.replaceEmoticons(StringUtil.orEmpty(text), size);
    }

    /**
     * Forum smileys, and links that open in the app.
     */
    public static CharSequence buildSpannableWithSmileys(Context context, String text, int size) {
        SpannableStringBuilder builder = ExpressionUtils.replaceEmoticons(StringUtil.orEmpty(text), size);
        Matcher urls = urlPattern.matcher(builder);
        while (urls.find()) {
            builder.setSpan(new LinkSpan(context, urls.group()), urls.start(), urls.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static CharSequence buildSpannableWithSmileys(Context context, String text, Paint.FontMetricsInt metrics) {
        return buildSpannableWithSmileys(context, text, sizeOf(metrics));
    }

    /**
     * As buildSpannableWithSmileys, with the first occurrence of highlight coloured, and bold as
     * well when bold is set. A null highlight colours nothing.
     */
    public static CharSequence buildSpannableWithHighlight(Context context, String text, int size, String highlight, boolean bold) {
        SpannableStringBuilder builder = (SpannableStringBuilder) buildSpannableWithSmileys(context, text, size);
        if (!TextUtils.isEmpty(highlight)) {
            int start = builder.toString().indexOf(highlight);
            if (start >= 0) {
                int end = start + highlight.length();
                builder.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (bold) {
                    builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return builder;
    }

    public static CharSequence buildSpannableWithHighlight(Context context, String text, Paint.FontMetricsInt metrics, String highlight, boolean bold) {
        return buildSpannableWithHighlight(context, text, sizeOf(metrics), highlight, bold);
    }

    public static CharSequence formatText(Context context, String text, int size, String highlight, boolean bold) {
        return buildSpannableWithHighlight(context, text, size, highlight, bold);
    }

    /**
     * A site letter's text: forum smileys and links.
     */
    public static CharSequence toSpannable(Context context, String text, int size) {
        return buildSpannableWithSmileys(context, text, size);
    }

    /**
     * "name：text", or "name 回复 other：text" for an answer to another reply.
     */
    public static String formatReply(WeiboReply reply) {
        String text = !TextUtils.isEmpty(reply.onlycontent) ? reply.onlycontent : StringUtil.orEmpty(reply.content);
        if (!TextUtils.isEmpty(reply.tousername)) {
            return reply.username + " 回复 " + reply.tousername + "：" + text;
        }
        return reply.username + "：" + text;
    }

    /**
     * The topic names written as "#name#", in order, without repeats.
     */
    public static List<String> extractTopics(Editable text) {
        List<String> topics = new ArrayList<>();
        Matcher matcher = topicPattern.matcher(text);
        while (matcher.find()) {
            if (!topics.contains(matcher.group(1))) {
                topics.add(matcher.group(1));
            }
        }
        return topics;
    }

    /**
     * Colours each "#topic#" of the text being edited; earlier colouring is removed first, so
     * edited topics lose it.
     */
    public static void highlightTopics(Context context, Editable text) {
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            text.removeSpan(span);
        }
        Matcher matcher = topicPattern.matcher(text);
        while (matcher.find()) {
            text.setSpan(new ForegroundColorSpan(TOPIC_COLOR), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * The names of the config's post tags; empty without a config.
     */
    public static List<String> toWeiboTags(WeiboConfig config) {
        List<String> names = new ArrayList<>();
        if (config != null && config.tags != null) {
            for (WeiboSubscribeTag tag : config.tags) {
                names.add(tag.name);
            }
        }
        return names;
    }
}
