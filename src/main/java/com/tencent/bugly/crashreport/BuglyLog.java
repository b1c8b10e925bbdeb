/*
 * Provides static logging calls at five levels, each of which turns a null tag into an empty
 * string and null content into the text "null", echoes to Android Log only while the flag b_2.c is
 * set, and then passes a level letter with the text to av.a whatever that flag holds.
 */
package com.tencent.bugly.crashreport;

import android.util.Log;

import com.tencent.bugly.b_2;
import com.tencent.bugly.proguard.av;

public class BuglyLog {
    public static void v(String tag, String content) {
        String tag2 = tag == null ? "" : tag;
        // Null content becomes a literal string, so both Log and av.a are given a non-null
        // message.
        String content2 = content == null ? "null" : content;
        if (b_2.c) {
            Log.v(tag2, content2);
        }
        av.a("V", tag2, content2);
    }

    public static void d(String tag, String content) {
        String tag2 = tag == null ? "" : tag;
        String content2 = content == null ? "null" : content;
        if (b_2.c) {
            Log.d(tag2, content2);
        }
        av.a("D", tag2, content2);
    }

    public static void i(String tag, String content) {
        String tag2 = tag == null ? "" : tag;
        String content2 = content == null ? "null" : content;
        if (b_2.c) {
            Log.i(tag2, content2);
        }
        av.a("I", tag2, content2);
    }

    public static void w(String tag, String content) {
        String tag2 = tag == null ? "" : tag;
        String content2 = content == null ? "null" : content;
        if (b_2.c) {
            Log.w(tag2, content2);
        }
        av.a("W", tag2, content2);
    }

    public static void e(String tag, String content) {
        String tag2 = tag == null ? "" : tag;
        String content2 = content == null ? "null" : content;
        if (b_2.c) {
            Log.e(tag2, content2);
        }
        av.a("E", tag2, content2);
    }

    public static void e(String tag, String content, Throwable tr) {
        String tag2 = tag == null ? "" : tag;
        String content2 = content == null ? "null" : content;
        if (b_2.c) {
            Log.e(tag2, content2, tr);
        }
        // Unlike the other overloads, this passes the throwable rather than the message text to
        // av.a, so content2 reaches only Android Log.
        av.a("E", tag2, tr);
    }

    public static void setCache(int size) {
        // The size goes to av.a unchecked, since this class enforces no range on it.
        av.a(size);
    }
}
