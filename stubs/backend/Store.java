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
        /** Locked by the system (system auto-ban): logs in, but must unlock first. */
        public boolean locked;
        /** A moderator's ban (全局禁言) lasts until this time (seconds); 0 when not banned. */
        public long bannedUntil;
        /** The last location the app reported (user/currentLocationAdd). */
        public String longitude, latitude;
        /** Private chat on (1) or off; the IM password the server issues (the same for a uid). */
        public int imConnect = 1;
        public final String imPassword;
        /** 加我为好友验证: 0 anyone adds at once, 1 a request must be agreed to, 2 no one may add. */
        public int friendAddCheck;
        /** Personal tags (兴趣寻人); a 社区达人 (famous) shows its title in the lists. */
        public final List<String> tags = new ArrayList<>();
        public String famousTitle = "";
        public final long regTime = now();

        User(String uid, String username, String password) {
            this.uid = uid;
            this.username = username;
            this.password = password;
            this.imPassword = Call.md5("im" + uid).substring(0, 12);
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
        /** Topic types (分类) by id; status 0 none, 1 optional, 2 a new thread must pick one. */
        public final Map<String, String> topicTypes = new LinkedHashMap<>();
        public int topicTypeStatus;

        Forum(String fid, String groupFid, String name, String descr) {
            this.fid = fid;
            this.groupFid = groupFid;
            this.name = name;
            this.descr = descr;
        }
    }

    public static final class BbsThread {
        public final String tid, authorUid, subject;
        /** Changes when a moderator moves the thread. */
        public String fid;
        public final long time;
        public int hits;
        public final List<Post> posts = new ArrayList<>();
        /** Moderation: locked, shielded; pushed up (> 0) or sunk (< 0) until the time in order. */
        public boolean locked, shielded;
        public int orderDirection;
        public long orderUntil;
        /** A reward thread's offer (null for other threads) and the tips the thread received. */
        public Reward reward;
        public final List<Tip> tips = new ArrayList<>();
        /** Forum jobs: digest (精华); uid → 1 praised or 0 stepped; uids who collected it; a poll or debate. */
        public boolean digest;
        public String typeid = "";
        public final Map<String, Integer> praises = new LinkedHashMap<>();
        public final Set<String> collectors = new LinkedHashSet<>();
        public Poll poll;
        public Debate debate;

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
        /** Moderation: shielded, pinned in the thread; the images left (file names). */
        public boolean shielded, topped;
        public final List<String> images = new ArrayList<>();
        /** uids who praised it; the voice file (uploads) and its seconds; the floor it answers (pid). */
        public final Set<String> praiseUids = new LinkedHashSet<>();
        public String voice = "", quotePid = "";
        public int voiceSeconds;

        Post(String pid, String uid, String content, long time) {
            this.pid = pid;
            this.uid = uid;
            this.content = content;
            this.time = time;
        }
    }

    /** A reward (悬赏): coins for the best and the most ardent reply; status 1 running, 2 ended. */
    public static final class Reward {
        public final int bestCoins, ardentCoins;
        public int status = 1;
        public String bestPid, ardentPid;

        Reward(int bestCoins, int ardentCoins) {
            this.bestCoins = bestCoins;
            this.ardentCoins = ardentCoins;
        }
    }

    /** A poll: options (id → name), voters of each option (uid → time), choices allowed. */
    public static final class Poll {
        public final Map<String, String> options = new LinkedHashMap<>();
        public final Map<String, Map<String, Long>> votes = new LinkedHashMap<>();
        public final int choiceMax;

        public Poll(int choiceMax) {
            this.choiceMax = choiceMax;
        }
    }

    /** A debate: the two sides' titles and who stood where (uid → 1 for ob, 2 for re). */
    public static final class Debate {
        public final String obTitle, reTitle;
        public final Map<String, Integer> votes = new LinkedHashMap<>();

        public Debate(String obTitle, String reTitle) {
            this.obTitle = obTitle;
            this.reTitle = reTitle;
        }
    }

    /** A file the app uploaded (images, voice, video): kept as its bytes, served by its name. */
    public static final class Upload {
        public final String id, name, type, uid;
        public final byte[] bytes;

        public Upload(String id, String name, String type, String uid, byte[] bytes) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.uid = uid;
            this.bytes = bytes;
        }
    }

    /** A tip (打赏) a user paid to a thread's author through the tip web page. */
    public static final class Tip {
        public final String uid, money;
        public final long time;

        public Tip(String uid, String money, long time) {
            this.uid = uid;
            this.money = money;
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
        /** A short video: its remote id, cover file and length (empty for a photo post). */
        public String videoId = "", videoImage = "", videoTime = "";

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

        public Comment(String cid, String uid, String toUid, String content) {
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
        /**
         * Who caused it (a uid, "" for the site), what it points at (a tid, mid, live id, url), the
         * post within, a title, and money (wallet notices). type is the kind's own sort: for
         * thread replies main_reply or quote_reply; for weibo comment_info_exist,
         * praise_info_exist or at_info_exist; for friend requests friend or attention; for system
         * and money notices where tapping leads (thread_detail, user_home, webview, suipai_detail,
         * zhibo_detail, user_info_edit or none; null sends no page at all). answered: a friend request agreed to or followed back.
         */
        public String fromUid = "", ref = "", pid = "", title = "", money = "0", type = "none";
        public boolean answered;

        Notice(String id, String uid, String kind, String text, long time) {
            this.id = id;
            this.uid = uid;
            this.kind = kind;
            this.text = text;
            this.time = time;
        }
    }

    /** A site letter (站内短信) between two users: its title and the messages both wrote in it. */
    public static final class Letter {
        public final String rid, fromUid, toUid, title;
        public final List<LetterReply> replies = new ArrayList<>();
        /** uids of the two who deleted it from their box. */
        public final Set<String> deletedBy = new HashSet<>();

        Letter(String rid, String fromUid, String toUid, String title) {
            this.rid = rid;
            this.fromUid = fromUid;
            this.toUid = toUid;
            this.title = title;
        }

        /** The other one of the two, seen from uid. */
        public String other(String uid) {
            return uid.equals(fromUid) ? toUid : fromUid;
        }
    }

    public static final class LetterReply {
        public final String uid, content;
        public final long time;
        /** Read by the other one of the two. */
        public boolean read;

        LetterReply(String uid, String content, long time) {
            this.uid = uid;
            this.content = content;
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
    /** Account categories, original articles, activities, weather and served files of the home tab. */
    public final HomeState home = new HomeState(this);
    /** Chat, sockets, tips, red packets and reminders of the rooms. */
    public final LiveState live = new LiveState(this);
    /** Profile settings, sign-in exchanges and feedback of the personal centre. */
    public final ProfileState profile = new ProfileState();
    /** Bicycle stations and web-page reports of the tools. */
    public final ToolsState tools = new ToolsState();
    public final Map<Integer, String> lifeLeft = new LinkedHashMap<>();
    public final Map<Integer, String> lifeQuery = new LinkedHashMap<>();
    public final List<LifeEntry> lifeEntries = new ArrayList<>();
    public final Map<String, WeiboTag> weiboTags = new LinkedHashMap<>();
    public final Map<String, Weibo> weibos = new LinkedHashMap<>();
    public final List<Notice> notices = new ArrayList<>();
    public final List<Letter> letters = new ArrayList<>();
    /** Verification codes sent: "purpose:phone or e-mail" → code (auth/sendSmsYzm, auth/sendEmailYzm). */
    public final Map<String, String> codes = new HashMap<>();
    /** "bindType:openId" → uid of the account a QQ, WeChat or Weibo sign-in belongs to. */
    public final Map<String, String> openIds = new HashMap<>();
    /** uid → uids of the accounts logged in together with it on one client (bound accounts). */
    public final Map<String, Set<String>> bound = new HashMap<>();
    /** uid → days (yyyyMMdd) the user signed in on. */
    public final Map<String, Set<String>> signDays = new HashMap<>();
    /** The recharge red packets on offer (other/activityPrompt): their messages by id. */
    public final Map<String, String> hongbaoPacks = new LinkedHashMap<>();
    /** Uploaded files by id (file/upload, thread/upload). */
    public final Map<String, Upload> uploads = new LinkedHashMap<>();
    /** Reports of threads and replies (thread/threadReport): tid, pid, reason, uid. */
    public final List<JSONObject> reports = new ArrayList<>();
    /** Search keyword → how often it was searched (thread/searchThread); the most are the hot words. */
    public final Map<String, Integer> searches = new LinkedHashMap<>();
    /** What the app reported: device push state, error logs, IM and push logs. */
    public final List<JSONObject> logs = new ArrayList<>();
    /** Social: uid → friends (both ways), uids the user follows, uids on the user's blacklist. */
    public final Map<String, Set<String>> friends = new HashMap<>();
    public final Map<String, Set<String>> attentions = new HashMap<>();
    public final Map<String, Set<String>> blacklists = new HashMap<>();
    /** Reports of users and site letters (user/userReport, msg/userSmsReport): type, id, reason, uid. */
    public final List<JSONObject> userReports = new ArrayList<>();
    /** Feed: photos uploaded for a post not yet sent (attachment id → uploader uid and file name), reports of posts (mid, reason, authorId, uid). */
    public final Map<String, String[]> weiboUploads = new HashMap<>();
    public final List<JSONObject> weiboReports = new ArrayList<>();
    /** Authors whose posts a moderator shielded from the feed (weibo/shieldAdd). */
    public final Set<String> weiboShielded = new HashSet<>();
    private int nextUid = 1000;
    private int nextId = 100;

    Store() {
        User alice = addUser("alice", "secret1");
        User bob = addUser("bob", "secret2");
        bob.gender = "女";
        bob.honor = "版主";
        bob.group = "版主";
        hongbaoPacks.put("1", "充值100元得10元红包");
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
        channels.add(new Channel(5, "招聘", "webview", "web/jobs", false));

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

        Notice reply = notice(alice.uid, "thread_reply", bob.uid, "去湖边走走吧。", t + 600);
        reply.ref = t1.tid;
        reply.pid = t1.posts.get(1).pid;
        reply.type = "main_reply";
        Notice comment = notice(alice.uid, "weibo", bob.uid, "看起来不错", t + 700);
        comment.ref = w1.mid;
        comment.type = "comment_info_exist";
        notice(alice.uid, "system", "", "欢迎加入社区", t).title = "欢迎";
        notice(bob.uid, "system", "", "欢迎加入社区", t).title = "欢迎";
        Notice money = notice(alice.uid, "money", "", "你收到了一个签到红包", t + 800);
        money.title = "红包到账";
        money.money = "5";
        Letter letter = new Letter(id(), bob.uid, alice.uid, "周末聚会");
        letter.replies.add(new LetterReply(bob.uid, "周六一起去湖边吗？", t + 900));
        letters.add(letter);

        BbsThread asked = addThread("22", alice.uid, "求推荐跑鞋", t + 3600);
        asked.reward = new Reward(20, 5);
        addPost(asked, alice.uid, "脚宽，预算五百以内。", t + 3600);
        addPost(asked, bob.uid, "试试宽楦版的慢跑鞋。", t + 4200);
        t1.tips.add(new Tip(bob.uid, "2", t + 900));
        searches.put("跑步", 3);
        searches.put("自行车", 2);

        User carol = addUser("carol", "secret3");
        carol.gender = "女";
        carol.honor = "爱跑步";
        carol.latitude = "30.002";
        carol.longitude = "120.503";
        carol.tags.addAll(Arrays.asList("跑步", "摄影"));
        bob.tags.add("摄影");
        bob.famousTitle = "摄影达人";
        bob.friendAddCheck = 1;
        related(friends, alice.uid).add(bob.uid);
        related(friends, bob.uid).add(alice.uid);
        related(attentions, alice.uid).add(bob.uid);
        related(attentions, carol.uid).add(alice.uid);
        Notice request = notice(alice.uid, "friend_request", carol.uid, "一起跑步吧", t + 1000);
        request.title = "请求加你为好友";
        request.type = "friend";
        Notice follow = notice(alice.uid, "friend_request", carol.uid, "", t + 900);
        follow.title = "关注了你";
        follow.type = "attention";

        t3.digest = true;
        Forum chat = forums.get("11");
        chat.topicTypes.put("1", "提问");
        chat.topicTypes.put("2", "分享");
        chat.topicTypeStatus = 2;
        t1.praises.put(bob.uid, 1);
        t1.posts.get(1).praiseUids.add(alice.uid);
        t1.collectors.add(alice.uid);
        BbsThread vote = addThread("11", bob.uid, "周末活动投票", t + 4800);
        addPost(vote, bob.uid, "选一个你喜欢的活动。", t + 4800);
        vote.poll = new Poll(2);
        String[] choices = {"爬山", "骑行", "看电影"};
        for (int i = 0; i < choices.length; i++) {
            vote.poll.options.put(String.valueOf(i + 1), choices[i]);
            vote.poll.votes.put(String.valueOf(i + 1), new LinkedHashMap<>());
        }
        vote.poll.votes.get("2").put(carol.uid, t + 5000);
        BbsThread debate = addThread("11", bob.uid, "早起好还是晚睡好？", t + 5400);
        addPost(debate, bob.uid, "说说你的立场。", t + 5400);
        debate.debate = new Debate("早起好", "晚睡好");
        debate.debate.votes.put(carol.uid, 1);
    }

    /** Adds a notice for uid, caused by fromUid ("" for the site). */
    public synchronized Notice notice(String uid, String kind, String fromUid, String text, long time) {
        Notice notice = new Notice(id(), uid, kind, text, time);
        notice.fromUid = fromUid;
        notices.add(notice);
        return notice;
    }

    /** The set a user has in one of the social maps, made when missing. */
    public synchronized Set<String> related(Map<String, Set<String>> relation, String uid) {
        return relation.computeIfAbsent(uid, k -> new LinkedHashSet<>());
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
