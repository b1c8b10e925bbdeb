/*
 * Part of the stand-in backend: notices and site letters. The messages tab badges
 * (msg/unReadMsgPrompt); the notice lists by kind, each with delete and clear (msg/threadReplyNotice*,
 * msg/userNotice*, msg/userFriendRequest*, msg/moneyNotice*, weibo/notice*); a friend request
 * agreed to (msg/userFriendRequestAgree); site letters (msg/userSms, userSmsInfo, replySms,
 * userSmsDelete, userSmsDeleteAll, sendSms). A list asked with status 0 holds the unread notices,
 * with status 1 all of them a page at a time; what a list shows is read from then on.
 */
package backend;

import static backend.StartActions.obj;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiFunction;

public final class NoticeActions {

    /** Notices or letters a list page holds. */
    static final int PAGE_SIZE = 10;

    private NoticeActions() {
    }

    static void register(Backend b) {
        b.on("msg", "unReadMsgPrompt", NoticeActions::unread);
        notices(b, "msg", "threadReplyNoticeList", "threadReplyNoticeDelete", "threadReplyNoticeDeleteAll", "thread_reply", NoticeActions::threadReply);
        notices(b, "msg", "userNotice", "userNoticeDelete", "userNoticeDeleteAll", "system", NoticeActions::page);
        notices(b, "msg", "userFriendRequestList", "userFriendRequestDelete", "userFriendRequestDeleteAll", "friend_request", NoticeActions::friendRequest);
        notices(b, "msg", "moneyNoticeList", "moneyNoticeDelete", "moneyNoticeDeleteAll", "money", NoticeActions::page);
        b.on("weibo", "noticeList", call -> list(call, "weibo", NoticeActions::weibo));
        // weibo/noticeDelete takes the ids as id; none at all clears the list.
        b.on("weibo", "noticeDelete", call -> call.param("id", "").isEmpty()
                ? deleteAll(call, "weibo") : delete(call, "weibo", call.param("id")));
        b.on("msg", "userFriendRequestAgree", NoticeActions::agree);
        b.on("msg", "userSms", NoticeActions::letters);
        b.on("msg", "userSmsInfo", NoticeActions::letter);
        b.on("msg", "replySms", NoticeActions::reply);
        b.on("msg", "userSmsDelete", NoticeActions::deleteLetters);
        b.on("msg", "userSmsDeleteAll", NoticeActions::deleteAllLetters);
        b.on("msg", "sendSms", NoticeActions::send);
    }

    private static void notices(Backend b, String c, String list, String delete, String deleteAll, String kind,
                                BiFunction<Call, Store.Notice, JSONObject> row) {
        b.on(c, list, call -> list(call, kind, row));
        b.on(c, delete, call -> delete(call, kind, call.param("relid", "")));
        b.on(c, deleteAll, call -> deleteAll(call, kind));
    }

    private static Reply unread(Call call) {
        Store.User user = call.user();
        return user == null ? Reply.mustLogin() : Reply.data(counts(call.backend.store, user));
    }

    /**
     * A push the server sends to the user's alias (the uid): push_type unread_message carries the
     * user's unread counts; thread, forum, zhibo_info and webview carry what they open (ref).
     */
    public static String push(Backend b, Store.User user, String type, String ref, String text) {
        JSONObject push = obj("push_id", b.store.id(), "push_type", type, "push_message", text,
                "sound_remind_status", 1, "vibrate_remind_status", 0);
        switch (type) {
            case "unread_message":
                push.put("content_parameters", counts(b.store, user));
                break;
            case "thread":
                push.put("tid", ref);
                break;
            case "forum":
                push.put("fid", ref);
                break;
            case "zhibo_info":
                push.put("zid", ref);
                break;
            case "webview":
                push.put("url", b.link(ref));
                break;
            default:
                break;
        }
        return push.toJSONString();
    }

    /** CheckNoticeResult: unread counts and the newest time of each kind. */
    private static JSONObject counts(Store store, Store.User user) {
        String[][] kinds = {{"system", "newnotice", "newnotice_realletter_newest_time"},
                {"thread_reply", "newpm_threadreply", "newpm_threadreply_newest_time"},
                {"weibo", "newWeiboNoticeNum", "newWeiboNotice_newest_time"},
                {"friend_request", "friendRequestNum", "friendRequest_newest_time"},
                {"money", "moneyNum", "money_newest_time"}};
        JSONObject data = new JSONObject(true);
        int total = 0;
        for (String[] kind : kinds) {
            int count = 0;
            long newest = 0;
            for (Store.Notice n : store.notices) {
                if (n.uid.equals(user.uid) && n.kind.equals(kind[0]) && !n.read) {
                    count++;
                    newest = Math.max(newest, n.time);
                }
            }
            data.put(kind[1], count);
            data.put(kind[2], newest == 0 ? "" : String.valueOf(newest));
            total += count;
        }
        int letters = 0;
        long newest = 0;
        for (Store.Letter letter : visibleLetters(store, user)) {
            Store.LetterReply last = unreadReply(letter, user);
            if (last != null) {
                letters++;
                newest = Math.max(newest, last.time);
            }
        }
        data.put("newpm_realletter", letters);
        data.put("newpm_realletter_newest_time", newest == 0 ? "" : String.valueOf(newest));
        total += letters;
        data.put("newpm", total);
        data.put("messageTotalNum2", total);
        return data;
    }

    /** The user's notices of a kind, newest first: the unread ones (status 0) or a page of all. */
    private static Reply list(Call call, String kind, BiFunction<Call, Store.Notice, JSONObject> row) {
        Store.User user = call.user();
        if (user == null) {
            return Reply.mustLogin();
        }
        boolean unreadOnly = call.intParam("status", 1) == 0;
        List<Store.Notice> mine = new ArrayList<>();
        for (Store.Notice n : call.backend.store.notices) {
            if (n.uid.equals(user.uid) && n.kind.equals(kind) && (!unreadOnly || !n.read)) {
                mine.add(n);
            }
        }
        mine.sort(Comparator.comparingLong((Store.Notice n) -> n.time).reversed());
        List<Store.Notice> page = unreadOnly ? mine : Store.page(mine, call.page(), PAGE_SIZE);
        JSONArray rows = new JSONArray();
        for (Store.Notice n : page) {
            n.read = true;
            rows.add(row.apply(call, n));
        }
        return Reply.page(page, unreadOnly ? 1 : call.page(), rows);
    }

    /** Deletes the notices of the comma-joined ids; one that is not the user's refuses them all. */
    private static Reply delete(Call call, String kind, String ids) {
        Store.User user = call.user();
        if (user == null) {
            return Reply.mustLogin();
        }
        List<Store.Notice> found = new ArrayList<>();
        for (String id : ids.split(",")) {
            Store.Notice notice = null;
            for (Store.Notice n : call.backend.store.notices) {
                if (n.id.equals(id.trim()) && n.uid.equals(user.uid) && n.kind.equals(kind)) {
                    notice = n;
                }
            }
            if (notice == null) {
                return Reply.forbid("通知不存在或已删除");
            }
            found.add(notice);
        }
        call.backend.store.notices.removeAll(found);
        return Reply.prompt("删除成功");
    }

    private static Reply deleteAll(Call call, String kind) {
        Store.User user = call.user();
        if (user == null) {
            return Reply.mustLogin();
        }
        call.backend.store.notices.removeIf(n -> n.uid.equals(user.uid) && n.kind.equals(kind));
        return Reply.prompt("清空成功");
    }

    /** MyNoticeThreadReply: the reply, who wrote it, and the thread it was written in. */
    private static JSONObject threadReply(Call call, Store.Notice n) {
        Store store = call.backend.store;
        JSONObject row = person(call, n.fromUid, "uid", "username", "icon", "gender");
        row.put("rid", n.id);
        row.put("modified_time", Store.date(n.time));
        row.put("reply_type", n.type);
        Store.BbsThread thread = store.threads.get(n.ref);
        if (thread == null) {
            // A deleted thread: tid and pid 0, and the content says so.
            row.putAll(obj("tid", "0", "pid", "0", "show_content", "该回复所在的帖子已删除",
                    "extras_data", obj("show_content", "", "username", "", "pid", "0")));
            return row;
        }
        Store.User author = store.users.get(thread.authorUid);
        row.putAll(obj("tid", thread.tid, "pid", n.pid, "show_content", n.text,
                "extras_data", obj("show_content", thread.subject, "username", author.username,
                        "pid", thread.posts.isEmpty() ? "0" : thread.posts.get(0).pid)));
        return row;
    }

    /** Notification / HongbaoMsg: a title, the text, money, and where tapping it leads (no page object when type is null). */
    private static JSONObject page(Call call, Store.Notice n) {
        JSONObject params = new JSONObject(true);
        switch (String.valueOf(n.type)) {
            case "thread_detail":
                params.putAll(obj("tid", n.ref, "pid", n.pid));
                break;
            case "user_home":
                params.put("uid", n.ref);
                break;
            case "webview":
                params.put("url", call.backend.link(n.ref));
                break;
            case "suipai_detail":
                params.put("mid", n.ref);
                break;
            case "zhibo_detail":
                params.put("id", n.ref);
                break;
            default:
                break;
        }
        return obj("rid", n.id, "title", n.title, "content", n.text, "modified_time", Store.date(n.time),
                "money", n.money, "extra_page", n.type == null ? null : obj("type", n.type, "params", params));
    }

    /** FriendRequest: who asks (or follows), why, and whether it can still be answered. */
    private static JSONObject friendRequest(Call call, Store.Notice n) {
        Store store = call.backend.store;
        JSONObject row = person(call, n.fromUid, "uid", "username", "icon", "gender");
        boolean done = n.answered || ("attention".equals(n.type)
                ? store.related(store.attentions, n.uid).contains(n.fromUid)
                : store.related(store.friends, n.uid).contains(n.fromUid));
        row.putAll(obj("rid", n.id, "reason_title", n.title, "reason", n.text, "time", Store.date(n.time),
                "type", n.type, "is_show_agree_button", done ? 0 : 1));
        return row;
    }

    /** WeiboNotice: who commented on, praised or mentioned the user in which post. */
    private static JSONObject weibo(Call call, Store.Notice n) {
        Store.Weibo post = call.backend.store.weibos.get(n.ref);
        String prefix = n.type.substring(0, n.type.indexOf('_'));
        JSONObject row = person(call, n.fromUid, prefix + "Uid", prefix + "UserName", prefix + "UserIcon", prefix + "UserGender");
        row.putAll(obj("id", n.id, "noticeTime", Store.date(n.time), "messageInfoId", n.ref,
                "noticeType", post == null ? "info_not_exist" : n.type));
        if ("comment".equals(prefix)) {
            row.putAll(obj("commentContent", n.text, "commentHtmlContent", n.text));
        }
        if (post != null && !post.photos.isEmpty()) {
            row.put("photoUrl", call.backend.link("static/weibo/" + post.photos.get(0)));
        }
        return row;
    }

    /** A user's uid, name, avatar and gender under the given keys. */
    private static JSONObject person(Call call, String uid, String uidKey, String nameKey, String iconKey, String genderKey) {
        Store.User user = call.backend.store.users.get(uid);
        JSONObject o = new JSONObject(true);
        o.put(uidKey, uid);
        o.put(nameKey, user == null ? "" : user.username);
        o.put(iconKey, user == null ? "" : call.backend.icon(user));
        o.put(genderKey, user == null ? "" : user.gender);
        return o;
    }

    /** Agrees to the unanswered friend request of fuid: the two become friends. */
    private static Reply agree(Call call) {
        Store.User user = call.user();
        if (user == null) {
            return Reply.mustLogin();
        }
        Store store = call.backend.store;
        String fuid = call.param("fuid", "");
        for (Store.Notice n : store.notices) {
            if (n.uid.equals(user.uid) && n.kind.equals("friend_request") && n.type.equals("friend")
                    && n.fromUid.equals(fuid) && !n.answered) {
                n.answered = true;
                store.related(store.friends, user.uid).add(fuid);
                store.related(store.friends, fuid).add(user.uid);
                return Reply.prompt("已添加为好友");
            }
        }
        return Reply.forbid("好友请求不存在或已处理");
    }

    private static List<Store.Letter> visibleLetters(Store store, Store.User user) {
        List<Store.Letter> list = new ArrayList<>();
        for (Store.Letter letter : store.letters) {
            if ((letter.fromUid.equals(user.uid) || letter.toUid.equals(user.uid)) && !letter.deletedBy.contains(user.uid)) {
                list.add(letter);
            }
        }
        return list;
    }

    /** The last message the other one wrote that the user has not read, or null. */
    private static Store.LetterReply unreadReply(Store.Letter letter, Store.User user) {
        Store.LetterReply found = null;
        for (Store.LetterReply reply : letter.replies) {
            if (!reply.uid.equals(user.uid) && !reply.read) {
                found = reply;
            }
        }
        return found;
    }

    private static Store.LetterReply last(Store.Letter letter) {
        return letter.replies.get(letter.replies.size() - 1);
    }

    /** The letter of relid in the user's box, or null. */
    private static Store.Letter letterOf(Call call, Store.User user, String relid) {
        for (Store.Letter letter : visibleLetters(call.backend.store, user)) {
            if (letter.rid.equals(relid)) {
                return letter;
            }
        }
        return null;
    }

    /**
     * CommunityLetters: the user's letters, newest first. status 0 holds those with unread
     * messages, 1 all; isown (the old list) those the user started (1) or was sent (0).
     */
    private static Reply letters(Call call) {
        Store.User user = call.user();
        if (user == null) {
            return Reply.mustLogin();
        }
        if ("thread_reply_notice".equals(call.param("type"))) {
            // The old notice centre reads the reply notices through the letter list.
            return list(call, "thread_reply", NoticeActions::replyAsLetter);
        }
        String isown = call.param("isown");
        boolean unreadOnly = isown == null && call.intParam("status", 1) == 0;
        List<Store.Letter> list = new ArrayList<>();
        for (Store.Letter letter : visibleLetters(call.backend.store, user)) {
            boolean own = letter.fromUid.equals(user.uid);
            if (isown != null ? own == "1".equals(isown) : !unreadOnly || unreadReply(letter, user) != null) {
                list.add(letter);
            }
        }
        list.sort(Comparator.comparingLong((Store.Letter l) -> last(l).time).reversed());
        List<Store.Letter> page = Store.page(list, call.page(), PAGE_SIZE);
        JSONArray rows = new JSONArray();
        for (Store.Letter letter : page) {
            JSONObject row = person(call, letter.other(user.uid), "uid", "username", "icon", "gender");
            row.putAll(obj("rid", letter.rid, "title", letter.title, "content", last(letter).content,
                    "modified_time", Store.date(last(letter).time),
                    "status", unreadReply(letter, user) != null ? "1" : "0"));
            rows.add(row);
        }
        return Reply.page(page, call.page(), rows);
    }

    /** A reply notice as a row of the old letter list: who replied, in which thread, and what. */
    private static JSONObject replyAsLetter(Call call, Store.Notice n) {
        Store.BbsThread thread = call.backend.store.threads.get(n.ref);
        JSONObject row = person(call, n.fromUid, "uid", "username", "icon", "gender");
        row.putAll(obj("rid", n.id, "title", thread == null ? "该帖子已删除" : thread.subject, "content", n.text,
                "modified_time", Store.date(n.time), "status", n.read ? "0" : "1"));
        return row;
    }

    /** CommunityLettersContent: the title and the messages; the other one's are read from now on. */
    private static Reply letter(Call call) {
        Store.User user = call.user();
        if (user == null) {
            return Reply.mustLogin();
        }
        Store.Letter letter = letterOf(call, user, call.param("relid", ""));
        if (letter == null) {
            return Reply.forbid("短信不存在或已删除");
        }
        JSONArray replies = new JSONArray();
        for (Store.LetterReply reply : letter.replies) {
            JSONObject row = person(call, reply.uid, "uid", "username", "icon", "gender");
            // Own messages tell whether the other one read them (1 not yet).
            row.putAll(obj("content", reply.content, "modified_time", Store.date(reply.time),
                    "status", reply.uid.equals(user.uid) && !reply.read ? 1 : 0));
            replies.add(row);
            if (!reply.uid.equals(user.uid)) {
                reply.read = true;
            }
        }
        return Reply.data(obj("title", letter.title, "replies", replies));
    }

    private static Reply reply(Call call) {
        Store.User user = call.user();
        if (user == null) {
            return Reply.mustLogin();
        }
        Store.Letter letter = letterOf(call, user, call.param("relid", ""));
        if (letter == null) {
            return Reply.forbid("短信不存在或已删除");
        }
        String content = call.param("content", "").trim();
        if (content.isEmpty()) {
            return Reply.forbid("内容不能为空");
        }
        letter.replies.add(new Store.LetterReply(user.uid, content, Store.now()));
        // A letter the other one deleted comes back to their box with the new message.
        letter.deletedBy.remove(letter.other(user.uid));
        return Reply.prompt("回复成功");
    }

    /** Takes the letters of the comma-joined relids out of the user's box (the other one keeps them). */
    private static Reply deleteLetters(Call call) {
        Store.User user = call.user();
        if (user == null) {
            return Reply.mustLogin();
        }
        List<Store.Letter> found = new ArrayList<>();
        for (String relid : Arrays.asList(call.param("relid", "").split(","))) {
            Store.Letter letter = letterOf(call, user, relid.trim());
            if (letter == null) {
                // The old notice centre deletes reply notices this way too.
                return delete(call, "thread_reply", call.param("relid", ""));
            }
            found.add(letter);
        }
        for (Store.Letter letter : found) {
            letter.deletedBy.add(user.uid);
        }
        return Reply.prompt("删除成功");
    }

    private static Reply deleteAllLetters(Call call) {
        Store.User user = call.user();
        if (user == null || "thread_reply_notice".equals(call.param("type"))) {
            return deleteAll(call, "thread_reply");
        }
        for (Store.Letter letter : visibleLetters(call.backend.store, user)) {
            letter.deletedBy.add(user.uid);
        }
        return Reply.prompt("清空成功");
    }

    /** Starts a letter to toUid; refused to oneself, to no one, and to one who blacklisted the sender. */
    private static Reply send(Call call) {
        Store.User user = call.user();
        if (user == null) {
            return Reply.mustLogin();
        }
        Store store = call.backend.store;
        Store.User to = store.users.get(call.param("toUid", ""));
        String title = call.param("title", "").trim();
        String content = call.param("content", "").trim();
        if (to == null) {
            return Reply.forbid("用户不存在");
        }
        if (to == user) {
            return Reply.forbid("不能给自己发短信");
        }
        if (title.isEmpty()) {
            return Reply.forbid("标题不能为空");
        }
        if (content.isEmpty()) {
            return Reply.forbid("内容不能为空");
        }
        if (store.related(store.blacklists, to.uid).contains(user.uid)) {
            return Reply.forbid("对方已将你加入黑名单");
        }
        Store.Letter letter = new Store.Letter(store.id(), user.uid, to.uid, title);
        letter.replies.add(new Store.LetterReply(user.uid, content, Store.now()));
        store.letters.add(letter);
        return Reply.prompt("发送成功");
    }
}
