/*
 * Part of the stand-in backend: its state, kept in memory for the life of the JVM and seeded with a
 * little plain data. Each action reads and changes it, so what one call stores the next reads back.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Store {

    public static final class User {
        public final String uid;
        public String username;
        public String password;
        public String phone = "";
        public String email = "";
        public String loginKey;
        public String gender = "男";
        public String honor = "";
        public String group = "新手上路";
        public int coins = 10;
        public final long regTime = now();

        User(String uid, String username, String password) {
            this.uid = uid;
            this.username = username;
            this.password = password;
        }
    }

    public static final class ForumGroup {
        public final String fid, name;

        ForumGroup(String fid, String name) {
            this.fid = fid;
            this.name = name;
        }
    }

    public static final class Forum {
        public final String fid, groupFid, name, descr;

        Forum(String fid, String groupFid, String name, String descr) {
            this.fid = fid;
            this.groupFid = groupFid;
            this.name = name;
            this.descr = descr;
        }
    }

    public static final class BbsThread {
        public final String tid, fid, authorUid, subject;
        public final long time;
        public int hits;
        public final List<Post> posts = new ArrayList<>();

        BbsThread(String tid, String fid, String authorUid, String subject, long time) {
            this.tid = tid;
            this.fid = fid;
            this.authorUid = authorUid;
            this.subject = subject;
            this.time = time;
        }
    }

    public static final class Post {
        public final String pid, uid, content;
        public final long time;

        Post(String pid, String uid, String content, long time) {
            this.pid = pid;
            this.uid = uid;
            this.content = content;
            this.time = time;
        }
    }

    /**
     * A home entry (headline, banner, category article or ad): datatype says what it points at
     * (thread, forum, url, zhibo_info, suipai_info), ref is that thing's id or url. What the app
     * shows of a thread, room or post is read from it when the entry is served.
     */
    public static final class Article {
        public final String id, cateId, datatype, ref, title;
        public boolean banner, top, hot, adv;
        public String viewtype = "";

        Article(String id, String cateId, String datatype, String ref, String title) {
            this.id = id;
            this.cateId = cateId;
            this.datatype = datatype;
            this.ref = ref;
            this.title = title;
        }
    }

    /** A home channel the user can subscribe to: articles of a category or threads of a forum. */
    public static final class Channel {
        public final int id;
        public final String name, type, value;
        public final boolean byDefault;

        Channel(int id, String name, String type, String value, boolean byDefault) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.value = value;
            this.byDefault = byDefault;
        }
    }

    public static final class OfficialAccount {
        public final String mark, name, descr;

        OfficialAccount(String mark, String name, String descr) {
            this.mark = mark;
            this.name = name;
            this.descr = descr;
        }
    }

    public static final class WechatArticle {
        public final String id, mark, title;
        public final long time;
        public boolean top;

        WechatArticle(String id, String mark, String title, long time) {
            this.id = id;
            this.mark = mark;
            this.title = title;
            this.time = time;
        }
    }

    public static final class LiveRoom {
        public final String id, title;
        /** 0 preview, 1 live, 2 replay, 3 ended. */
        public int status;
        public final long startTime;
        public int joinNum;

        LiveRoom(String id, String title, int status, long startTime, int joinNum) {
            this.id = id;
            this.title = title;
            this.status = status;
            this.startTime = startTime;
            this.joinNum = joinNum;
        }
    }

    public static final class LifeEntry {
        public final String id, name, viewType, jumpUrl;
        public final int left, query;

        LifeEntry(String id, int left, int query, String name, String viewType, String jumpUrl) {
            this.id = id;
            this.left = left;
            this.query = query;
            this.name = name;
            this.viewType = viewType;
            this.jumpUrl = jumpUrl;
        }
    }

    public static final class WeiboTag {
        public final String id, name;
        public final boolean recommend, byDefault, postable;

        WeiboTag(String id, String name, boolean recommend, boolean byDefault, boolean postable) {
            this.id = id;
            this.name = name;
            this.recommend = recommend;
            this.byDefault = byDefault;
            this.postable = postable;
        }
    }

    public static final class Weibo {
        public final String mid, uid, tagid, content, address;
        public final double lat, lng;
        public final long time;
        /** File names of the photos, served under the backend's url. */
        public final List<String> photos = new ArrayList<>();
        public final List<Comment> comments = new ArrayList<>();
        public final Set<String> praiseUids = new LinkedHashSet<>();

        Weibo(String mid, String uid, String tagid, String content, String address, double lat, double lng, long time) {
            this.mid = mid;
            this.uid = uid;
            this.tagid = tagid;
            this.content = content;
            this.address = address;
            this.lat = lat;
            this.lng = lng;
            this.time = time;
        }

        /** The topic is the text between the first pair of '#', or null. */
        public String topic() {
            int a = content.indexOf('#');
            int b = a < 0 ? -1 : content.indexOf('#', a + 1);
            return b > a + 1 ? content.substring(a + 1, b) : null;
        }
    }

    public static final class Comment {
        public final String cid, uid, toUid, content;

        Comment(String cid, String uid, String toUid, String content) {
            this.cid = cid;
            this.uid = uid;
            this.toUid = toUid;
            this.content = content;
        }
    }

    /** One notice for a user; kind is thread_reply, system, weibo, friend_request, letter or money. */
    public static final class Notice {
        public final String id, uid, kind, text;
        public final long time;
        public boolean read;

        Notice(String id, String uid, String kind, String text, long time) {
            this.id = id;
            this.uid = uid;
            this.kind = kind;
            this.text = text;
            this.time = time;
        }
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    /** The global settings (StartActions fills them on first use). */
    public final JSONObject settings = new JSONObject(true);
    public final List<ForumGroup> forumGroups = new ArrayList<>();
    public final Map<String, Forum> forums = new LinkedHashMap<>();
    public final Map<String, BbsThread> threads = new LinkedHashMap<>();
    /** uid → fids of the forums the user collected. */
    public final Map<String, Set<String>> collects = new HashMap<>();
    public final List<Article> articles = new ArrayList<>();
    public final List<Article> popupAds = new ArrayList<>();
    /** deviceId → days on which the home pop-up ad was shown to that device. */
    public final Map<String, Set<String>> popupSeen = new HashMap<>();
    public final List<Channel> channels = new ArrayList<>();
    /** uid → ids of the home channels the user chose. */
    public final Map<String, List<Integer>> subscriptions = new HashMap<>();
    public final Map<String, OfficialAccount> accounts = new LinkedHashMap<>();
    public final List<WechatArticle> wechatArticles = new ArrayList<>();
    /** uid → marks of the official accounts the user follows. */
    public final Map<String, Set<String>> follows = new HashMap<>();
    public final Map<String, LiveRoom> rooms = new LinkedHashMap<>();
    public final Map<Integer, String> lifeLeft = new LinkedHashMap<>();
    public final Map<Integer, String> lifeQuery = new LinkedHashMap<>();
    public final List<LifeEntry> lifeEntries = new ArrayList<>();
    public final Map<String, WeiboTag> weiboTags = new LinkedHashMap<>();
    public final Map<String, Weibo> weibos = new LinkedHashMap<>();
    public final List<Notice> notices = new ArrayList<>();
    /** uid → days (yyyyMMdd) the user signed in on. */
    public final Map<String, Set<String>> signDays = new HashMap<>();
    /** What the app reported: device push state, error logs, IM and push logs. */
    public final List<JSONObject> logs = new ArrayList<>();
    private int nextUid = 1000;
    private int nextId = 100;

    Store() {
        User alice = addUser("alice", "secret1");
        User bob = addUser("bob", "secret2");
        bob.gender = "女";
        bob.honor = "版主";
        bob.group = "版主";
        long t = now() - 86400;

        forumGroups.add(new ForumGroup("1", "生活"));
        forumGroups.add(new ForumGroup("2", "兴趣"));
        addForum("11", "1", "闲聊灌水", "随便聊聊");
        addForum("12", "1", "二手交易", "闲置物品转让");
        addForum("21", "2", "摄影", "Photos and cameras");
        addForum("22", "2", "Running", "跑步与健身");
        BbsThread t1 = addThread("11", alice.uid, "周末去哪里玩？", t);
        addPost(t1, alice.uid, "有推荐的地方吗？", t);
        addPost(t1, bob.uid, "去湖边走走吧。", t + 600);
        BbsThread t2 = addThread("12", bob.uid, "出一辆旧自行车", t + 1200);
        addPost(t2, bob.uid, "八成新，价格面议。", t + 1200);
        BbsThread t3 = addThread("21", alice.uid, "Morning light by the river", t + 2400);
        addPost(t3, alice.uid, "Taken at six o'clock.", t + 2400);
        t1.hits = 35;
        t2.hits = 12;
        t3.hits = 8;
        collects.put(alice.uid, new LinkedHashSet<>(Collections.singletonList("21")));

        rooms.put("1", new LiveRoom("1", "社区晚会直播", 1, t, 230));
        rooms.put("2", new LiveRoom("2", "周末跑步课预告", 0, now() + 86400, 0));
        rooms.put("3", new LiveRoom("3", "Book club replay", 2, t - 86400, 57));

        weiboTags.put("0", new WeiboTag("0", "最新", false, true, false));
        weiboTags.put("-7", new WeiboTag("-7", "附近", false, true, false));
        weiboTags.put("1", new WeiboTag("1", "美食", true, true, true));
        weiboTags.put("2", new WeiboTag("2", "风景", true, false, true));
        weiboTags.put("3", new WeiboTag("3", "Pets", false, false, true));
        Weibo w1 = addWeibo(alice.uid, "1", "#早餐# 今天的豆浆油条", "老街", 30.00, 120.58, t);
        w1.photos.add("breakfast.jpg");
        w1.comments.add(new Comment(id(), bob.uid, null, "看起来不错"));
        w1.praiseUids.add(bob.uid);
        Weibo w2 = addWeibo(bob.uid, "2", "湖边的晚霞", "湖边公园", 30.01, 120.59, t + 3000);
        w2.photos.add("sunset1.jpg");
        w2.photos.add("sunset2.jpg");
        addWeibo(bob.uid, "3", "My cat is sleeping again #Pets daily#", "", 0, 0, t + 5000);

        articles.add(banner(new Article(id(), "0", "thread", t1.tid, "")));
        articles.add(banner(new Article(id(), "0", "zhibo_info", "1", "")));
        Article top = new Article(id(), "0", "url", "web/notice/1", "社区公约更新说明");
        top.top = true;
        articles.add(top);
        Article hot = new Article(id(), "0", "thread", t1.tid, "");
        hot.hot = true;
        articles.add(hot);
        articles.add(new Article(id(), "0", "suipai_info", w2.mid, ""));
        articles.add(new Article(id(), "0", "forum", "22", ""));
        articles.add(new Article(id(), "0", "thread", t3.tid, ""));
        Article ad = new Article(id(), "0", "adv", "web/ad/1", "新店开业八折");
        ad.adv = true;
        ad.viewtype = "url";
        articles.add(ad);
        articles.add(new Article(id(), "1", "url", "web/news/1", "社区图书馆延长开放时间"));
        articles.add(new Article(id(), "1", "url", "web/news/2", "下周道路施工提示"));
        articles.add(new Article(id(), "2", "url", "web/tech/1", "How to back up your phone photos"));
        Article popup = new Article(id(), "0", "adv", "2", "跑步课报名开始");
        popup.viewtype = "zhibo_info";
        popupAds.add(popup);

        channels.add(new Channel(1, "本地", "recommend_article", "1", true));
        channels.add(new Channel(2, "科技", "recommend_article", "2", false));
        channels.add(new Channel(3, "闲聊灌水", "forum", "11", true));
        channels.add(new Channel(4, "二手交易", "forum", "12", false));

        accounts.put("city", new OfficialAccount("city", "城市生活", "本地生活资讯"));
        accounts.put("run", new OfficialAccount("run", "Running Club", "跑步爱好者"));
        accounts.put("food", new OfficialAccount("food", "美食地图", "吃在身边"));
        follows.put(alice.uid, new LinkedHashSet<>(Arrays.asList("city", "run")));
        WechatArticle wa = new WechatArticle(id(), "city", "本周社区活动一览", t);
        wa.top = true;
        wechatArticles.add(wa);
        wechatArticles.add(new WechatArticle(id(), "run", "Five tips for a first 10 km", t + 100));
        wechatArticles.add(new WechatArticle(id(), "food", "小巷里的面馆", t + 200));
        wechatArticles.add(new WechatArticle(id(), "city", "垃圾分类新规", t + 300));

        lifeLeft.put(1, "便民");
        lifeLeft.put(2, "出行");
        lifeQuery.put(1, "常用");
        lifeQuery.put(2, "查询");
        lifeEntries.add(new LifeEntry(id(), 1, 1, "水电缴费", "web", "web/life/bill"));
        lifeEntries.add(new LifeEntry(id(), 1, 1, "扫一扫", "qrcode", ""));
        lifeEntries.add(new LifeEntry(id(), 1, 2, "快递查询", "web", "web/life/express"));
        lifeEntries.add(new LifeEntry(id(), 2, 1, "公共自行车", "bicycle_map", ""));
        lifeEntries.add(new LifeEntry(id(), 2, 2, "Bus times", "web", "web/life/bus"));

        notices.add(new Notice(id(), alice.uid, "thread_reply", "bob 回复了你的帖子", t + 600));
        notices.add(new Notice(id(), alice.uid, "weibo", "bob 评论了你的随拍", t + 700));
        notices.add(new Notice(id(), alice.uid, "system", "欢迎加入社区", t));
        notices.add(new Notice(id(), bob.uid, "system", "欢迎加入社区", t));
    }

    private static Article banner(Article a) {
        a.banner = true;
        return a;
    }

    public synchronized String id() {
        return String.valueOf(++nextId);
    }

    public synchronized User addUser(String username, String password) {
        User user = new User(String.valueOf(++nextUid), username, password);
        users.put(user.uid, user);
        return user;
    }

    public synchronized Forum addForum(String fid, String groupFid, String name, String descr) {
        Forum forum = new Forum(fid, groupFid, name, descr);
        forums.put(fid, forum);
        return forum;
    }

    public synchronized BbsThread addThread(String fid, String uid, String subject, long time) {
        BbsThread thread = new BbsThread(id(), fid, uid, subject, time);
        threads.put(thread.tid, thread);
        return thread;
    }

    /** The first post of a thread is its content; the others are replies. */
    public synchronized Post addPost(BbsThread thread, String uid, String content, long time) {
        Post post = new Post(id(), uid, content, time);
        thread.posts.add(post);
        return post;
    }

    public synchronized Weibo addWeibo(String uid, String tagid, String content, String address, double lat, double lng, long time) {
        Weibo weibo = new Weibo(id(), uid, tagid, content, address, lat, lng, time);
        weibos.put(weibo.mid, weibo);
        return weibo;
    }

    public synchronized User userByName(String name) {
        for (User user : users.values()) {
            if (user.username.equals(name) || user.phone.equals(name)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userByKey(String loginKey) {
        if (loginKey == null || loginKey.isEmpty()) {
            return null;
        }
        for (User user : users.values()) {
            if (loginKey.equals(user.loginKey)) {
                return user;
            }
        }
        return null;
    }

    /** Gives the user a new login key, which the app keeps and sends back as a cookie. */
    public synchronized String newLoginKey(User user) {
        user.loginKey = UUID.randomUUID().toString().replace("-", "");
        return user.loginKey;
    }

    /** The forums a user collected (empty for a guest). */
    public synchronized Set<String> collectsOf(User user) {
        return user == null ? new HashSet<>() : collects.computeIfAbsent(user.uid, k -> new LinkedHashSet<>());
    }

    /** Items of a 1-based page, size items a page. */
    public static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    public static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000));
    }

    public static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }
}
