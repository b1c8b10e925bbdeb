/*
 * Part of the stand-in backend: the feed tab (随拍). Its tags and settings (weibo/configInfos) and
 * the post lists by tag, topic, user or nearness (weibo/mainTagList), newest first.
 */
package backend;

import static backend.StartActions.obj;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FeedActions {

    /** How far "附近" (tag -7) reaches, in km. */
    static final double NEARBY_KM = 5;

    private FeedActions() {
    }

    static void register(Backend b) {
        b.on("weibo", "configInfos", FeedActions::configInfos);
        b.on("weibo", "mainTagList", FeedActions::mainTagList);
    }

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
                "isallowadminshield", 0, "list", items);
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
                "imagenum", String.valueOf(posts.stream().mapToInt(w -> w.photos.size()).sum()))));
        return topics;
    }

    /** A post as the app's Weibo bean, as the viewer (null: a guest) sees it. */
    static JSONObject weibo(Backend b, Store.Weibo w, Store.User viewer) {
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
        for (Store.Comment c : w.comments) {
            Store.User from = store.users.get(c.uid);
            Store.User to = c.toUid == null ? null : store.users.get(c.toUid);
            replies.add(obj("cid", c.cid, "uid", c.uid, "username", from.username, "content", c.content,
                    "onlycontent", c.content, "tousername", to == null ? "" : to.username,
                    "isallowdelete", own || viewer != null && viewer.uid.equals(c.uid) ? 1 : 0));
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
                "videourl", "", "videoimageurl", "", "videoshowtime", "", "photo", photos,
                "replieNum", w.comments.size(), "replieInfos", replies,
                "praiseNum", w.praiseUids.size(), "praiseInfos", praises,
                "isallowdelete", own ? 1 : 0, "isallowupdate", own ? 1 : 0, "isallowadminshield", 0,
                "isFriend", 0, "isFriendValidation", 0,
                "share", obj("shareTitle", author.username + "的随拍", "shareDescr", w.content,
                        "shareImageUrl", photos.isEmpty() ? b.icon(author) : photos.getJSONObject(0).getString("url"),
                        "shareUrl", b.link("web/weibo/" + w.mid)));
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
