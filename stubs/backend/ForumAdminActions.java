/*
 * Part of the stand-in backend: the forum's tools around a thread. Rewards (thread/rewardAdd,
 * rewardEnd), tips (thread/daShangList), thread search (other/searchIndex, thread/searchThread;
 * users are searched in SocialActions), reports (thread/threadReport), the user's own threads and replies
 * (thread/userThreadsList, userPostsList, jumpPageNum, topicDelete, posts/replyDelete), the
 * moderators' tools (thread/shieldAdd|shieldCancel, topicLock, topicCopy|topicMove, topicPush,
 * topicDown, topicUnite, toppedEdit, imageDelete) and share logs (other/shareLogAdd). Moderators
 * are the users of the group 版主. permissions(), reward() and dashang() give what a thread page
 * shows of these.
 */
package backend;

import static backend.StartActions.obj;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ForumAdminActions {

    /** Replies a thread page shows at once (thread/jumpPageNum, posts/replyDelete's totalPage). */
    static final int FLOORS_PER_PAGE = 20;

    private ForumAdminActions() {
    }

    static void register(Backend b) {
        b.on("thread", "rewardAdd", ForumAdminActions::rewardAdd);
        b.on("thread", "rewardEnd", ForumAdminActions::rewardEnd);
        b.on("thread", "daShangList", ForumAdminActions::daShangList);
        b.on("other", "searchIndex", ForumAdminActions::searchIndex);
        b.on("thread", "searchThread", ForumAdminActions::searchThread);
        b.on("thread", "threadReport", ForumAdminActions::report);
        b.on("thread", "userThreadsList", call -> userList(call, false));
        b.on("thread", "userPostsList", call -> userList(call, true));
        b.on("thread", "jumpPageNum", ForumAdminActions::jumpPageNum);
        b.on("thread", "topicDelete", ForumAdminActions::topicDelete);
        b.on("posts", "replyDelete", ForumAdminActions::replyDelete);
        b.on("thread", "shieldAdd", call -> shield(call, true));
        b.on("thread", "shieldCancel", call -> shield(call, false));
        b.on("thread", "topicLock", ForumAdminActions::lock);
        b.on("thread", "topicCopy", call -> copyOrMove(call, false));
        b.on("thread", "topicMove", call -> copyOrMove(call, true));
        b.on("thread", "topicPush", call -> order(call, 1));
        b.on("thread", "topicDown", call -> order(call, -1));
        b.on("thread", "topicUnite", ForumAdminActions::unite);
        b.on("thread", "toppedEdit", ForumAdminActions::topped);
        b.on("thread", "imageDelete", ForumAdminActions::imageDelete);
        b.on("other", "shareLogAdd", ForumAdminActions::shareLog);
    }

    static boolean isModerator(Store.User user) {
        return user != null && "版主".equals(user.group);
    }

    private static Store.BbsThread thread(Call call, String name) {
        return call.backend.store.threads.get(call.param(name, ""));
    }

    private static Store.Post post(Store.BbsThread t, String pid) {
        for (Store.Post p : t.posts) {
            if (p.pid.equals(pid)) {
                return p;
            }
        }
        return null;
    }

    /** Pages of replies (the thread's own post is not a floor). */
    private static int totalPage(Store.BbsThread t) {
        return Math.max(1, (t.posts.size() - 1 + FLOORS_PER_PAGE - 1) / FLOORS_PER_PAGE);
    }

    /** The page of the thread that shows the i-th post. */
    private static int pageOf(int i) {
        return Math.max(0, i - 1) / FLOORS_PER_PAGE + 1;
    }

    private static void notice(Call call, String uid, String text) {
        Store store = call.backend.store;
        store.notices.add(new Store.Notice(store.id(), uid, "system", text, Store.now()));
    }

    /** The limit options of the moderators' tools (hours, days of ban). */
    private static JSONArray options(String... pairs) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < pairs.length; i += 2) {
            list.add(obj("name", pairs[i], "number", pairs[i + 1]));
        }
        return list;
    }

    /** What the viewer may do on the thread, as the app's Permissions. */
    public static JSONObject permissions(Backend b, Store.BbsThread t, Store.User viewer) {
        int mod = isModerator(viewer) ? 1 : 0;
        int own = viewer != null && viewer.uid.equals(t.authorUid) ? 1 : 0;
        JSONArray up = options("2小时", "2", "12小时", "12");
        JSONArray down = options("1天", "24", "3天", "72");
        JSONArray ban = options("不禁言", "0", "3天", "3", "7天", "7");
        return obj("adminThreadDeletePermission", mod, "adminShieldPermission", mod,
                "adminReplyDeletePermission", mod, "adminBanPermission", mod, "userThreadDeletePermission", own,
                "adminTopPostPermission", mod, "userReplyDeletePermission", own, "adminLockPermission", mod,
                "lockstatus", t.locked ? 1 : 0, "adminCopyPermission", mod, "adminMovePermission", mod,
                "adminDownPermission", mod, "adminPushPermission", mod, "deleteImagePermission", mod,
                "adminDownTimeLimitOptions", down, "adminPushTimeLimitOptions", up,
                "adminBanDayDefaultOption", ban.get(0), "adminBanDayOptions", ban,
                "pcUrl", b.link("web/thread/" + t.tid), "ifshield", t.shielded ? 1 : 0, "hotStatus", 0);
    }

    /** The reasons a moderator picks from. */
    public static JSONArray adminReasons() {
        return JSONArray.parseArray("[\"广告\",\"灌水\",\"重复发帖\"]");
    }

    /** A reward thread's offer as the app's Reward, or null for another thread. */
    public static JSONObject reward(Store.BbsThread t, Store.User viewer) {
        Store.Reward r = t.reward;
        if (r == null) {
            return null;
        }
        boolean may = viewer != null && (viewer.uid.equals(t.authorUid) || isModerator(viewer));
        JSONArray ends = new JSONArray();
        ends.add(obj("name", "结束并退回未发金币", "num", 1, "noticeSetStatus", 0));
        ends.add(obj("name", "强制结束不退回", "num", 2, "noticeSetStatus", 1));
        return obj("statusText", r.status == 1 ? "悬赏中" : "悬赏已结束", "statusNum", r.status,
                "replyNum", t.posts.size() - 1, "bestPostName", "最佳答案", "bestPostDescr", r.bestCoins + "金币",
                "ardentPostName", "热心回复", "ardentPostDescr", r.ardentCoins + "金币",
                "mandatoryEndPermission", may && r.status == 1 ? 1 : 0, "mandatoryEndTypeOptioins", ends);
    }

    /** 1 when the viewer may rate this reply of a running reward (the author, on others' replies). */
    static int rewardSetStatus(Store.BbsThread t, Store.Post p, Store.User viewer) {
        Store.Reward r = t.reward;
        return r != null && r.status == 1 && viewer != null && viewer.uid.equals(t.authorUid)
                && !p.uid.equals(t.authorUid) && !p.pid.equals(r.bestPid) && !p.pid.equals(r.ardentPid) ? 1 : 0;
    }

    private static String overprint(Backend b, Store.BbsThread t, Store.Post p) {
        Store.Reward r = t.reward;
        return r == null ? "" : p.pid.equals(r.bestPid) ? b.link("static/reward/best.png")
                : p.pid.equals(r.ardentPid) ? b.link("static/reward/ardent.png") : "";
    }

    /** The thread's tips as the app's Dashang; url is the tip web page. */
    public static JSONObject dashang(Backend b, Store.BbsThread t) {
        JSONArray users = new JSONArray();
        int total = 0;
        for (Store.Tip tip : t.tips) {
            Store.User u = b.store.users.get(tip.uid);
            users.add(obj("uid", u.uid, "username", u.username, "usericon", b.icon(u), "money", tip.money + "金币"));
            total += Integer.parseInt(tip.money);
        }
        return obj("status", 1, "url", b.link("web/dashang?tid=" + t.tid), "othertext", "打赏作者",
                "users", users, "totalmoney", String.valueOf(total));
    }

    private static Reply rewardAdd(Call call) {
        Store.User user = call.user();
        if (user == null) {
            return Reply.mustLogin();
        }
        String pid = call.param("pid", "");
        for (Store.BbsThread t : call.backend.store.threads.values()) {
            Store.Post p = post(t, pid);
            if (p == null) {
                continue;
            }
            if (t.reward == null || !user.uid.equals(t.authorUid)) {
                return Reply.forbid("只有悬赏帖的楼主可以评定");
            }
            if (rewardSetStatus(t, p, user) != 1) {
                return Reply.forbid(t.reward.status != 1 ? "悬赏已结束" : "该回复不能评定");
            }
            boolean best = call.intParam("type", 1) == 1;
            if ((best ? t.reward.bestPid : t.reward.ardentPid) != null) {
                return Reply.forbid((best ? "最佳答案" : "热心回复") + "已评定");
            }
            if (best) {
                t.reward.bestPid = pid;
            } else {
                t.reward.ardentPid = pid;
            }
            call.backend.store.users.get(p.uid).coins += best ? t.reward.bestCoins : t.reward.ardentCoins;
            if (t.reward.bestPid != null && t.reward.ardentPid != null) {
                t.reward.status = 2;
            }
            return Reply.of("operate_parse_success", obj("post", obj("rewardSetStatus", 0,
                    "overprintUrl", overprint(call.backend, t, p)), "reward", reward(t, user)).toJSONString());
        }
        return Reply.forbid("回复不存在");
    }

    /** type 1 gives the author back what was not awarded; 2 keeps it; notice_status tells the author. */
    private static Reply rewardEnd(Call call) {
        Store.User user = call.user();
        if (user == null) {
            return Reply.mustLogin();
        }
        Store.BbsThread t = thread(call, "tid");
        if (t == null || t.reward == null) {
            return Reply.forbid("悬赏帖不存在");
        }
        JSONObject before = reward(t, user);
        if (before.getIntValue("mandatoryEndPermission") != 1) {
            return Reply.forbid(t.reward.status != 1 ? "悬赏已结束" : "没有权限");
        }
        int type = call.intParam("type", 0);
        if (type != 1 && type != 2) {
            return Reply.forbid("请选择操作类型");
        }
        t.reward.status = 2;
        if (type == 1) {
            call.backend.store.users.get(t.authorUid).coins += (t.reward.bestPid == null ? t.reward.bestCoins : 0)
                    + (t.reward.ardentPid == null ? t.reward.ardentCoins : 0);
        } else if (call.intParam("notice_status", 0) == 1) {
            notice(call, t.authorUid, "你的悬赏「" + t.subject + "」已被强制结束");
        }
        return Reply.of("operate_parse_success", obj("reward", reward(t, user)).toJSONString());
    }

    private static Reply daShangList(Call call) {
        Store.BbsThread t = thread(call, "tid");
        if (t == null) {
            return Reply.forbid("帖子不存在");
        }
        List<Store.Tip> tips = new ArrayList<>(t.tips);
        tips.sort(Comparator.comparing((Store.Tip tip) -> -tip.time));
        int page = call.page();
        List<JSONObject> items = new ArrayList<>();
        for (Store.Tip tip : Store.page(tips, page, HomeActions.PAGE_SIZE)) {
            Store.User u = call.backend.store.users.get(tip.uid);
            items.add(obj("uid", u.uid, "username", u.username, "icon", call.backend.icon(u),
                    "gender", u.gender, "descr", "打赏了" + tip.money + "金币", "time", Store.date(tip.time)));
        }
        String total = dashang(call.backend, t).getString("totalmoney");
        return Reply.page(items, page, obj("top_descr", tips.size() + "人打赏，共" + total + "金币",
                "next_page", String.valueOf(page + 1), "list", items));
    }

    private static Reply searchIndex(Call call) {
        List<Map.Entry<String, Integer>> all = new ArrayList<>(call.backend.store.searches.entrySet());
        all.sort(Comparator.comparing((Map.Entry<String, Integer> e) -> -e.getValue()));
        JSONArray words = new JSONArray();
        for (Map.Entry<String, Integer> e : all.subList(0, Math.min(8, all.size()))) {
            words.add(e.getKey());
        }
        return Reply.data(obj("hot_keywords", words));
    }

    /** A thread as the app's ForumThread. */
    static JSONObject forumThread(Backend b, Store.BbsThread t) {
        Store.User author = b.store.users.get(t.authorUid);
        Store.Post last = t.posts.isEmpty() ? null : t.posts.get(t.posts.size() - 1);
        return obj("tid", t.tid, "formname", b.store.forums.get(t.fid).name, "author", author.username,
                "authorid", author.uid, "subject", t.subject, "postdate", Store.date(t.time),
                "lastpost", Store.date(last == null ? t.time : last.time), "hits", String.valueOf(t.hits),
                "replies", String.valueOf(Math.max(0, t.posts.size() - 1)), "authoricon", b.icon(author),
                "ifupload", "0", "imagetotalnum", 0);
    }

    /** Threads whose subject or posts hold the keyword, newest first; the keyword counts toward the hot words. */
    private static Reply searchThread(Call call) {
        Store store = call.backend.store;
        String keyword = call.param("keyword", "").trim();
        String fid = call.param("fid", "");
        if (keyword.isEmpty()) {
            return Reply.forbid("请输入关键词");
        }
        int page = call.page();
        if (page == 1) {
            store.searches.merge(keyword, 1, Integer::sum);
        }
        String key = keyword.toLowerCase(Locale.ROOT);
        List<Store.BbsThread> found = new ArrayList<>();
        for (Store.BbsThread t : store.threads.values()) {
            boolean hit = t.subject.toLowerCase(Locale.ROOT).contains(key);
            for (Store.Post p : t.posts) {
                hit |= !p.shielded && p.content.toLowerCase(Locale.ROOT).contains(key);
            }
            if (hit && (fid.isEmpty() || fid.equals(t.fid))) {
                found.add(t);
            }
        }
        found.sort(Comparator.comparing((Store.BbsThread t) -> -t.time));
        List<JSONObject> items = new ArrayList<>();
        for (Store.BbsThread t : Store.page(found, page, HomeActions.PAGE_SIZE)) {
            items.add(ThreadActions.row(call.backend, t));
        }
        return Reply.page(items, page, obj("next_page", String.valueOf(page + 1), "list", items));
    }

    private static Reply report(Call call) {
        Store.User user = call.user();
        if (user == null) {
            return Reply.mustLogin();
        }
        Store.BbsThread t = thread(call, "tid");
        String pid = call.param("pid", "");
        if (t == null || !pid.isEmpty() && post(t, pid) == null) {
            return Reply.forbid(t == null ? "帖子不存在" : "回复不存在");
        }
        String reason = call.param("reason", "").trim();
        if (reason.isEmpty()) {
            return Reply.forbid("请输入理由或快捷选取");
        }
        for (JSONObject r : call.backend.store.reports) {
            if (r.getString("uid").equals(user.uid) && r.getString("tid").equals(t.tid) && r.getString("pid").equals(pid)) {
                return Reply.forbid("你已经举报过了，请等待处理");
            }
        }
        call.backend.store.reports.add(obj("tid", t.tid, "pid", pid, "reason", reason, "uid", user.uid));
        return Reply.prompt("举报成功，感谢你的反馈");
    }

    /** A user's threads or replies (spaceUid, else the caller), newest first, as the app's MySubject. */
    private static Reply userList(Call call, boolean replies) {
        Store store = call.backend.store;
        Store.User viewer = call.user();
        String uid = call.param("spaceUid", viewer == null ? "" : viewer.uid);
        if (uid.isEmpty()) {
            return Reply.mustLogin();
        }
        Store.User owner = store.users.get(uid);
        if (owner == null) {
            return Reply.forbid("用户不存在");
        }
        boolean may = viewer != null && (viewer.uid.equals(uid) || isModerator(viewer));
        List<JSONObject> all = new ArrayList<>();
        for (Store.BbsThread t : store.threads.values()) {
            JSONObject thread = forumThread(call.backend, t);
            thread.put("fid", t.fid);
            for (int i = 0; i < t.posts.size(); i++) {
                Store.Post p = t.posts.get(i);
                if (!p.uid.equals(uid) || (i == 0) == replies) {
                    continue;
                }
                JSONObject o = (JSONObject) thread.clone();
                o.put("pid", p.pid);
                o.put("postdate", Store.date(p.time));
                o.put("time", p.time);
                o.put("main_content", p.shielded ? "该回复已被屏蔽" : p.content);
                o.put("thread_subject", t.subject);
                o.put(replies ? "replyDeletePermission" : "threadDeletePermission", may ? 1 : 0);
                o.put("threadJumpPage", pageOf(i));
                all.add(o);
            }
        }
        all.sort(Comparator.comparing((JSONObject o) -> -o.getLongValue("time")));
        return Reply.page(all, call.page(), Store.page(all, call.page(), HomeActions.PAGE_SIZE));
    }

    private static Reply jumpPageNum(Call call) {
        Store.BbsThread t = thread(call, "tid");
        if (t == null) {
            return Reply.forbid("帖子不存在");
        }
        Store.Post p = post(t, call.param("pid", ""));
        if (p == null) {
            return Reply.forbid("回复不存在或已被删除");
        }
        return Reply.of("operate_parse_success", obj("jump_page_num", pageOf(t.posts.indexOf(p))).toJSONString());
    }

    /**
     * What a moderator's delete carries beside the delete: ifdel takes coins from the author,
     * ifmsg tells them why (atccontent), bandaynum bans them.
     */
    private static void penalise(Call call, Store.User mod, String uid, String what) {
        Store.User author = call.backend.store.users.get(uid);
        if (call.intParam("ifdel", 0) == 1) {
            author.coins = Math.max(0, author.coins - 5);
        }
        if (call.intParam("ifmsg", 0) == 1) {
            notice(call, uid, what + "已被删除，原因：" + call.param("atccontent", "无"));
        }
        int days = call.intParam("bandaynum", 0);
        if (days > 0 && isModerator(mod)) {
            author.bannedUntil = Store.now() + days * 86400L;
        }
    }

    private static Reply topicDelete(Call call) {
        Store.User user = call.user();
        if (user == null) {
            return Reply.mustLogin();
        }
        Store.BbsThread t = thread(call, "tid");
        if (t == null) {
            return Reply.forbid("帖子不存在或已被删除");
        }
        if (!isModerator(user) && !user.uid.equals(t.authorUid)) {
            return Reply.forbid("没有权限删除此主题");
        }
        call.backend.store.threads.remove(t.tid);
        if (isModerator(user) && !user.uid.equals(t.authorUid)) {
            penalise(call, user, t.authorUid, "你的主题「" + t.subject + "」");
        }
        return Reply.prompt("主题已删除");
    }

    private static Reply replyDelete(Call call) {
        Store.User user = call.user();
        if (user == null) {
            return Reply.mustLogin();
        }
        Store.BbsThread t = thread(call, "tid");
        Store.Post p = t == null ? null : post(t, call.param("pid", ""));
        if (p == null) {
            return Reply.forbid("回复不存在或已被删除");
        }
        if (t.posts.indexOf(p) == 0) {
            return Reply.forbid("主题内容请用删除主题");
        }
        if (!isModerator(user) && !user.uid.equals(p.uid)) {
            return Reply.forbid("没有权限删除此回复");
        }
        t.posts.remove(p);
        if (isModerator(user) && !user.uid.equals(p.uid)) {
            penalise(call, user, p.uid, "你在「" + t.subject + "」的回复");
        }
        return Reply.of("operate_parse_success", obj("totalPage", totalPage(t)).toJSONString());
    }

    /** The thread of a moderator's tool, or null with the refusal in refusal[0]. */
    private static Store.BbsThread modThread(Call call, String name, Reply[] refusal) {
        Store.User user = call.user();
        Store.BbsThread t = thread(call, name);
        refusal[0] = user == null ? Reply.mustLogin() : !isModerator(user) ? Reply.forbid("没有管理权限")
                : t == null ? Reply.forbid("帖子不存在") : null;
        return refusal[0] == null ? t : null;
    }

    private static Reply shield(Call call, boolean on) {
        Reply[] refusal = new Reply[1];
        Store.BbsThread t = modThread(call, "tid", refusal);
        if (t == null) {
            return refusal[0];
        }
        String pid = call.param("pid", "");
        Store.Post p = pid.isEmpty() ? null : post(t, pid);
        if (!pid.isEmpty() && p == null) {
            return Reply.forbid("回复不存在");
        }
        if ((p == null ? t.shielded : p.shielded) == on) {
            return Reply.forbid(on ? "已经屏蔽过了" : "没有被屏蔽");
        }
        if (p == null) {
            t.shielded = on;
        } else {
            p.shielded = on;
        }
        if (call.intParam("ifmsg", 0) == 1) {
            notice(call, p == null ? t.authorUid : p.uid, "你在「" + t.subject + "」的内容已被"
                    + (on ? "屏蔽，原因：" + call.param("atccontent", "无") : "取消屏蔽"));
        }
        return Reply.prompt(on ? "屏蔽成功" : "已取消屏蔽");
    }

    private static Reply lock(Call call) {
        Reply[] refusal = new Reply[1];
        Store.BbsThread t = modThread(call, "tid", refusal);
        if (t == null) {
            return refusal[0];
        }
        t.locked = call.intParam("locked", 0) == 1;
        return Reply.prompt(t.locked ? "帖子已锁定" : "帖子已解锁");
    }

    private static Reply copyOrMove(Call call, boolean move) {
        Reply[] refusal = new Reply[1];
        Store.BbsThread t = modThread(call, "tid", refusal);
        if (t == null) {
            return refusal[0];
        }
        Store store = call.backend.store;
        String to = call.param("to_fid", "");
        if (!store.forums.containsKey(to)) {
            return Reply.forbid("版块不存在");
        }
        if (to.equals(t.fid)) {
            return Reply.forbid("帖子已在该版块");
        }
        if (move) {
            t.fid = to;
        } else {
            Store.BbsThread copy = store.addThread(to, t.authorUid, t.subject, t.time);
            for (Store.Post p : t.posts) {
                store.addPost(copy, p.uid, p.content, p.time);
            }
        }
        return Reply.prompt((move ? "已移动到" : "已复制到") + store.forums.get(to).name);
    }

    /** Push (提前, 1) or sink (压帖, -1) for timelimit hours. */
    private static Reply order(Call call, int direction) {
        Reply[] refusal = new Reply[1];
        Store.BbsThread t = modThread(call, "tid", refusal);
        if (t == null) {
            return refusal[0];
        }
        int hours = call.intParam("timelimit", 0);
        if (hours <= 0) {
            return Reply.forbid(direction > 0 ? "请选择提前时间" : "请选择压后时间");
        }
        t.orderDirection = direction;
        t.orderUntil = Store.now() + hours * 3600L;
        if (call.intParam("ifmsg", 0) == 1) {
            notice(call, t.authorUid, "你的主题「" + t.subject + "」已被" + (direction > 0 ? "提前" : "压后")
                    + "，原因：" + call.param("atccontent", "无"));
        }
        return Reply.prompt(direction > 0 ? "帖子已提前" : "帖子已压后");
    }

    /** Merges the threads of fromtids (comma separated) into totid; all or nothing. */
    private static Reply unite(Call call) {
        Reply[] refusal = new Reply[1];
        Store.BbsThread to = modThread(call, "totid", refusal);
        if (to == null) {
            return refusal[0];
        }
        Store store = call.backend.store;
        List<Store.BbsThread> from = new ArrayList<>();
        for (String tid : call.param("fromtids", "").split(",")) {
            Store.BbsThread t = store.threads.get(tid.trim());
            if (t == null || t == to) {
                return Reply.forbid("tid " + tid.trim() + " 不能合并");
            }
            from.add(t);
        }
        for (Store.BbsThread t : from) {
            to.posts.addAll(t.posts);
            store.threads.remove(t.tid);
        }
        to.posts.subList(1, to.posts.size()).sort(Comparator.comparing((Store.Post p) -> p.time));
        return Reply.prompt("已合并" + from.size() + "个主题");
    }

    private static Reply topped(Call call) {
        Reply[] refusal = new Reply[1];
        Store.BbsThread t = modThread(call, "tid", refusal);
        if (t == null) {
            return refusal[0];
        }
        Store.Post p = post(t, call.param("pid", ""));
        if (p == null) {
            return Reply.forbid("回复不存在");
        }
        p.topped = "add".equals(call.param("type"));
        return Reply.prompt(p.topped ? "已设为帖内置顶" : "已取消帖内置顶");
    }

    private static Reply imageDelete(Call call) {
        Reply[] refusal = new Reply[1];
        Store.BbsThread t = modThread(call, "tid", refusal);
        if (t == null) {
            return refusal[0];
        }
        Store.Post p = call.param("pid", "").isEmpty() ? t.posts.get(0) : post(t, call.param("pid"));
        String url = call.param("url", "");
        String name = url.substring(url.lastIndexOf('/') + 1);
        if (p == null || !p.images.remove(name)) {
            return Reply.forbid("图片不存在");
        }
        return Reply.prompt("图片已删除");
    }

    /** Keeps a share (platform and tid, mid or url) in the store's log. */
    private static Reply shareLog(Call call) {
        Store.User user = call.user();
        JSONObject entry = obj("report", "shareLogAdd", "time", Store.now(), "uid", user == null ? "" : user.uid,
                "platform", call.param("platform", ""));
        for (String key : new String[]{"tid", "mid", "url"}) {
            if (call.param(key) != null) {
                entry.put(key, call.param(key));
            }
        }
        call.backend.store.logs.add(entry);
        return Reply.of("operate_success", "");
    }
}
