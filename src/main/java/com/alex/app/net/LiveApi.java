package com.alex.app.net;

import c.ab;
import c.ad;

import com.alex.e.bean.live.LiveComment;
import com.alex.e.bean.live.LivePostImage;
import com.alex.e.bean.misc.Result;

import e.c.o;
import e.c.r;
import e.c.t;
import e.c.u;
import e.c.w;
import e.c.x;

import io.reactivex.i_2;

import java.util.HashMap;

/**
 * Request declarations. The app.php methods send the controller under the name "c" and the action
 * under "a".
 */
public interface LiveApi {

    /**
     * Methods taking a String url get their target from that argument instead of app.php.
     */
    @e.c.f
    i_2<LiveComment> fetchLiveComments(@x String url);

    @e.c.l
    @o
    i_2<LivePostImage> uploadLivePostImage(@x String url, @r HashMap<String, ab> params);

    @e.c.l
    @o
    i_2<String> uploadLiveFile(@x String url, @r HashMap<String, ab> params);

    @e.c.f
    @w
    i_2<ad> downloadStream(@x String url);

    @e.c.f
    i_2<String> fetchRawText(@x String url);

    @e.c.f(a = "app.php")
    i_2<Result> requestAppAction(@t(a = "c") String controller, @t(a = "a") String action);

    /**
     * Example: ("weibo", "commentDelete", {cid}) sends c=weibo, a=commentDelete and cid together.
     */
    @e.c.f(a = "app.php")
    i_2<Result> requestAppActionWithParams(@t(a = "c") String controller, @t(a = "a") String action, @u HashMap<String, String> params);

    @e.c.e_2
    @o(a = "app.php")
    i_2<Result> postAppEncoded(@t(a = "c") String controller, @t(a = "a") String action, @e.c.d_2 HashMap<String, String> params);

    @e.c.f(a = "app.php")
    i_2<Result> requestApp(@u HashMap<String, String> params);

    @e.c.l
    @o(a = "app.php")
    i_2<Result> uploadAppMultipart(@t(a = "c") String controller, @t(a = "a") String action, @r HashMap<String, ab> params);

    @o(a = "app.php")
    i_2<Result> postAppAction(@t(a = "c") String controller, @t(a = "a") String action);

    @o(a = "app.php")
    i_2<Result> postAppActionWithParams(@t(a = "c") String controller, @t(a = "a") String action, @u HashMap<String, String> params);

    @o(a = "app.php")
    i_2<Result> postApp(@u HashMap<String, String> params);
}
