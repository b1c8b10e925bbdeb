/*
 * Part of the stand-in backend: the feed tab (随拍). Its tags and settings (weibo/configInfos), the
 * post lists by tag, topic, user or nearness (weibo/mainTagList), newest first; one post and its
 * comments, comments added and deleted, likes, reports; photos uploaded and posts published,
 * deleted, shielded or stripped of a photo; topics, and the members who post.
 */
package backend;

import static backend.StartActions.obj;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.rtmp.ugc.cos.TVCClient;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the feed actions registered on the Backend from the in-memory Store: each handler reads
 * its params and viewer from the Call, checks what it needs, changes Store collections and answers
 * a Reply. Every handler that changes data first requires a logged-in user and answers mustLogin
 * otherwise. Lists are filtered, then sorted newest first or by a count, then cut to one page by
 * Store.page. Posts and comments become JSON through weibo and comment, which set the delete and
 * shield flags for the given viewer; a photo's pid there is the post's mid, "_" and its index,
 * which messageImageDelete parses back. Photos take two calls: messageUpload keeps the bytes under
 * new ids in weiboUploads, and messageAdd accepts only ids the caller uploaded and then drops them
 * from weiboUploads.
 */
final class FeedActions {

    /** How far "附近" (tag -7) reaches, in km. */
    static final double NEARBY_KM = 5;

    private FeedActions() {
    }

    static void register(Backend b) {
        b.on("weibo", "configInfos", FeedActions::configInfos);
        b.on("weibo", "mainTagList", FeedActions::mainTagList);
        b.on("weibo", "infoDetail", FeedActions::infoDetail);
        b.on("weibo", "commentList", FeedActions::commentList);
        b.on("weibo", "commentAdd", FeedActions::commentAdd);
        b.on("weibo", "commentDelete", FeedActions::commentDelete);
        b.on("weibo", "praiseAdd", call -> praise(call, true));
        b.on("weibo", "praiseDelete", call -> praise(call, false));
        b.on("weibo", "reportAdd", FeedActions::reportAdd);
        b.on("weibo", "messageUpload", FeedActions::messageUpload);
        b.on("weibo", "messageAdd", FeedActions::messageAdd);
        b.on("weibo", "messageDelete", FeedActions::messageDelete);
        b.on("weibo", "messageImageDelete", FeedActions::messageImageDelete);
        b.on("weibo", "shieldAdd", FeedActions::shieldAdd);
        b.on("weibo", "topicList", FeedActions::topicList);
        b.on("weibo", "memberIndex", call -> members(call, null));
        b.on("weibo", "memberList", call -> members(call, call.param("info_type", "")));
    }

    /** Comments a post shows with it; the rest come page by page from weibo/commentList. */
    static final int COMMENTS_SHOWN = 10;

    /** The member lists (weibo/memberList info_type): name and what orders them. */
    static final String[][] MEMBER_LISTS = {{"new", "最新会员"}, {"praise", "人气达人"}, {"photo", "晒图达人"}};

    private static JSONObject tag(Backend b, Store.WeiboTag t) {
        return obj("id", t.id, "name", t.name, "icon_url", b.link("static/tag/" + t.id + ".png"),
                "is_recommend", t.recommend ? 1 : 0, "is_subscribe", t.byDefault ? 1 : 0);
    }

    /** WeiboConfig: all tags, the ones a post may carry, and the tabs in order. */
    private static Reply configInfos(Call call) {
        JSONArray tags = new JSONArray();
        JSONArray addTags = new JSONArray();
        JSONArray sortTags = new JSONArray();
        for (Store.WeiboTag t : call.backend.store.weiboTags.values()) {
            tags.add(tag(call.backend, t));
            if (t.postable) {
                addTags.add(tag(call.backend, t));
            }
            if (t.byDefault) {
                sortTags.add(tag(call.backend, t));
            }
        }
        JSONObject thread = StartActions.settings(call.backend).getJSONObject("thread");
        return Reply.data(obj("tags", tags, "addTags", addTags, "subscribeSortTags", sortTags,
                "reportReason", thread.getJSONArray("report_reason"), "isSupportVideoAdd", 1,
                "videoAddMenuName", thread.getString("add_video_menu_name"), "authorShowTypeOptions", new JSONArray(),
                "imageWatermark", StartActions.settings(call.backend).getJSONObject("image_watermark"),
                "showPostPageTopic", new JSONArray()));
    }

    /**
     * WeiboList filtered by tagid (0 or none: all, -7: near latitude/longitude), topic and uid;
     * the first page of the whole list also names the busiest topics.
     */
    private static Reply mainTagList(Call call) {
        Store store = call.backend.store;
        String tagid = call.param("tagid", "0");
        String topic = call.param("topic", "");
        String uid = call.param("uid", "");
        double lat = parse(call.param("latitude"));
        double lng = parse(call.param("longitude"));
        if (!tagid.equals("0") && !store.weiboTags.containsKey(tagid)) {
            return Reply.forbid("分类不存在");
        }
        List<Store.Weibo> all = new ArrayList<>();
        for (Store.Weibo w : store.weibos.values()) {
            if (store.weiboShielded.contains(w.uid)) {
                continue;
            }
            boolean near = w.address.length() > 0 && distanceKm(lat, lng, w.lat, w.lng) <= NEARBY_KM;
            if ((tagid.equals("0") || tagid.equals(w.tagid) || tagid.equals("-7") && near)
                    && (topic.isEmpty() || topic.equals(w.topic())) && (uid.isEmpty() || uid.equals(w.uid))) {
                all.add(w);
            }
        }
        all.sort(Comparator.comparing((Store.Weibo w) -> -w.time));
        int page = call.page();
        Store.User viewer = call.user();
        List<JSONObject> items = new ArrayList<>();
        for (Store.Weibo w : Store.page(all, page, HomeActions.PAGE_SIZE)) {
            items.add(weibo(call.backend, w, viewer));
        }
        String title = !topic.isEmpty() ? "#" + topic + "#"
                : !uid.isEmpty() && store.users.containsKey(uid) ? store.users.get(uid).username + "的随拍"
                : store.weiboTags.containsKey(tagid) ? store.weiboTags.get(tagid).name : "随拍";
        JSONObject data = obj("next_page", String.valueOf(page + 1), "viewnavtitle", title,
                "isallowadminshield", ForumAdminActions.isModerator(viewer) ? 1 : 0, "list", items);
        if (page == 1 && tagid.equals("0") && topic.isEmpty() && uid.isEmpty()) {
            data.put("rmdtopics", topics(call.backend));
        }
        return Reply.page(items, page, data);
    }

    /** Topics by how many posts carry them: name, users and photos. */
    private static JSONArray topics(Backend b) {
        Map<String, List<Store.Weibo>> byTopic = new LinkedHashMap<>();
        for (Store.Weibo w : b.store.weibos.values()) {
            if (w.topic() != null) {
                byTopic.computeIfAbsent(w.topic(), k -> new ArrayList<>()).add(w);
            }
        }
        JSONArray topics = new JSONArray();
        byTopic.forEach((name, posts) -> topics.add(obj("topicname", name,
                "iconurl", b.link("static/topic/" + Math.abs(name.hashCode()) + ".png"),
                "usernum", String.valueOf(posts.stream().map(w -> w.uid).distinct().count()),
                "imagenum", String.valueOf(posts.stream().mapToInt(w -> w.photos.size()).sum()),
                "postnum", posts.size(), "lasttime", posts.stream().mapToLong(w -> w.time).max().orElse(0))));
        return topics;
    }

    /**
     * A post as the app's Weibo bean, as the viewer (null: a guest) sees it in a list: one comment
     * past COMMENTS_SHOWN where there are more, which tells the list to show its more-row.
     */
    static JSONObject weibo(Backend b, Store.Weibo w, Store.User viewer) {
        return weibo(b, w, viewer, COMMENTS_SHOWN + 1);
    }

    /** A post as the app's Weibo bean, carrying at most shown comments. */
    static JSONObject weibo(Backend b, Store.Weibo w, Store.User viewer, int shown) {
        Store store = b.store;
        Store.User author = store.users.get(w.uid);
        boolean own = viewer != null && viewer.uid.equals(w.uid);
        JSONArray photos = new JSONArray();
        for (String name : w.photos) {
            String url = b.link("static/weibo/" + name);
            photos.add(obj("url", url, "pid", w.mid + "_" + photos.size(), "width", 800, "height", 600,
                    "thumb_url", url, "original_url", url, "show_type", "image", "thumb_width", 200, "thumb_height", 150));
        }
        JSONArray replies = new JSONArray();
        for (Store.Comment c : Store.page(w.comments, 1, shown)) {
            replies.add(comment(b, w, c, viewer));
        }
        JSONArray praises = new JSONArray();
        for (String uid : w.praiseUids) {
            Store.User u = store.users.get(uid);
            praises.add(obj("uid", uid, "username", u.username, "usericon", b.icon(u)));
        }
        Store.WeiboTag tag = store.weiboTags.get(w.tagid);
        return obj("mid", w.mid, "uid", w.uid, "username", author.username, "icon", b.icon(author),
                "gender", author.gender, "username_color", "", "content", w.content, "postdate", Store.date(w.time),
                "tagid", w.tagid, "tagname", tag == null ? "" : tag.name, "useraddress", w.address,
                "videourl", w.videoId.isEmpty() ? "" : b.link("static/video/" + w.videoId + ".mp4"),
                "videoimageurl", w.videoImage.isEmpty() ? "" : b.link("static/weibo/" + w.videoImage),
                "videoshowtime", w.videoTime, "photo", photos,
                "replieNum", w.comments.size(), "replieInfos", replies,
                "praiseNum", w.praiseUids.size(), "praiseInfos", praises,
                "isallowdelete", own ? 1 : 0, "isallowupdate", own ? 1 : 0,
                "isallowadminshield", !own && ForumAdminActions.isModerator(viewer) ? 1 : 0,
                "isFriend", 0, "isFriendValidation", 0,
                "share", obj("shareTitle", author.username + "的随拍", "shareDescr", w.content,
                        "shareImageUrl", photos.isEmpty() ? b.icon(author) : photos.getJSONObject(0).getString("url"),
                        "shareUrl", b.link("web/weibo/" + w.mid)));
    }

    /** A comment as the app's WeiboReply; the post's author and the comment's may delete it. */
    static JSONObject comment(Backend b, Store.Weibo w, Store.Comment c, Store.User viewer) {
        Store.User from = b.store.users.get(c.uid);
        Store.User to = c.toUid == null ? null : b.store.users.get(c.toUid);
        boolean mayDelete = viewer != null && (viewer.uid.equals(w.uid) || viewer.uid.equals(c.uid));
        return obj("cid", c.cid, "uid", c.uid, "username", from.username, "content", c.content,
                "onlycontent", c.content, "tousername", to == null ? "" : to.username,
                "isallowdelete", mayDelete ? 1 : 0);
    }

    private static Store.Weibo post(Call call) {
        return call.backend.store.weibos.get(call.param("mid", ""));
    }

    /** The post and comment a cid names, or null. */
    private static Object[] findComment(Store store, String cid) {
        for (Store.Weibo w : store.weibos.values()) {
            for (Store.Comment c : w.comments) {
                if (c.cid.equals(cid)) {
                    return new Object[]{w, c};
                }
            }
        }
        return null;
    }

    private static Reply infoDetail(Call call) {
        Store.Weibo w = post(call);
        return w == null ? Reply.forbid("随拍不存在或已被删除") : Reply.data(weibo(call.backend, w, call.user(), COMMENTS_SHOWN));
    }

    /** The comments of a post page by page, COMMENTS_SHOWN a page, as WeiboReply[]. */
    private static Reply commentList(Call call) {
        Store.Weibo w = post(call);
        if (w == null) {
            return Reply.forbid("随拍不存在或已被删除");
        }
        JSONArray list = new JSONArray();
        for (Store.Comment c : Store.page(w.comments, call.page(), COMMENTS_SHOWN)) {
            list.add(comment(call.backend, w, c, call.user()));
        }
        return Reply.page(list, call.page(), list);
    }

    /** A comment on a post, or a reply to one of its comments (cid); answers the new WeiboReply. */
    private static Reply commentAdd(Call call) {
        Store store = call.backend.store;
        Store.User me = call.user();
        if (me == null) {
            return Reply.mustLogin();
        }
        Store.Weibo w = post(call);
        if (w == null) {
            return Reply.forbid("随拍不存在或已被删除");
        }
        String content = call.param("content", "").trim();
        if (content.isEmpty() || content.length() > 200) {
            return Reply.forbid(content.isEmpty() ? "内容不能为空" : "内容太多了");
        }
        String cid = call.param("cid", "");
        Object[] to = cid.isEmpty() ? null : findComment(store, cid);
        if (!cid.isEmpty() && (to == null || to[0] != w)) {
            return Reply.forbid("评论不存在或已被删除");
        }
        Store.Comment c = new Store.Comment(store.id(), me.uid, to == null ? null : ((Store.Comment) to[1]).uid, content);
        w.comments.add(c);
        String told = to == null ? w.uid : c.toUid;
        if (!told.equals(me.uid)) {
            Store.Notice n = store.notice(told, "weibo", me.uid, me.username + " 评论了你的随拍", Store.now());
            n.ref = w.mid;
            n.type = "comment_info_exist";
        }
        return Reply.of("operate_parse_success", comment(call.backend, w, c, me).toJSONString());
    }

    private static Reply commentDelete(Call call) {
        Store.User me = call.user();
        if (me == null) {
            return Reply.mustLogin();
        }
        Object[] found = findComment(call.backend.store, call.param("cid", ""));
        if (found == null) {
            return Reply.forbid("评论不存在或已被删除");
        }
        Store.Weibo w = (Store.Weibo) found[0];
        Store.Comment c = (Store.Comment) found[1];
        if (!me.uid.equals(w.uid) && !me.uid.equals(c.uid)) {
            return Reply.forbid("没有权限删除该评论");
        }
        w.comments.remove(c);
        return Reply.prompt("删除成功");
    }

    private static Reply praise(Call call, boolean add) {
        Store.User me = call.user();
        if (me == null) {
            return Reply.mustLogin();
        }
        Store.Weibo w = post(call);
        if (w == null) {
            return Reply.forbid("随拍不存在或已被删除");
        }
        if (add ? !w.praiseUids.add(me.uid) : !w.praiseUids.remove(me.uid)) {
            return Reply.forbid(add ? "你已经赞过了" : "你还没有赞过");
        }
        return Reply.prompt(add ? "点赞成功" : "已取消赞");
    }

    private static Reply reportAdd(Call call) {
        Store store = call.backend.store;
        Store.User me = call.user();
        if (me == null) {
            return Reply.mustLogin();
        }
        Store.Weibo w = post(call);
        if (w == null || !w.uid.equals(call.param("authorId", ""))) {
            return Reply.forbid("随拍不存在或已被删除");
        }
        String reason = call.param("reason", "").trim();
        if (reason.isEmpty()) {
            return Reply.forbid("请输入理由或快捷选取");
        }
        for (JSONObject r : store.weiboReports) {
            if (r.getString("uid").equals(me.uid) && r.getString("mid").equals(w.mid)) {
                return Reply.forbid("你已经举报过了，请等待处理");
            }
        }
        store.weiboReports.add(obj("mid", w.mid, "reason", reason, "authorId", w.uid, "uid", me.uid));
        return Reply.prompt("举报成功，感谢你的反馈");
    }

    /**
     * Photos for a post not yet sent (multipart image[i]): each is kept under a new attachment id,
     * its bytes served at its address; the value is {"attachments":"id,id"}, from which the app
     * takes the ids.
     */
    private static Reply messageUpload(Call call) {
        Store store = call.backend.store;
        Store.User me = call.user();
        if (me == null) {
            return Reply.mustLogin();
        }
        List<String> ids = new ArrayList<>();
        for (int i = 0; call.files.containsKey("image[" + i + "]"); i++) {
            if (call.files.get("image[" + i + "]").length == 0) {
                return Reply.forbid("图片上传失败");
            }
            String id = store.id();
            store.weiboUploads.put(id, new String[]{me.uid, "upload_" + id + ".jpg"});
            store.home.files.put("static/weibo/upload_" + id + ".jpg", call.files.get("image[" + i + "]"));
            ids.add(id);
        }
        if (ids.isEmpty()) {
            return Reply.forbid("请选择图片");
        }
        return Reply.of("operate_parse_success", obj("attachments", String.join(",", ids)).toJSONString());
    }

    /**
     * A new post: content and/or the caller's uploaded photos (attachments) or a short video, a
     * place (userAddress, userBaiDuMapPoint "lng,lat"); its topic is the text between '#'.
     */
    private static Reply messageAdd(Call call) {
        Store store = call.backend.store;
        Store.User me = call.user();
        if (me == null) {
            return Reply.mustLogin();
        }
        String content = call.param("content", "").trim();
        List<String> photos = new ArrayList<>();
        for (String id : call.param("attachments", "").split(",")) {
            if (id.isEmpty()) {
                continue;
            }
            String[] upload = store.weiboUploads.get(id);
            if (upload == null || !upload[0].equals(me.uid)) {
                return Reply.forbid("图片不存在，请重新上传");
            }
            photos.add(upload[1]);
        }
        String video = call.param("videoRemoteId", "");
        if (content.isEmpty() && photos.isEmpty() && video.isEmpty()) {
            return Reply.forbid("内容不能为空");
        }
        double lat = 0;
        double lng = 0;
        String address = call.param("userAddress", "");
        String[] point = call.param("userBaiDuMapPoint", "").split(",");
        if (!address.isEmpty() && point.length == 2) {
            lng = parse(point[0]);
            lat = parse(point[1]);
        }
        Store.Weibo w = store.addWeibo(me.uid, "0", content, address, lat, lng, Store.now());
        w.photos.addAll(photos);
        for (String id : call.param("attachments", "").split(",")) {
            store.weiboUploads.remove(id);
        }
        w.videoId = video;
        w.videoImage = video.isEmpty() ? "" : "cover_" + w.mid + ".jpg";
        // The clip and its cover, read from the video cloud by the video's id, are served at their addresses.
        byte[][] clip = video.isEmpty() ? null : TVCClient.uploaded(video);
        if (clip != null) {
            store.home.files.put("static/video/" + video + ".mp4", clip[0]);
            store.home.files.put("static/weibo/" + w.videoImage, clip[1]);
        }
        w.videoTime = call.param("videoTime", "");
        return Reply.prompt("发布成功");
    }

    /** The author deletes the post. */
    private static Reply messageDelete(Call call) {
        Store.User me = call.user();
        if (me == null) {
            return Reply.mustLogin();
        }
        Store.Weibo w = post(call);
        if (w == null) {
            return Reply.forbid("随拍不存在或已被删除");
        }
        if (!w.uid.equals(me.uid)) {
            return Reply.forbid("没有权限删除该随拍");
        }
        call.backend.store.weibos.remove(w.mid);
        return Reply.prompt("删除成功");
    }

    /** The author deletes one photo of the post (pid as the post's photos are named: mid_index). */
    private static Reply messageImageDelete(Call call) {
        Store.User me = call.user();
        if (me == null) {
            return Reply.mustLogin();
        }
        Store.Weibo w = post(call);
        if (w == null) {
            return Reply.forbid("随拍不存在或已被删除");
        }
        if (!w.uid.equals(me.uid)) {
            return Reply.forbid("没有权限删除该图片");
        }
        String pid = call.param("pid", "");
        int index = pid.startsWith(w.mid + "_") ? (int) parse(pid.substring(w.mid.length() + 1)) : -1;
        if (index < 0 || index >= w.photos.size()) {
            return Reply.forbid("图片不存在");
        }
        w.photos.remove(index);
        return Reply.prompt("删除成功");
    }

    /** A moderator shields the post's author (uid) from the feed. */
    private static Reply shieldAdd(Call call) {
        Store.User me = call.user();
        if (me == null) {
            return Reply.mustLogin();
        }
        Store.Weibo w = post(call);
        if (w == null || !w.uid.equals(call.param("uid", ""))) {
            return Reply.forbid("随拍不存在或已被删除");
        }
        if (!ForumAdminActions.isModerator(me) || me.uid.equals(w.uid)) {
            return Reply.forbid("没有权限");
        }
        call.backend.store.weiboShielded.add(w.uid);
        return Reply.prompt("已屏蔽此人");
    }

    /**
     * Topics as WeiboTopic[]: those whose name holds searchKeyword, by the number of posts
     * (orderType=hot) or newest post first.
     */
    private static Reply topicList(Call call) {
        String keyword = call.param("searchKeyword", "");
        List<JSONObject> topics = new ArrayList<>();
        for (Object o : topics(call.backend)) {
            JSONObject t = (JSONObject) o;
            if (t.getString("topicname").contains(keyword)) {
                topics.add(t);
            }
        }
        if (call.param("orderType", "").equals("hot")) {
            topics.sort(Comparator.comparing((JSONObject t) -> -t.getIntValue("postnum")));
        } else {
            topics.sort(Comparator.comparing((JSONObject t) -> -t.getLongValue("lasttime")));
        }
        List<JSONObject> page = Store.page(topics, call.page(), HomeActions.PAGE_SIZE);
        return Reply.page(page, call.page(), page);
    }

    /**
     * WeiboSuper: the users who posted, for one list (info_type) or, without one, the index of
     * the lists (menus) with the newest members; the viewer's follows are marked.
     */
    private static Reply members(Call call, String type) {
        Store store = call.backend.store;
        Store.User viewer = call.user();
        String title = "最新会员";
        if (type != null) {
            title = null;
            for (String[] list : MEMBER_LISTS) {
                title = list[0].equals(type) ? list[1] : title;
            }
            if (title == null) {
                return Reply.forbid("列表不存在");
            }
        }
        Map<String, List<Store.Weibo>> byUser = new LinkedHashMap<>();
        for (Store.Weibo w : store.weibos.values()) {
            byUser.computeIfAbsent(w.uid, k -> new ArrayList<>()).add(w);
        }
        List<JSONObject> infos = new ArrayList<>();
        Map<JSONObject, Long> latest = new java.util.HashMap<>();
        for (Map.Entry<String, List<Store.Weibo>> e : byUser.entrySet()) {
            Store.User u = store.users.get(e.getKey());
            JSONArray photos = new JSONArray();
            int praises = 0;
            long last = 0;
            for (Store.Weibo w : e.getValue()) {
                w.photos.forEach(name -> photos.add(call.backend.link("static/weibo/" + name)));
                praises += w.praiseUids.size();
                last = Math.max(last, w.time);
            }
            boolean follows = viewer != null && store.related(store.attentions, viewer.uid).contains(u.uid);
            JSONObject info = obj("uid", u.uid, "username", u.username, "username_color", "", "icon", call.backend.icon(u),
                    "gender", u.gender, "descr", u.honor, "is_attent", follows ? 1 : 0, "photo_num", photos.size(),
                    "praise_to_num", praises, "photo_urls", photos);
            latest.put(info, last);
            infos.add(info);
        }
        if ("praise".equals(type)) {
            infos.sort(Comparator.comparing((JSONObject i) -> -i.getIntValue("praise_to_num")));
        } else if ("photo".equals(type)) {
            infos.sort(Comparator.comparing((JSONObject i) -> -i.getIntValue("photo_num")));
        } else {
            infos.sort(Comparator.comparing((JSONObject i) -> -latest.get(i)));
        }
        List<JSONObject> page = Store.page(infos, call.page(), HomeActions.PAGE_SIZE);
        JSONObject data = obj("info_title", title, "next_page", String.valueOf(call.page() + 1), "infos", page);
        if (type == null) {
            JSONArray menus = new JSONArray();
            for (String[] list : MEMBER_LISTS) {
                menus.add(obj("name", list[1], "type", list[0], "image_url", call.backend.link("static/member/" + list[0] + ".png")));
            }
            data.put("menus", menus);
        }
        return Reply.page(page, call.page(), data);
    }

    private static double parse(String value) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    /** Great-circle distance; NaN (no position sent) is never near. */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
