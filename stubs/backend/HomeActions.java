/*
 * Part of the stand-in backend: the home tab (首页). Headlines with banner and nav row
 * (article/indexList), category articles (article/categoryList), the pop-up ad (adv/indexOpen),
 * the home channels (shortcut/subscriptionInfos, subscriptionAdd), official-account articles
 * (wechat/articleList), following them (wechat/officialAccountSingleAdd, officialAccountSingleDelete,
 * officialAccountInfos), original articles (originalarticle/list, clickNumAdd), activities
 * (activity/list), the quick menu's weather (other/indexShortcut), live rooms (zhibo/list) and the
 * update the settings offer (version_update, by the client's version). Entries that point at a thread, forum, room or
 * post are filled from that thing's current state.
 */
package backend;

import static backend.StartActions.obj;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class HomeActions {

    static final int PAGE_SIZE = 10;

    private HomeActions() {
    }

    static void register(Backend b) {
        b.on("article", "indexList", call -> articles(call, "0", true));
        b.on("article", "categoryList", call -> articles(call, call.param("cateId", ""), false));
        b.on("adv", "indexOpen", HomeActions::indexOpen);
        b.on("shortcut", "subscriptionInfos", HomeActions::subscriptionInfos);
        b.on("shortcut", "subscriptionAdd", HomeActions::subscriptionAdd);
        b.on("wechat", "articleList", HomeActions::wechatArticles);
        b.on("zhibo", "list", HomeActions::liveList);
        b.on("wechat", "officialAccountSingleAdd", call -> follow(call, true));
        b.on("wechat", "officialAccountSingleDelete", call -> follow(call, false));
        b.on("wechat", "officialAccountInfos", HomeActions::accountInfos);
        b.on("originalarticle", "list", HomeActions::originals);
        b.on("originalarticle", "clickNumAdd", HomeActions::originalClick);
        b.on("activity", "list", HomeActions::activities);
        b.on("other", "indexShortcut", HomeActions::indexShortcut);
    }

    /** TopicTopLine for the headlines (banner, nav row on page 1), HomeArticle for a category. */
    private static Reply articles(Call call, String cateId, boolean headlines) {
        Store store = call.backend.store;
        List<JSONObject> list = new ArrayList<>();
        JSONArray pics = new JSONArray();
        for (Store.Article a : store.articles) {
            JSONObject line = a.cateId.equals(cateId) ? topLine(call.backend, a) : null;
            if (line != null) {
                if (a.banner) {
                    pics.add(line);
                } else {
                    list.add(line);
                }
            }
        }
        list.sort(Comparator.comparing((JSONObject o) -> -o.getIntValue("istop")));
        int page = call.page();
        List<JSONObject> items = Store.page(list, page, PAGE_SIZE);
        JSONObject data = obj("next_page", String.valueOf(page + 1), "list", items);
        if (headlines && page == 1) {
            data.put("pics", pics);
            data.put("extra_menu", StartActions.settings(call.backend).getJSONObject("index")
                    .getJSONArray("navigation_extra_item"));
        }
        return Reply.page(items, page, data);
    }

    /** A home entry as the app's TopLine; null when what it points at is gone. */
    static JSONObject topLine(Backend b, Store.Article a) {
        Store store = b.store;
        JSONObject o = obj("id", a.id, "info_unique_id", "article_" + a.id, "datatype", a.datatype,
                "viewtype", a.viewtype, "title", a.title, "title2", "", "hits", "0", "fromsource", "",
                "istop", a.top ? 1 : 0, "isadv", a.adv ? 1 : 0, "ishot", a.hot ? 1 : 0,
                "pics", b.link("static/article/" + a.id + ".jpg"), "imageurl", b.link("static/adv/" + a.id + ".jpg"),
                "buttontext", "去看看");
        String type = a.datatype.equals("adv") ? a.viewtype : a.datatype;
        switch (type) {
            case "thread": {
                Store.BbsThread t = store.threads.get(a.ref);
                if (t == null) {
                    return null;
                }
                o.put("tid", t.tid);
                o.put("fid", t.fid);
                o.put("hits", String.valueOf(t.hits));
                o.put("fromsource", store.forums.get(t.fid).name);
                o.put("postdate", Store.date(t.time));
                putTitle(o, t.subject);
                break;
            }
            case "forum": {
                Store.Forum f = store.forums.get(a.ref);
                if (f == null) {
                    return null;
                }
                o.put("fid", f.fid);
                o.put("fromsource", "论坛");
                putTitle(o, f.name + "：" + f.descr);
                break;
            }
            case "zhibo_info": {
                Store.LiveRoom room = store.rooms.get(a.ref);
                if (room == null) {
                    return null;
                }
                o.put("zhiboid", room.id);
                o.put("zhibo_id", room.id);
                o.put("hits", String.valueOf(room.joinNum));
                o.put("fromsource", "直播");
                putTitle(o, room.title);
                break;
            }
            case "suipai_info": {
                Store.Weibo w = store.weibos.get(a.ref);
                if (w == null) {
                    return null;
                }
                JSONObject weibo = FeedActions.weibo(b, w, null);
                o.put("mid", w.mid);
                o.put("tagid", w.tagid);
                o.put("tagname", weibo.get("tagname"));
                o.put("content", w.content);
                o.put("username", weibo.get("username"));
                o.put("postdate", weibo.get("postdate"));
                o.put("praises", String.valueOf(w.praiseUids.size()));
                o.put("photo", weibo.get("photo"));
                o.put("photonum", w.photos.size());
                putTitle(o, w.content);
                break;
            }
            default:
                o.put("url", b.link(a.ref));
                o.put("tid", "0");
                o.put("fromsource", "社区");
        }
        return o;
    }

    private static void putTitle(JSONObject o, String title) {
        if (o.getString("title").isEmpty()) {
            o.put("title", title);
        }
    }

    /** The home pop-up ad: shown to a device once a day, empty after that. */
    private static Reply indexOpen(Call call) {
        Store store = call.backend.store;
        Set<String> days = store.popupSeen.computeIfAbsent(call.param("deviceId", ""), k -> new LinkedHashSet<>());
        if (days.contains(Store.today())) {
            return Reply.of("empty", "");
        }
        for (Store.Article a : store.popupAds) {
            JSONObject line = topLine(call.backend, a);
            if (line != null) {
                days.add(Store.today());
                line.put("title2", "点击查看详情");
                return Reply.data(line);
            }
        }
        return Reply.of("empty", "");
    }

    /** The channels the user (or a guest, the default ones) chose, first in the chosen order. */
    private static List<Integer> chosen(Call call) {
        Store.User user = call.user();
        List<Integer> ids = user == null ? null : call.backend.store.subscriptions.get(user.uid);
        if (ids == null) {
            ids = new ArrayList<>();
            for (Store.Channel c : call.backend.store.channels) {
                if (c.byDefault) {
                    ids.add(c.id);
                }
            }
        }
        return ids;
    }

    private static Reply subscriptionInfos(Call call) {
        List<Integer> ids = chosen(call);
        List<JSONObject> infos = new ArrayList<>();
        for (Store.Channel c : call.backend.store.channels) {
            JSONObject info = obj("id", c.id, "name", c.name, "type", c.type,
                    "value", c.type.equals("webview") ? call.backend.link(c.value) : c.value,
                    "category_id", c.type.equals("forum") ? 2 : 1, "is_must", 0, "is_subscribe", ids.contains(c.id) ? 1 : 0,
                    "icon_url", call.backend.link("static/channel/" + c.id + ".png"));
            infos.add(info);
        }
        infos.sort(Comparator.comparing((JSONObject o) -> {
            int at = ids.indexOf(o.getIntValue("id"));
            return at < 0 ? Integer.MAX_VALUE : at;
        }));
        return Reply.data(obj("sort_infos", infos));
    }

    /** ids: the chosen channels in order, comma separated. */
    private static Reply subscriptionAdd(Call call) {
        Store.User user = call.user();
        if (user == null) {
            return Reply.mustLogin();
        }
        List<Integer> ids = new ArrayList<>();
        for (String id : call.param("ids", "").split(",")) {
            for (Store.Channel c : call.backend.store.channels) {
                if (id.trim().equals(String.valueOf(c.id)) && !ids.contains(c.id)) {
                    ids.add(c.id);
                }
            }
        }
        call.backend.store.subscriptions.put(user.uid, ids);
        return Reply.prompt("保存成功");
    }

    /** The accounts a user follows; a guest or a user who never chose follows them all. */
    static Set<String> followed(Call call) {
        Store store = call.backend.store;
        Store.User user = call.user();
        Set<String> marks = user == null ? null : store.follows.get(user.uid);
        return marks != null ? marks : new LinkedHashSet<>(store.accounts.keySet());
    }

    /** HomeWechat: all followed accounts' articles, or one account's (official_account=mark). */
    private static Reply wechatArticles(Call call) {
        Store store = call.backend.store;
        String mark = call.param("official_account", "");
        Set<String> marks = followed(call);
        JSONObject data = new JSONObject(true);
        if (!mark.isEmpty()) {
            Store.OfficialAccount account = store.accounts.get(mark);
            if (account == null) {
                return Reply.forbid("公众号不存在");
            }
            data.put("official_account", obj("name", account.name, "mark", account.mark, "descr", account.descr,
                    "icon_url", call.backend.link("static/account/" + mark + ".png"),
                    "article_total_num", String.valueOf(store.wechatArticles.stream().filter(a -> a.mark.equals(mark)).count()),
                    "is_selected", marks.contains(mark) ? "0" : "1", "share_title", account.name,
                    "share_desc", account.descr, "share_url", call.backend.link("web/wechat/account/" + mark),
                    "share_image_url", call.backend.link("static/account/" + mark + ".png")));
        }
        List<Store.WechatArticle> all = new ArrayList<>();
        for (Store.WechatArticle a : store.wechatArticles) {
            if (mark.isEmpty() ? marks.contains(a.mark) : a.mark.equals(mark)) {
                all.add(a);
            }
        }
        all.sort(Comparator.comparing((Store.WechatArticle a) -> a.top ? 0 : 1).thenComparing(a -> -a.time));
        int page = call.page();
        List<JSONObject> items = new ArrayList<>();
        for (Store.WechatArticle a : Store.page(all, page, PAGE_SIZE)) {
            items.add(obj("id", a.id, "title", a.title, "update_time", Store.date(a.time),
                    "official_account_name", store.accounts.get(a.mark).name, "official_account_mark", a.mark,
                    "image_url", call.backend.link("static/wechat/" + a.id + ".jpg"), "is_top", a.top ? 1 : 0,
                    "is_adv", 0, "jump_url", call.backend.link("web/wechat/" + a.id)));
        }
        if (mark.isEmpty() && page == 1) {
            JSONArray recommend = new JSONArray();
            for (Store.OfficialAccount account : store.accounts.values()) {
                if (!marks.contains(account.mark)) {
                    recommend.add(obj("name", account.name, "descr", account.descr, "mark", account.mark,
                            "icon_url", call.backend.link("static/account/" + account.mark + ".png"),
                            "article_total_num", store.wechatArticles.stream().filter(a -> a.mark.equals(account.mark)).count(),
                            "is_selected", 0));
                }
            }
            data.put("recommend_official_accounts", recommend);
            data.put("ranking_list_page_url", call.backend.link("web/wechat/ranking"));
        }
        data.put("list", items);
        return Reply.page(items, page, data);
    }

    /** LiveList: rooms live now first, then coming, replays, ended; recent_info is the next one to start. */
    private static Reply liveList(Call call) {
        Store store = call.backend.store;
        List<Store.LiveRoom> rooms = new ArrayList<>(store.rooms.values());
        int[] order = {1, 0, 2, 3};
        rooms.sort(Comparator.comparing((Store.LiveRoom r) -> order[Math.min(3, r.status)]).thenComparing(r -> -r.startTime));
        int page = call.page();
        List<JSONObject> items = new ArrayList<>();
        for (Store.LiveRoom r : Store.page(rooms, page, PAGE_SIZE)) {
            items.add(obj("id", r.id, "title", r.title, "play_start_time", Store.date(r.startTime),
                    "share_image_url", call.backend.link("static/live/" + r.id + ".jpg"), "play_status", r.status,
                    "join_num", String.valueOf(r.joinNum), "video_image_url", call.backend.link("static/live/" + r.id + ".jpg")));
        }
        JSONObject data = obj("next_page", String.valueOf(page + 1), "list", items);
        if (page == 1) {
            rooms.stream().filter(r -> r.status == 0).min(Comparator.comparing(r -> r.startTime)).ifPresent(r ->
                    data.put("recent_info", obj("id", r.id, "title", r.title, "play_start_time", Store.date(r.startTime),
                            "share_image_url", call.backend.link("static/live/" + r.id + ".jpg"))));
        }
        return Reply.page(items, page, data);
    }

    /** Follows or stops following an account; the last one followed cannot be dropped. */
    private static Reply follow(Call call, boolean add) {
        Store.User user = call.user();
        if (user == null) {
            return Reply.mustLogin();
        }
        String mark = call.param("mark", "");
        if (!call.backend.store.accounts.containsKey(mark)) {
            return Reply.forbid("公众号不存在");
        }
        Set<String> marks = call.backend.store.follows.computeIfAbsent(user.uid, k -> followed(call));
        if (add ? marks.contains(mark) : !marks.contains(mark)) {
            return Reply.forbid(add ? "已经关注过了" : "尚未关注该公众号");
        }
        if (!add && marks.size() == 1) {
            return Reply.forbid("请至少选择一个订阅");
        }
        if (add) {
            marks.add(mark);
        } else {
            marks.remove(mark);
        }
        return Reply.prompt(add ? "关注成功" : "已取消关注");
    }

    /** WeChatSubConfig: the categories and, by category id, their accounts (is_selected 1 = followed). */
    private static Reply accountInfos(Call call) {
        if (call.user() == null) {
            return Reply.mustLogin();
        }
        Store store = call.backend.store;
        Set<String> marks = followed(call);
        JSONArray categories = new JSONArray();
        JSONObject infos = new JSONObject(true);
        store.home.accountCategories.forEach((id, name) -> {
            categories.add(obj("id", id, "name", name));
            JSONArray accounts = new JSONArray();
            for (Store.OfficialAccount a : store.accounts.values()) {
                if (id.equals(store.home.accountCategory.get(a.mark))) {
                    accounts.add(obj("name", a.name, "descr", a.descr, "mark", a.mark,
                            "icon_url", call.backend.link("static/account/" + a.mark + ".png"),
                            "article_total_num", store.wechatArticles.stream().filter(w -> w.mark.equals(a.mark)).count(),
                            "is_selected", marks.contains(a.mark) ? 1 : 0));
                }
            }
            infos.put(id, accounts);
        });
        return Reply.data(obj("categorys", categories, "infos", infos));
    }

    /** HomeOriginalList: the articles of a topic (with the topic, for sharing) or of all topics, top first. */
    private static Reply originals(Call call) {
        HomeState home = call.backend.store.home;
        String topicId = call.param("topic_id", "");
        if (!topicId.isEmpty() && !home.topics.containsKey(topicId)) {
            return Reply.forbid("专题不存在");
        }
        List<HomeState.Original> all = new ArrayList<>();
        for (HomeState.Original o : home.originals) {
            if (topicId.isEmpty() || o.topicId.equals(topicId)) {
                all.add(o);
            }
        }
        all.sort(Comparator.comparing((HomeState.Original o) -> o.top ? 0 : 1).thenComparing(o -> -o.time));
        int page = call.page();
        List<JSONObject> items = new ArrayList<>();
        for (HomeState.Original o : Store.page(all, page, PAGE_SIZE)) {
            items.add(obj("id", o.id, "title", o.title, "time", Store.date(o.time), "click_num", String.valueOf(o.clicks),
                    "is_top", o.top ? 1 : 0, "image_url", call.backend.link("static/original/" + o.id + ".jpg"),
                    "jump_url", call.backend.link("web/original/" + o.id)));
        }
        JSONObject data = obj("next_page", String.valueOf(page + 1), "list", items);
        if (!topicId.isEmpty()) {
            String title = home.topics.get(topicId);
            data.put("topic", obj("id", topicId, "title", title, "image_url", call.backend.link("static/topic/" + topicId + ".jpg"),
                    "share_title", title, "share_desc", title, "share_url", call.backend.link("web/topic/" + topicId),
                    "share_image_url", call.backend.link("static/topic/" + topicId + ".jpg")));
        }
        return Reply.page(items, page, data);
    }

    private static Reply originalClick(Call call) {
        for (HomeState.Original o : call.backend.store.home.originals) {
            if (o.id.equals(call.param("id"))) {
                o.clicks++;
                return Reply.of("operate_success", String.valueOf(o.clicks));
            }
        }
        return Reply.forbid("文章不存在");
    }

    /** HomeLife: activities, open ones first; apply_status_num 0 once an activity has ended. */
    private static Reply activities(Call call) {
        long now = Store.now();
        List<HomeState.Activity> all = new ArrayList<>(call.backend.store.home.activities);
        all.sort(Comparator.comparing((HomeState.Activity a) -> a.end < now ? 1 : 0).thenComparing(a -> -a.start));
        int page = call.page();
        List<JSONObject> items = new ArrayList<>();
        for (HomeState.Activity a : Store.page(all, page, PAGE_SIZE)) {
            String when = a.end < now ? "已结束" : a.start > now ? Store.date(a.start) + " 开始" : "截止 " + Store.date(a.end);
            items.add(obj("id", a.id, "title", a.title, "cateogry_name", a.category, "cateogry_color", a.color,
                    "click_num", String.valueOf(a.clicks), "time_descr", when, "apply_status_num", a.end < now ? 0 : 1,
                    "image_url", call.backend.link("static/activity/" + a.id + ".jpg"), "url", call.backend.link("web/activity/" + a.id)));
        }
        return Reply.page(items, page, obj("next_page", String.valueOf(page + 1), "list", items));
    }

    /** WeatherData for the place the app located: today's date and the city's weather. */
    private static Reply indexShortcut(Call call) {
        HomeState.Weather w = call.backend.store.home.weather.get(call.param("city", ""));
        if (w == null) {
            return Reply.forbid("暂无该地区的天气");
        }
        Calendar now = Calendar.getInstance(Locale.CHINA);
        String[] weekdays = {"日", "一", "二", "三", "四", "五", "六"};
        android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar(now.getTime());
        return Reply.data(obj("area", call.param("district", call.param("city")),
                "date", new SimpleDateFormat("M月d日", Locale.CHINA).format(now.getTime()),
                "week", "星期" + weekdays[now.get(Calendar.DAY_OF_WEEK) - 1],
                "lunar", "农历" + (lunar.get(android.icu.util.ChineseCalendar.MONTH) + 1) + "月" + lunar.get(android.icu.util.ChineseCalendar.DAY_OF_MONTH) + "日",
                "today_weather", obj("text", w.today, "temp", w.temp, "aqi", "空气" + w.aqi,
                        "image_url", call.backend.link("static/weather/" + w.today + ".png")),
                "tomorrow_weather", obj("text", w.tomorrow, "temp_desc", w.tomorrowTemp, "code", w.tomorrow,
                        "image_url", call.backend.link("static/weather/" + w.tomorrow + ".png"))));
    }

    /**
     * The settings as this client sees them: version_update's updateStatus is -1 when the app's
     * version (the User-Agent's third field) is not older than the one offered, and apkFileMd5
     * is that of the package served at appDownloadUrl.
     */
    static JSONObject forClient(Call call, JSONObject settings) {
        JSONObject s = (JSONObject) settings.clone();
        JSONObject update = (JSONObject) s.getJSONObject("version_update").clone();
        String[] agent = String.valueOf(call.userAgent).split("/");
        int client = agent.length > 2 && agent[2].matches("\\d+") ? Integer.parseInt(agent[2]) : 0;
        if (client >= update.getIntValue("internalVersionNumber")) {
            update.put("updateStatus", -1);
        }
        byte[] apk = call.backend.store.home.files.get(update.getString("appDownloadUrl").replace(call.backend.url, ""));
        update.put("apkFileMd5", apk == null ? "" : md5(apk));
        s.put("version_update", update);
        return s;
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
