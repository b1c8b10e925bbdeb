/*
 * Part of the stand-in backend: people and the ties between them. A user's space (user/userSpace)
 * and timeline (other/contentList); friends, friend requests, follows and the blacklist; the lists
 * of friends, fans, follows and the people finders (nearby, by tag, famous, suggested, by name);
 * reports of a user or a site letter.
 */
package backend;

import static backend.StartActions.obj;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class SocialActions {

    /** How far "附近的人" reaches, in km. */
    static final double NEARBY_KM = 10;

    private SocialActions() {
    }

    static void register(Backend b) {
        b.on("user", "userSpace", SocialActions::userSpace);
        b.on("other", "contentList", SocialActions::contentList);
        b.on("user", "friendAdd", SocialActions::friendAdd);
        b.on("user", "friendCancel", SocialActions::friendCancel);
        b.on("user", "blacklistAdd", call -> relation(call, "blacklist", true));
        b.on("user", "blacklistDelete", call -> relation(call, "blacklist", false));
        b.on("user", "attentionAdd", call -> relation(call, "attention", true));
        b.on("user", "attentionDelete", call -> relation(call, "attention", false));
        b.on("user", "blacklist", SocialActions::blacklist);
        for (String list : new String[]{"friendList", "fanList", "attentionList", "nearbyList", "tagList",
                "famousList", "guessList", "searchList"}) {
            b.on("user", list, call -> userList(call, list));
        }
        b.on("user", "userReport", SocialActions::userReport);
        b.on("msg", "userSmsReport", SocialActions::letterReport);
    }

    /** The user named by uid (or by name), or null. */
    private static Store.User find(Store store, String uid, String name) {
        Store.User user = uid == null ? null : store.users.get(uid);
        return user != null || name == null || name.isEmpty() ? user : store.userByName(name);
    }

    /** PersonalCenter of spaceUid or spaceUserName as the viewer sees it. */
    private static Reply userSpace(Call call) {
        Store store = call.backend.store;
        Store.User me = call.user();
        if (me == null) {
            return Reply.mustLogin();
        }
        Store.User user = find(store, call.param("spaceUid"), call.param("spaceUserName"));
        if (user == null) {
            return Reply.forbid("用户不存在");
        }
        if (store.related(store.blacklists, user.uid).contains(me.uid)) {
            return Reply.forbid("对方已将你加入黑名单，无法访问其主页");
        }
        int threads = 0;
        for (Store.BbsThread t : store.threads.values()) {
            for (int i = 0; i < t.posts.size(); i++) {
                threads += t.posts.get(i).uid.equals(user.uid) ? 1 : 0;
            }
        }
        int weibos = 0;
        for (Store.Weibo w : store.weibos.values()) {
            weibos += w.uid.equals(user.uid) ? 1 : 0;
        }
        boolean blocked = store.related(store.blacklists, me.uid).contains(user.uid);
        String home = call.backend.link("web/home/" + user.uid);
        return Reply.data(obj("uid", user.uid, "username", user.username, "gender", user.gender,
                "icon", call.backend.icon(user), "userHonor", user.honor,
                "isfriend", store.related(store.friends, me.uid).contains(user.uid) ? 1 : 0,
                "isfriendvalidation", user.friendAddCheck == 1 ? 1 : 0,
                "followNum", store.related(store.attentions, user.uid).size(), "fanNum", fans(store, user).size(),
                "threadAllTotalNum", threads, "suipaiAllTotalNum", weibos,
                "coverImageUrl", call.backend.link("static/cover/" + user.uid + ".jpg"),
                "isAttent", store.related(store.attentions, me.uid).contains(user.uid) ? 1 : 0,
                "share_title", user.username + "的主页", "share_desc", user.honor,
                "share_url", home, "share_image_url", call.backend.icon(user),
                "isblacklist", blocked ? 1 : 0,
                "isAllowPrivateChat", user.imConnect == 1 && !blocked && !me.uid.equals(user.uid) ? 1 : 0));
    }

    private static List<Store.User> fans(Store store, Store.User user) {
        List<Store.User> fans = new ArrayList<>();
        for (Store.User u : store.users.values()) {
            if (store.related(store.attentions, u.uid).contains(user.uid)) {
                fans.add(u);
            }
        }
        return fans;
    }

    /**
     * ContentList of a user's posts, newest first: infosource 1 feed posts, 2 threads, 3 replies,
     * none or 0 all of them.
     */
    private static Reply contentList(Call call) {
        Store store = call.backend.store;
        Store.User viewer = call.user();
        Store.User user = find(store, call.param("uid", viewer == null ? null : viewer.uid), null);
        if (user == null) {
            return Reply.forbid("用户不存在");
        }
        int source = call.intParam("infosource", 0);
        List<JSONObject> all = new ArrayList<>();
        if (source == 0 || source == 1) {
            for (Store.Weibo w : store.weibos.values()) {
                if (w.uid.equals(user.uid)) {
                    JSONObject item = FeedActions.weibo(call.backend, w, viewer);
                    item.put("content_relation_info_source", 1);
                    item.put("content_relation_descr", "发布了随拍");
                    item.put("isAlreadyPraise", viewer != null && w.praiseUids.contains(viewer.uid) ? 1 : 0);
                    item.put("time", w.time);
                    all.add(item);
                }
            }
        }
        for (Store.BbsThread t : store.threads.values()) {
            for (int i = 0; i < t.posts.size(); i++) {
                Store.Post p = t.posts.get(i);
                if (!p.uid.equals(user.uid) || (i == 0 ? source != 0 && source != 2 : source != 0 && source != 3)) {
                    continue;
                }
                JSONObject item = obj("tid", t.tid, "uid", user.uid, "username", user.username,
                        "authorid", t.authorUid, "author", store.users.get(t.authorUid).username,
                        "text", p.content, "postdate", Store.date(p.time), "hits", t.hits,
                        "replies", t.posts.size() - 1, "time", p.time,
                        "share", obj("shareTitle", t.subject, "shareDescr", p.content,
                                "shareImageUrl", call.backend.icon(user), "shareUrl", call.backend.link("web/thread/" + t.tid)));
                if (i == 0) {
                    item.put("content_relation_info_source", 2);
                    item.put("content_relation_descr", "发表了主题");
                    item.put("subject", t.subject);
                } else {
                    item.put("content_relation_info_source", 3);
                    item.put("content_relation_descr", "回复了主题");
                    item.put("pid", p.pid);
                    item.put("threadSubject", "主题:" + t.subject);
                    item.put("threadJumpPage", (i - 1) / ForumAdminActions.FLOORS_PER_PAGE + 1);
                }
                all.add(item);
            }
        }
        all.sort(Comparator.comparingLong((JSONObject o) -> -o.getLongValue("time")));
        int page = call.page();
        List<JSONObject> items = Store.page(all, page, HomeActions.PAGE_SIZE);
        return Reply.page(items, page, obj("next_page", String.valueOf(page + 1), "list", items));
    }

    /**
     * Asks fuid to be a friend: at once when they let anyone, as a request (with the reason) when
     * they check requests, refused when they let no one or blacklisted the asker.
     */
    private static Reply friendAdd(Call call) {
        Store store = call.backend.store;
        Store.User me = call.user();
        if (me == null) {
            return Reply.mustLogin();
        }
        Store.User user = find(store, call.param("fuid"), null);
        if (user == null) {
            return Reply.forbid("用户不存在");
        }
        if (user == me) {
            return Reply.forbid("不能加自己为好友");
        }
        if (store.related(store.friends, me.uid).contains(user.uid)) {
            return Reply.forbid("你们已经是好友了");
        }
        if (user.friendAddCheck == 2 || store.related(store.blacklists, user.uid).contains(me.uid)) {
            return Reply.forbid("对方不允许加为好友");
        }
        if (user.friendAddCheck == 1) {
            Store.Notice request = store.notice(user.uid, "friend_request", me.uid, call.param("reason", ""), Store.now());
            request.title = "请求加你为好友";
            request.type = "friend";
            return Reply.prompt("好友请求已发送，等待对方验证");
        }
        store.related(store.friends, me.uid).add(user.uid);
        store.related(store.friends, user.uid).add(me.uid);
        return Reply.prompt("已添加为好友");
    }

    private static Reply friendCancel(Call call) {
        Store store = call.backend.store;
        Store.User me = call.user();
        if (me == null) {
            return Reply.mustLogin();
        }
        String fuid = call.param("fuid", "");
        if (!store.related(store.friends, me.uid).remove(fuid)) {
            return Reply.forbid("你们还不是好友");
        }
        store.related(store.friends, fuid).remove(me.uid);
        return Reply.prompt("已解除好友关系");
    }

    /** Adds uid to (or takes it from) the user's blacklist or follows. */
    private static Reply relation(Call call, String kind, boolean add) {
        Store store = call.backend.store;
        Store.User me = call.user();
        if (me == null) {
            return Reply.mustLogin();
        }
        Store.User user = find(store, call.param("uid"), null);
        if (user == null) {
            return Reply.forbid("用户不存在");
        }
        boolean black = kind.equals("blacklist");
        Set<String> set = store.related(black ? store.blacklists : store.attentions, me.uid);
        if (add && user == me) {
            return Reply.forbid(black ? "不能把自己加入黑名单" : "不能关注自己");
        }
        if (add ? !set.add(user.uid) : !set.remove(user.uid)) {
            return Reply.forbid(black ? (add ? "已在黑名单中" : "该用户不在黑名单中") : (add ? "已经关注过了" : "还没有关注该用户"));
        }
        if (add && !black) {
            Store.Notice follow = store.notice(user.uid, "friend_request", me.uid, "", Store.now());
            follow.title = "关注了你";
            follow.type = "attention";
        }
        return Reply.prompt(black ? (add ? "已加入黑名单" : "已移出黑名单") : (add ? "关注成功" : "已取消关注"));
    }

    /** ChatBlack: the users on the caller's blacklist. */
    private static Reply blacklist(Call call) {
        Store store = call.backend.store;
        Store.User me = call.user();
        if (me == null) {
            return Reply.mustLogin();
        }
        List<JSONObject> all = new ArrayList<>();
        for (String uid : store.related(store.blacklists, me.uid)) {
            Store.User u = store.users.get(uid);
            all.add(obj("userId", u.uid, "userName", u.username, "userIcon", call.backend.icon(u),
                    "userGender", u.gender, "userHonor", u.honor));
        }
        int page = call.page();
        List<JSONObject> items = Store.page(all, page, HomeActions.PAGE_SIZE);
        return Reply.page(items, page, obj("next_page", String.valueOf(page + 1), "list", items));
    }

    /**
     * FrienBean of one list of users, filtered by gender and keyword (user name): the caller's
     * friends, fans, follows; people near latitude/longitude, with tag_name, famous ones, ones
     * sharing tags or friends (guess), or named like the keyword (search; a keyword is needed).
     */
    private static Reply userList(Call call, String list) {
        Store store = call.backend.store;
        Store.User me = call.user();
        if (me == null) {
            return Reply.mustLogin();
        }
        String keyword = call.param("keyword", "");
        String tag = call.param("tag_name", "");
        if (list.equals("searchList") && keyword.isEmpty()) {
            return Reply.forbid("请输入关键词");
        }
        if (list.equals("tagList") && tag.isEmpty()) {
            return Reply.forbid("请选择标签");
        }
        double lat = parse(call.param("latitude"));
        double lng = parse(call.param("longitude"));
        Set<String> friends = store.related(store.friends, me.uid);
        Set<String> follows = store.related(store.attentions, me.uid);
        Set<String> blocked = store.related(store.blacklists, me.uid);
        List<Store.User> fans = fans(store, me);
        List<Store.User> users = new ArrayList<>();
        Map<String, Double> distances = new java.util.HashMap<>();
        Map<String, Integer> shared = new java.util.HashMap<>();
        for (Store.User u : store.users.values()) {
            boolean other = u != me && !blocked.contains(u.uid);
            boolean in;
            switch (list) {
                case "friendList":
                    in = friends.contains(u.uid);
                    break;
                case "fanList":
                    in = fans.contains(u);
                    break;
                case "attentionList":
                    in = follows.contains(u.uid);
                    break;
                case "nearbyList":
                    double km = u.latitude == null || u.longitude == null ? Double.NaN
                            : FeedActions.distanceKm(lat, lng, parse(u.latitude), parse(u.longitude));
                    distances.put(u.uid, km);
                    in = other && km <= NEARBY_KM;
                    break;
                case "tagList":
                    in = other && u.tags.contains(tag);
                    break;
                case "famousList":
                    in = other && !u.famousTitle.isEmpty();
                    break;
                case "guessList":
                    int common = 0;
                    for (String t : u.tags) {
                        common += me.tags.contains(t) ? 1 : 0;
                    }
                    for (String f : store.related(store.friends, u.uid)) {
                        common += friends.contains(f) ? 1 : 0;
                    }
                    shared.put(u.uid, common);
                    in = other && common > 0 && !follows.contains(u.uid) && !friends.contains(u.uid);
                    break;
                default:
                    in = other;
            }
            String gender = call.param("gender", "");
            if (in && (gender.isEmpty() || gender.equals(u.gender))
                    && (keyword.isEmpty() || u.username.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT)))) {
                users.add(u);
            }
        }
        if (list.equals("nearbyList")) {
            users.sort(Comparator.comparingDouble(u -> distances.get(u.uid)));
        } else if (list.equals("guessList")) {
            users.sort(Comparator.comparingInt(u -> -shared.get(u.uid)));
        }
        int page = call.page();
        List<JSONObject> items = new ArrayList<>();
        for (Store.User u : Store.page(users, page, HomeActions.PAGE_SIZE)) {
            JSONObject item = obj("uid", u.uid, "username", u.username, "gender", u.gender,
                    "icon", call.backend.icon(u), "honor", u.honor, "isAttent", follows.contains(u.uid) ? 1 : 0);
            if (distances.containsKey(u.uid)) {
                item.put("distance_describe", String.format(Locale.ROOT, "%.1fkm", distances.get(u.uid)));
            }
            if (list.equals("famousList")) {
                item.put("append_descr", u.famousTitle);
                item.put("append_descr_color", "#FF8800");
            } else if (list.equals("guessList")) {
                item.put("append_descr", shared.get(u.uid) + "个共同点");
            }
            items.add(item);
        }
        return Reply.page(items, page, obj("next_page", String.valueOf(page + 1), "list", items));
    }

    private static Reply userReport(Call call) {
        Store store = call.backend.store;
        Store.User me = call.user();
        if (me == null) {
            return Reply.mustLogin();
        }
        Store.User user = find(store, call.param("uid"), null);
        if (user == null || user == me) {
            return Reply.forbid(user == null ? "用户不存在" : "不能举报自己");
        }
        return report(call, me, "user", user.uid);
    }

    /** A site letter may be reported by either of its two while it is in their box. */
    private static Reply letterReport(Call call) {
        Store store = call.backend.store;
        Store.User me = call.user();
        if (me == null) {
            return Reply.mustLogin();
        }
        String relid = call.param("relid", "");
        for (Store.Letter letter : store.letters) {
            if (letter.rid.equals(relid) && (letter.toUid.equals(me.uid) || letter.fromUid.equals(me.uid))
                    && !letter.deletedBy.contains(me.uid)) {
                return report(call, me, "letter", relid);
            }
        }
        return Reply.forbid("信件不存在");
    }

    private static Reply report(Call call, Store.User me, String type, String id) {
        String reason = call.param("reason", "").trim();
        if (reason.isEmpty()) {
            return Reply.forbid("请输入举报理由");
        }
        call.backend.store.userReports.add(obj("type", type, "id", id, "reason", reason, "uid", me.uid));
        return Reply.prompt("举报成功，我们会尽快处理");
    }

    private static double parse(String value) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }
}
