/*
 * Wraps the app's EventBus posts. Each method fills a new Result with a string tag, and for some a
 * value, then hands it to post2, which sends it on the default bus. Subscribers tell events apart
 * only by the tag text, so a tag changed here must change in every listener too.
 */
package com.alex.app.util;

import cn.jpush.im.android.eventbus.EventBus;

import com.alex.e.bean.misc.Result;

/**
 * EventBus 邮递员
 */
public class EventPoster {

    public static void postLogout() {
        Result result = new Result();
        result.tag = "logout";
        post2(result);
    }


    /**
     * A type of 0 posts topicDelete carrying mTopicId, and any other type posts replyDelete
     * carrying replyId, so the id that goes unused may be null.
     */
    public static void postDeleteEvent(int type, String mTopicId, String replyId) {
        Result result = new Result();
        if (type == 0) {
            result.tag = "topicDelete";
            result.value = mTopicId;
        } else {
            result.tag = "replyDelete";
            result.value = replyId;
        }
        post2(result);
    }

    /**
     * Every other method here ends in this call, directly or through postTag, so all events go to
     * the default EventBus instance.
     */
    public static void post2(Result result) {
        EventBus.getDefault().post(result);
    }

    public static void postTag(String tag) {
        Result result = new Result();
        result.tag = tag;
        post2(result);
    }

    public static void postTagValue(String tag, String value) {
        Result result = new Result();
        result.tag = tag;
        result.value = value;
        post2(result);
    }

    public static void postGlobalSetting() {
        Result result = new Result();
        result.tag = "globalSetting";
        post2(result);
    }

    public static void postLiveListRefresh(String value) {
        Result result = new Result();
        result.tag = "LiveListFragment";
        result.value = value;
        post2(result);
    }

    public static void postMainRefresh() {
        Result result = new Result();
        result.tag = "MainFragmentRefresh";
        post2(result);
    }

    /**
     * Tells listeners that an account was just registered (tag "registered").
     */
    public static void notifyRegistered() {
        postTag("registered");
    }
}
