/*
 * Part of the stand-in backend: reading and writing in the forum. A forum's page and its thread
 * lists (forum/info, thread/forumThreadList, extraList), a thread page (thread/threadShow),
 * replying and publishing with uploads (posts/threadReply, file/upload, thread/upload,
 * thread/mainAdd, qcloud/apiSign), praising and stepping (thread/threadPraiseEdit,
 * posts/praiseEdit, thread/pingList), collecting threads (thread/userCollectionThreadAdd|Del,
 * userCollectionThreadList) and polls and debates (thread/pollAdd, pollLogList, debateVoteAdd,
 * debateVoteList). Uploaded files are kept in the store and named in the content by their address
 * under static/upload/.
 */
package backend;

import static backend.StartActions.obj;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ThreadActions {

    private static final Pattern UPLOAD = Pattern.compile("<img src=\"[^\"]*static/upload/([^\"?]+)[^\"]*\">");

    private ThreadActions() {
    }

    static void register(Backend b) {
        b.on("forum", "info", ThreadActions::forumInfo);
        b.on("thread", "forumThreadList", ThreadActions::forumThreadList);
        b.on("thread", "extraList", ThreadActions::extraList);
        b.on("thread", "threadShow", ThreadActions::threadShow);
        b.on("file", "upload", call -> upload(call, "image", "upload_success"));
        b.on("thread", "upload", call -> upload(call, "attachments", "operate_parse_success"));
        b.on("qcloud", "apiSign", call -> call.user() == null ? Reply.mustLogin()
                : Reply.data(obj("api_sign", Call.md5("sign" + call.user().uid + Store.now()))));
        b.on("posts", "threadReply", ThreadActions::reply);
        b.on("thread", "mainAdd", ThreadActions::publish);
        b.on("thread", "threadPraiseEdit", ThreadActions::praiseThread);
        b.on("posts", "praiseEdit", ThreadActions::praisePost);
        b.on("thread", "pingList", ThreadActions::pingList);
        b.on("thread", "userCollectionThreadAdd", call -> collect(call, true));
        b.on("thread", "userCollectionThreadDel", call -> collect(call, false));
        b.on("thread", "userCollectionThreadList", ThreadActions::collections);
        b.on("thread", "pollAdd", ThreadActions::pollAdd);
        b.on("thread", "pollLogList", ThreadActions::pollLogList);
        b.on("thread", "debateVoteAdd", ThreadActions::debateVoteAdd);
        b.on("thread", "debateVoteList", ThreadActions::debateVoteList);
    }

    private static Store.BbsThread thread(Call call) {
        return call.backend.store.threads.get(call.param("tid", ""));
    }

    /** The thread holding the post pid, or null. */
    private static Store.BbsThread threadOf(Store store, String pid) {
        for (Store.BbsThread t : store.threads.values()) {
            for (Store.Post p : t.posts) {
                if (p.pid.equals(pid)) {
                    return t;
                }
            }
        }
        return null;
    }

    private static Store.Post post(Store.BbsThread t, String pid) {
        for (Store.Post p : t.posts) {
            if (p.pid.equals(pid)) {
                return p;
            }
        }
        return null;
    }

    /** A thread row with its share text and the first post's images, as the lists show it. */
    static JSONObject row(Backend b, Store.BbsThread t) {
        JSONObject o = ForumAdminActions.forumThread(b, t);
        JSONArray images = new JSONArray();
        for (String name : t.posts.isEmpty() ? new ArrayList<String>() : t.posts.get(0).images) {
            images.add(obj("url", b.link("static/upload/" + name)));
        }
        o.put("images", images);
        o.put("imagetotalnum", images.size());
        o.put("share", share(b, t));
        return o;
    }

    private static JSONObject share(Backend b, Store.BbsThread t) {
        String text = t.posts.isEmpty() ? "" : text(t.posts.get(0).content);
        return obj("shareTitle", t.subject, "shareDescr", text.length() > 40 ? text.substring(0, 40) : text,
                "shareUrl", b.link("web/thread/" + t.tid), "shareImageUrl", b.link("static/forum/" + t.fid + ".png"));
    }

    private static String text(String html) {
        return html.replaceAll("<[^>]*>", "");
    }

    private static long lastPost(Store.BbsThread t) {
        return t.posts.isEmpty() ? t.time : t.posts.get(t.posts.size() - 1).time;
    }

    /** Threads in the order of listsort; pushed threads first and sunk ones last while in force. */
    private static List<Store.BbsThread> sorted(List<Store.BbsThread> threads, String sort) {
        Comparator<Store.BbsThread> order = "hot".equals(sort) ? Comparator.comparing((Store.BbsThread t) -> -t.hits)
                : "postdate".equals(sort) ? Comparator.comparing((Store.BbsThread t) -> -t.time)
                : Comparator.comparing((Store.BbsThread t) -> -lastPost(t));
        long now = Store.now();
        threads.sort(Comparator.comparing((Store.BbsThread t) -> t.orderUntil > now ? -t.orderDirection : 0).thenComparing(order));
        return threads;
    }

    private static Reply forumInfo(Call call) {
        Store store = call.backend.store;
        Store.Forum f = store.forums.get(call.param("fid", ""));
        if (f == null) {
            return Reply.forbid("版块不存在");
        }
        int threads = 0;
        int replies = 0;
        Store.BbsThread hot = null;
        for (Store.BbsThread t : store.threads.values()) {
            if (t.fid.equals(f.fid)) {
                threads++;
                replies += Math.max(0, t.posts.size() - 1);
                hot = hot == null || t.hits > hot.hits ? t : hot;
            }
        }
        JSONArray admins = new JSONArray();
        for (Store.User u : store.users.values()) {
            if (ForumAdminActions.isModerator(u)) {
                admins.add(obj("uid", u.uid, "icon", call.backend.icon(u), "username", u.username));
            }
        }
        JSONObject forum = obj("fid", f.fid, "name", f.name, "descrip", f.descr,
                "icon_url", call.backend.link("static/forum/" + f.fid + ".png"),
                "post_all_total_num", String.valueOf(threads + replies), "post_thread_total_num", String.valueOf(threads),
                "post_reply_total_num", String.valueOf(replies),
                "is_user_collect", store.collectsOf(call.user()).contains(f.fid) ? "1" : "0", "admins", admins);
        return Reply.data(obj("forum", forum, "hot_thread", hot == null ? obj("tid", "", "subject", "")
                : obj("tid", hot.tid, "subject", hot.subject)));
    }

    /** A forum's threads by listsort; digest 3 keeps the digest threads only. */
    private static Reply forumThreadList(Call call) {
        Store store = call.backend.store;
        String fid = call.param("fid", "");
        if (!store.forums.containsKey(fid)) {
            return Reply.forbid("版块不存在");
        }
        boolean digest = "3".equals(call.param("digest"));
        List<Store.BbsThread> found = new ArrayList<>();
        for (Store.BbsThread t : store.threads.values()) {
            if (t.fid.equals(fid) && (!digest || t.digest)) {
                found.add(t);
            }
        }
        int page = call.page();
        List<JSONObject> items = new ArrayList<>();
        for (Store.BbsThread t : Store.page(sorted(found, call.param("listsort", "lastpost")), page, HomeActions.PAGE_SIZE)) {
            items.add(row(call.backend, t));
        }
        return Reply.page(items, page, obj("next_page", String.valueOf(page + 1), "list", items));
    }

    /**
     * An extra list across all forums (type lastpost, postdate, hot or digest). The first page
     * gives the tids of every page (page_tids, comma separated); later pages bring theirs as tids,
     * and a page asked without tids is counted from the whole list (page_end past its last page).
     */
    private static Reply extraList(Call call) {
        Store store = call.backend.store;
        String type = call.param("type", "");
        if (!Arrays.asList("lastpost", "postdate", "hot", "digest").contains(type)) {
            return Reply.forbid("列表不存在");
        }
        String tids = call.param("tids", "");
        List<Store.BbsThread> shown = new ArrayList<>();
        List<String> pages = new ArrayList<>();
        if (tids.isEmpty()) {
            List<Store.BbsThread> all = new ArrayList<>();
            for (Store.BbsThread t : store.threads.values()) {
                if (!"digest".equals(type) || t.digest) {
                    all.add(t);
                }
            }
            sorted(all, type);
            for (int p = 1; (p - 1) * HomeActions.PAGE_SIZE < all.size(); p++) {
                StringBuilder ids = new StringBuilder();
                for (Store.BbsThread t : Store.page(all, p, HomeActions.PAGE_SIZE)) {
                    ids.append(ids.length() == 0 ? "" : ",").append(t.tid);
                }
                pages.add(ids.toString());
            }
            shown = Store.page(all, call.page(), HomeActions.PAGE_SIZE);
        } else {
            for (String tid : tids.split(",")) {
                if (store.threads.containsKey(tid)) {
                    shown.add(store.threads.get(tid));
                }
            }
        }
        List<JSONObject> items = new ArrayList<>();
        for (Store.BbsThread t : shown) {
            items.add(row(call.backend, t));
        }
        return Reply.page(items, tids.isEmpty() ? call.page() : 2, obj("page_tids", pages, "list", items));
    }

    /** The floor name of the i-th post (0 the thread itself). */
    private static String floor(int i) {
        return i == 0 ? "楼主" : i == 1 ? "沙发" : i == 2 ? "板凳" : i == 3 ? "地板" : i + "楼";
    }

    /**
     * A post's content as the app reads it: its markup without the uploaded images that were
     * deleted since; the images, videos and voice it names go into the page's thumbs.
     */
    private static String content(Backend b, Store.Post p, JSONObject images, JSONObject videos) {
        Matcher m = UPLOAD.matcher(p.content);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String url = m.group().substring(10, m.group().length() - 2);
            boolean video = url.contains("data_type=video");
            if (!video && !p.images.contains(m.group(1))) {
                m.appendReplacement(out, "");
                continue;
            }
            (video ? videos : images).put(Call.md5(url), obj("url", url, "width", 640, "height", 480,
                    "show_type", video ? "video" : "image", "source_url", url,
                    "cover_image_url", video ? b.link("static/upload/" + m.group(1) + ".jpg") : ""));
            m.appendReplacement(out, Matcher.quoteReplacement(m.group()));
        }
        m.appendTail(out);
        return out.toString();
    }

    /** "name：text" of the floor a reply answers, or "". */
    private static String quote(Store store, Store.BbsThread t, Store.Post p) {
        Store.Post quoted = p.quotePid.isEmpty() ? null : post(t, p.quotePid);
        return quoted == null ? "" : store.users.get(quoted.uid).username + "：" + text(quoted.content);
    }

    private static String voiceUrl(Backend b, Store.Post p) {
        return p.voice.isEmpty() ? "" : b.link("static/upload/" + p.voice + "?data_type=voice");
    }

    /** The markup with the post's voice clip after it, as the app reads a voice (its data_type), and its thumb. */
    private static String voiced(Backend b, Store.Post p, String markup, JSONObject voices) {
        String url = voiceUrl(b, p);
        if (url.isEmpty()) {
            return markup;
        }
        voices.put(Call.md5(url), obj("url", url, "play_time", p.voiceSeconds, "show_type", "voice", "source_url", url));
        return markup + "<img src=\"" + url + "\">";
    }

    private static JSONObject userPart(Store store, Store.User u, Store.User viewer, JSONObject o) {
        o.put("author", u.username);
        o.put("uid", u.uid);
        o.put("gender", u.gender);
        o.put("authorcolor", "#333333");
        o.put("groupName", u.group);
        o.put("groupBackgroundColor", "#FF8800");
        o.put("frommob", "");
        o.put("isuserattention", viewer != null && store.related(store.attentions, viewer.uid).contains(u.uid) ? 1 : 0);
        return o;
    }

    /** The thread's poll as the app's Poll, seen by the viewer. */
    private static JSONObject poll(Store.BbsThread t, Store.User viewer) {
        Store.Poll poll = t.poll;
        int votes = 0;
        Set<String> voters = new HashSet<>();
        for (Map<String, Long> v : poll.votes.values()) {
            votes += v.size();
            voters.addAll(v.keySet());
        }
        boolean joined = viewer != null && voters.contains(viewer.uid);
        JSONArray options = new JSONArray();
        for (Map.Entry<String, String> o : poll.options.entrySet()) {
            int n = poll.votes.get(o.getKey()).size();
            options.add(obj("optionId", o.getKey(), "optionName", o.getValue(), "pollTotalPercentColor", "#FF8800",
                    "pollTotalPercentNum", votes == 0 ? 0 : Math.round(n * 1000f / votes) / 10f));
        }
        return obj("checkboxShowStatus", joined ? 0 : 1, "choiceMaxNum", poll.choiceMax, "pollAllTotalNum", votes,
                "resultShowStatus", "join_after_public", "statusText", "进行中", "userAllTotalNum", voters.size(),
                "userJoinStatus", joined ? 1 : 0, "options", options);
    }

    private static JSONObject debate(Store.BbsThread t, Store.User viewer) {
        Store.Debate d = t.debate;
        int ob = 0;
        for (int side : d.votes.values()) {
            ob += side == 1 ? 1 : 0;
        }
        int total = d.votes.size();
        int re = total - ob;
        float obPercent = total == 0 ? 0 : Math.round(ob * 1000f / total) / 10f;
        return obj("statusNum", 1, "statusText", "进行中", "totalVoteNum", total, "totalPostNum", Math.max(0, t.posts.size() - 1),
                "obTitle", d.obTitle, "obVoteNum", ob, "obVotePercentNum", obPercent,
                "reTitle", d.reTitle, "reVoteNum", re, "reVotePercentNum", total == 0 ? 0 : 100 - obPercent,
                "userStandpoint", viewer == null ? 0 : d.votes.getOrDefault(viewer.uid, 0));
    }

    /**
     * One page of a thread (ThreadIndex): page 1 carries the thread itself; sort 1 reads the
     * replies newest first, onlyReadThreadStarter 1 keeps the author's own.
     */
    private static Reply threadShow(Call call) {
        Backend b = call.backend;
        Store store = b.store;
        Store.BbsThread t = thread(call);
        if (t == null) {
            return Reply.forbid("帖子不存在或已被删除");
        }
        Store.User viewer = call.user();
        List<Integer> floors = new ArrayList<>();
        for (int i = 1; i < t.posts.size(); i++) {
            if (call.intParam("onlyReadThreadStarter", 0) != 1 || t.posts.get(i).uid.equals(t.authorUid)) {
                floors.add(i);
            }
        }
        if (call.intParam("sort", 0) == 1) {
            Collections.reverse(floors);
        }
        int size = ForumAdminActions.FLOORS_PER_PAGE;
        int totalPage = Math.max(1, (floors.size() + size - 1) / size);
        int page = call.page();
        if (page > totalPage) {
            return Reply.of("page_end", "");
        }
        if (page == 1) {
            t.hits++;
        }
        JSONObject images = new JSONObject(true);
        JSONObject videos = new JSONObject(true);
        JSONObject voices = new JSONObject(true);
        JSONArray posts = new JSONArray();
        for (int i : Store.page(floors, page, size)) {
            Store.Post p = t.posts.get(i);
            Store.User u = store.users.get(p.uid);
            JSONObject o = userPart(store, u, viewer, obj("pid", p.pid, "subject", "", "icon", b.icon(u),
                    "text", p.shielded ? "该回复已被屏蔽" : voiced(b, p, content(b, p, images, videos), voices), "quote", quote(store, t, p),
                    "postdate", Store.date(p.time), "floorName", floor(i), "praisenum", p.praiseUids.size(),
                    "isuserpraise", viewer != null && p.praiseUids.contains(viewer.uid) ? 1 : 0,
                    "isThreadAuthor", p.uid.equals(t.authorUid) ? 1 : 0, "isTop", p.topped ? 1 : 0,
                    "ifshield", p.shielded ? 1 : 0, "voiceUrl", voiceUrl(b, p), "voicePlayTime", p.voiceSeconds,
                    "userReplyDeletePermission", viewer != null && (viewer.uid.equals(p.uid)
                            || ForumAdminActions.isModerator(viewer)) ? 1 : 0,
                    "rewardSetStatus", ForumAdminActions.rewardSetStatus(t, p, viewer), "overprintUrl", ""));
            posts.add(o);
        }
        JSONObject index = ForumAdminActions.permissions(b, t, viewer);
        Store.Post first = t.posts.get(0);
        Store.User author = store.users.get(t.authorUid);
        int praise = 0;
        for (int v : t.praises.values()) {
            praise += v;
        }
        Integer mine = viewer == null ? null : t.praises.get(viewer.uid);
        String voice = voiceUrl(b, first);
        index.put("threadContent", userPart(store, author, viewer, obj("subject", t.subject, "fid", t.fid,
                "icon", b.icon(author), "postdate", Store.date(t.time), "lastpost", Store.date(lastPost(t)),
                "content", t.shielded ? "该帖已被屏蔽" : voiced(b, first, content(b, first, images, videos), voices), "floorName", floor(0),
                "praise1num", praise, "praise0num", t.praises.size() - praise, "praisetotalnum", t.praises.size(),
                "isuserpraise1", mine != null && mine == 1 ? 1 : 0, "isuserpraise0", mine != null && mine == 0 ? 1 : 0,
                "collection", viewer != null && t.collectors.contains(viewer.uid) ? 1 : 0,
                "lockstatus", t.locked ? 1 : 0, "ifshield", t.shielded ? 1 : 0,
                "voiceUrl", voice, "voicePlayTime", first.voiceSeconds)));
        index.put("threadSubject", t.subject);
        index.put("threadCollection", viewer != null && t.collectors.contains(viewer.uid) ? 1 : 0);
        index.put("threadType", t.poll != null ? "poll" : t.debate != null ? "debate" : t.reward != null ? "reward" : "");
        index.put("replyRefuseMessage", t.locked ? "帖子已锁定，不能回复" : "");
        index.put("other", obj("replyNum", t.posts.size() - 1, "pageSize", size, "totalPage", totalPage,
                "curPage", page, "hits", t.hits));
        index.put("forum", obj("fid", t.fid, "name", store.forums.get(t.fid).name));
        index.put("dashang", ForumAdminActions.dashang(b, t));
        index.put("postsList", posts);
        index.put("adminReason", ForumAdminActions.adminReasons());
        index.put("share", share(b, t));
        index.put("imageThumbsUrls", images);
        index.put("videoInfos", videos);
        index.put("voiceInfos", voices);
        if (t.poll != null) {
            index.put("poll", poll(t, viewer));
        }
        if (t.debate != null) {
            index.put("debate", debate(t, viewer));
        }
        if (t.reward != null) {
            index.put("reward", ForumAdminActions.reward(t, viewer));
        }
        return Reply.data(index);
    }

    /**
     * Keeps the files of the multipart parts named field[i]: images, voice (by the name's ending)
     * and video. file/upload answers the ids; thread/upload the attachments.
     */
    private static Reply upload(Call call, String field, String action) {
        Store.User user = call.user();
        if (user == null) {
            return Reply.mustLogin();
        }
        Store store = call.backend.store;
        List<String> ids = new ArrayList<>();
        JSONArray attachments = new JSONArray();
        for (Map.Entry<String, byte[]> file : new TreeMap<>(call.files).entrySet()) {
            if (!file.getKey().startsWith(field + "[")) {
                continue;
            }
            String name = call.fileNames.getOrDefault(file.getKey(), "file");
            String lower = name.toLowerCase(Locale.ROOT);
            String type = lower.endsWith(".mp3") || lower.endsWith(".amr") || lower.endsWith(".aac") ? "voice"
                    : lower.endsWith(".mp4") ? "video" : "image";
            Store.Upload up = new Store.Upload(store.id(), name, type, user.uid, file.getValue());
            store.uploads.put(up.id, up);
            ids.add(up.id);
            attachments.add(obj("file_name", name, "file_type", type, "content", up.id));
        }
        if (ids.isEmpty()) {
            return Reply.forbid("请选择要上传的文件");
        }
        if ("upload_success".equals(action)) {
            // file/upload: "images|voice" when both came, else the one kind's ids.
            List<String> images = new ArrayList<>();
            List<String> voice = new ArrayList<>();
            for (String id : ids) {
                ("voice".equals(store.uploads.get(id).type) ? voice : images).add(id);
            }
            return Reply.of(action, images.isEmpty() || voice.isEmpty() ? String.join(",", ids)
                    : String.join(",", images) + "|" + String.join(",", voice));
        }
        return Reply.of(action, obj("attachments", attachments).toJSONString());
    }

    /** The upload of an id, if this user sent it. */
    private static Store.Upload own(Store store, String id, Store.User user) {
        Store.Upload up = store.uploads.get(id.trim());
        return up != null && up.uid.equals(user.uid) ? up : null;
    }

    /** The refusal for a user who may not write, or null. */
    private static Reply mayWrite(Store.User user) {
        if (user == null) {
            return Reply.mustLogin();
        }
        if (user.bannedUntil > Store.now()) {
            return Reply.forbid("你已被禁言，截止 " + Store.date(user.bannedUntil));
        }
        return null;
    }

    /** The markup that shows an uploaded image; its name goes into names. */
    private static String image(Backend b, Store.Upload up, List<String> names) {
        names.add(up.name);
        return "<img src=\"" + b.link("static/upload/" + up.name) + "\">";
    }

    /** A reply: relpyContent (sic), optionally to a floor (pid), with images (attachments) and voice. */
    private static Reply reply(Call call) {
        Store.User user = call.user();
        Reply refusal = mayWrite(user);
        if (refusal != null) {
            return refusal;
        }
        Store store = call.backend.store;
        Store.BbsThread t = thread(call);
        if (t == null) {
            return Reply.forbid("帖子不存在或已被删除");
        }
        if (t.locked) {
            return Reply.forbid("帖子已锁定，不能回复");
        }
        String pid = call.param("pid", "");
        if (!pid.isEmpty() && post(t, pid) == null) {
            return Reply.forbid("回复不存在或已被删除");
        }
        List<Store.Upload> images = new ArrayList<>();
        for (String id : call.param("attachments", "").split(",")) {
            if (!id.trim().isEmpty()) {
                Store.Upload up = own(store, id, user);
                if (up == null) {
                    return Reply.forbid("附件不存在");
                }
                images.add(up);
            }
        }
        Store.Upload voice = null;
        String[] voiceParam = call.param("voice", "").split(",");
        if (!voiceParam[0].trim().isEmpty()) {
            voice = own(store, voiceParam[0], user);
            if (voice == null) {
                return Reply.forbid("语音不存在");
            }
        }
        String text = call.param("relpyContent", "").trim();
        if (text.isEmpty() && images.isEmpty() && voice == null) {
            return Reply.forbid("内容不能为空");
        }
        List<String> names = new ArrayList<>();
        StringBuilder html = new StringBuilder(text);
        for (Store.Upload up : images) {
            html.append(image(call.backend, up, names));
        }
        Store.Post made = store.addPost(t, user.uid, html.toString(), Store.now());
        made.images.addAll(names);
        made.quotePid = pid.equals(t.posts.get(0).pid) ? "" : pid;
        if (voice != null) {
            made.voice = voice.name;
            made.voiceSeconds = voiceParam.length > 1 ? Integer.parseInt(voiceParam[1].trim()) : 0;
        }
        Store.User owner = store.users.get(pid.isEmpty() ? t.authorUid : post(t, pid).uid);
        if (!owner.uid.equals(user.uid)) {
            Store.Notice n = store.notice(owner.uid, "thread_reply", user.uid, text, made.time);
            n.ref = t.tid;
            n.pid = made.pid;
            n.type = pid.isEmpty() ? "main_reply" : "quote_reply";
        }
        int floors = t.posts.size() - 1;
        int totalPage = Math.max(1, (floors + ForumAdminActions.FLOORS_PER_PAGE - 1) / ForumAdminActions.FLOORS_PER_PAGE);
        JSONObject thumbs = new JSONObject(true);
        JSONObject voices = new JSONObject(true);
        String markup = voiced(call.backend, made, content(call.backend, made, thumbs, new JSONObject()), voices);
        String voiceUrl = voiceUrl(call.backend, made);
        return Reply.of("operate_parse_success", userPart(store, user, user, obj("pid", made.pid, "subject", "",
                "icon", call.backend.icon(user), "content", markup, "text", markup, "quote", quote(store, t, made),
                "postdate", Store.date(made.time), "floorName", floor(floors), "voiceUrl", voiceUrl,
                "voicePlayTime", made.voiceSeconds, "imageThumbsUrls", thumbs, "voiceInfos", voices,
                "userReplyDeletePermission", 1, "overprintUrl", "", "replyNum", floors,
                "curPage", totalPage, "totalPage", totalPage)).toJSONString());
    }

    /**
     * A new thread: fid, subject, typeid (required when the forum's status is 2), and fullcontent, the
     * paragraphs "kind__content__value__paragraph__" (text, image, video, voice "id,seconds").
     */
    private static Reply publish(Call call) {
        Store.User user = call.user();
        Reply refusal = mayWrite(user);
        if (refusal != null) {
            return refusal;
        }
        Store store = call.backend.store;
        String fid = call.param("fid", "");
        if (!store.forums.containsKey(fid)) {
            return Reply.forbid("请选择版块");
        }
        Store.Forum forum = store.forums.get(fid);
        String typeid = call.param("typeid", "");
        if (!typeid.isEmpty() && !forum.topicTypes.containsKey(typeid) || typeid.isEmpty() && forum.topicTypeStatus == 2) {
            return Reply.forbid("请选择分类");
        }
        String subject = call.param("subject", "").trim();
        if (subject.isEmpty()) {
            return Reply.forbid("请填写帖子标题");
        }
        String full = call.param("fullcontent", "");
        if (full.trim().isEmpty()) {
            return Reply.forbid("请填写帖子内容");
        }
        List<String> names = new ArrayList<>();
        StringBuilder html = new StringBuilder();
        String voice = "";
        int seconds = 0;
        for (String paragraph : full.split("__paragraph__")) {
            int at = paragraph.indexOf("__content__");
            if (at < 0) {
                continue;
            }
            String kind = paragraph.substring(0, at);
            String value = paragraph.substring(at + "__content__".length());
            if ("text".equals(kind)) {
                html.append(html.length() == 0 ? "" : "\n").append(value);
                continue;
            }
            String[] parts = value.split(",");
            Store.Upload up = "video".equals(kind) ? null : own(store, parts[0], user);
            if ("image".equals(kind) && up != null) {
                html.append(image(call.backend, up, names));
            } else if ("voice".equals(kind) && up != null) {
                voice = up.name;
                seconds = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
            } else if ("video".equals(kind) && !value.isEmpty()) {
                html.append("<img src=\"").append(call.backend.link("static/upload/" + value + "?data_type=video")).append("\">");
            } else {
                return Reply.forbid("附件不存在");
            }
        }
        Store.BbsThread t = store.addThread(fid, user.uid, subject, Store.now());
        Store.Post made = store.addPost(t, user.uid, html.toString(), t.time);
        made.images.addAll(names);
        made.voice = voice;
        made.voiceSeconds = seconds;
        t.typeid = typeid;
        return Reply.of("operate_parse_success", obj("tid", t.tid, "subject", t.subject).toJSONString());
    }

    /** type 1 praises, another type steps; the same again takes it back, one of the two a user. */
    private static Reply praiseThread(Call call) {
        Store.User user = call.user();
        if (user == null) {
            return Reply.mustLogin();
        }
        Store.BbsThread t = thread(call);
        if (t == null) {
            return Reply.forbid("帖子不存在或已被删除");
        }
        int type = call.intParam("type", 1) == 1 ? 1 : 0;
        Integer was = t.praises.get(user.uid);
        if (was != null && was != type) {
            return Reply.forbid(was == 1 ? "你已经赞过了" : "你已经踩过了");
        }
        if (was != null) {
            t.praises.remove(user.uid);
            return Reply.prompt(type == 1 ? "已取消点赞" : "已取消踩");
        }
        t.praises.put(user.uid, type);
        return Reply.prompt(type == 1 ? "点赞成功" : "踩成功");
    }

    private static Reply praisePost(Call call) {
        Store.User user = call.user();
        if (user == null) {
            return Reply.mustLogin();
        }
        String pid = call.param("pid", "");
        Store.BbsThread t = threadOf(call.backend.store, pid);
        if (t == null) {
            return Reply.forbid("回复不存在或已被删除");
        }
        Store.Post p = post(t, pid);
        if (p.praiseUids.remove(user.uid)) {
            return Reply.prompt("已取消点赞");
        }
        p.praiseUids.add(user.uid);
        return Reply.prompt("点赞成功");
    }

    private static JSONObject person(Backend b, Store.User u, String descr, long time, String timeKey) {
        return obj("uid", u.uid, "username", u.username, "icon", b.icon(u), "gender", u.gender, "descr", descr,
                timeKey, Store.date(time), "frommob", "");
    }

    /** Who praised or stepped the thread (tid), or praised one reply (pid). */
    private static Reply pingList(Call call) {
        Backend b = call.backend;
        Store.BbsThread t = thread(call);
        if (t == null) {
            return Reply.forbid("帖子不存在或已被删除");
        }
        String pid = call.param("pid", "");
        Store.Post p = pid.isEmpty() ? null : post(t, pid);
        if (!pid.isEmpty() && p == null) {
            return Reply.forbid("回复不存在或已被删除");
        }
        Map<String, Integer> who = new LinkedHashMap<>();
        if (p == null) {
            who.putAll(t.praises);
        } else {
            for (String uid : p.praiseUids) {
                who.put(uid, 1);
            }
        }
        List<JSONObject> all = new ArrayList<>();
        for (Map.Entry<String, Integer> e : who.entrySet()) {
            all.add(person(b, b.store.users.get(e.getKey()), e.getValue() == 1 ? "赞了" : "踩了", t.time, "time"));
        }
        int page = call.page();
        List<JSONObject> items = Store.page(all, page, HomeActions.PAGE_SIZE);
        return Reply.page(items, page, obj("top_descr", who.size() + "人表态", "next_page", String.valueOf(page + 1), "list", items));
    }

    private static Reply collect(Call call, boolean add) {
        Store.User user = call.user();
        if (user == null) {
            return Reply.mustLogin();
        }
        Store.BbsThread t = thread(call);
        if (t == null) {
            return Reply.forbid("帖子不存在或已被删除");
        }
        if (add ? !t.collectors.add(user.uid) : !t.collectors.remove(user.uid)) {
            return Reply.forbid(add ? "已经收藏过了" : "尚未收藏该帖子");
        }
        return Reply.prompt(add ? "收藏成功" : "已取消收藏");
    }

    /** The user's collected threads as the app's MySubject. */
    private static Reply collections(Call call) {
        Store.User user = call.user();
        if (user == null) {
            return Reply.mustLogin();
        }
        List<JSONObject> all = new ArrayList<>();
        for (Store.BbsThread t : call.backend.store.threads.values()) {
            if (t.collectors.contains(user.uid)) {
                JSONObject o = row(call.backend, t);
                o.put("fid", t.fid);
                o.put("main_content", text(t.posts.get(0).content));
                o.put("collect_postdate", Store.date(lastPost(t)));
                all.add(o);
            }
        }
        int page = call.page();
        return Reply.page(Store.page(all, page, HomeActions.PAGE_SIZE), page, Store.page(all, page, HomeActions.PAGE_SIZE));
    }

    /** A vote: selectOptionIds (comma separated), once a user, at most the poll's choices. */
    private static Reply pollAdd(Call call) {
        Store.User user = call.user();
        if (user == null) {
            return Reply.mustLogin();
        }
        Store.BbsThread t = thread(call);
        if (t == null || t.poll == null) {
            return Reply.forbid("投票不存在");
        }
        for (Map<String, Long> v : t.poll.votes.values()) {
            if (v.containsKey(user.uid)) {
                return Reply.forbid("你已经投过票了");
            }
        }
        List<String> ids = new ArrayList<>();
        for (String id : call.param("selectOptionIds", "").split(",")) {
            if (!id.trim().isEmpty() && !ids.contains(id.trim())) {
                ids.add(id.trim());
            }
        }
        if (ids.isEmpty()) {
            return Reply.forbid("请选择投票选项");
        }
        if (ids.size() > t.poll.choiceMax) {
            return Reply.forbid("最多选" + t.poll.choiceMax + "项");
        }
        if (!t.poll.options.keySet().containsAll(ids)) {
            return Reply.forbid("投票选项不存在");
        }
        for (String id : ids) {
            t.poll.votes.get(id).put(user.uid, Store.now());
        }
        return Reply.of("operate_parse_success", poll(t, user).toJSONString());
    }

    /** Who voted (for optionId, or for any option), newest first, as the app's PollListBean. */
    private static Reply pollLogList(Call call) {
        Store.BbsThread t = thread(call);
        if (t == null || t.poll == null) {
            return Reply.forbid("投票不存在");
        }
        String option = call.param("optionId", "");
        if (!option.isEmpty() && !t.poll.options.containsKey(option)) {
            return Reply.forbid("投票选项不存在");
        }
        Map<String, Long> voters = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, Long>> e : t.poll.votes.entrySet()) {
            if (option.isEmpty() || option.equals(e.getKey())) {
                voters.putAll(e.getValue());
            }
        }
        List<JSONObject> all = new ArrayList<>();
        for (Map.Entry<String, Long> e : voters.entrySet()) {
            all.add(person(call.backend, call.backend.store.users.get(e.getKey()), "", e.getValue(), "pollTime"));
        }
        Collections.reverse(all);
        int page = call.page();
        List<JSONObject> items = Store.page(all, page, HomeActions.PAGE_SIZE);
        return Reply.page(items, page, obj("next_page", String.valueOf(page + 1), "list", items));
    }

    /** A debate vote: standpoint 1 (ob) or 2 (re), once a user. */
    private static Reply debateVoteAdd(Call call) {
        Store.User user = call.user();
        if (user == null) {
            return Reply.mustLogin();
        }
        Store.BbsThread t = thread(call);
        if (t == null || t.debate == null) {
            return Reply.forbid("辩论不存在");
        }
        int side = call.intParam("standpoint", 0);
        if (side != 1 && side != 2) {
            return Reply.forbid("请选择立场");
        }
        if (t.debate.votes.containsKey(user.uid)) {
            return Reply.forbid("你已经选择过立场了");
        }
        t.debate.votes.put(user.uid, side);
        return Reply.of("operate_parse_success", debate(t, user).toJSONString());
    }

    private static Reply debateVoteList(Call call) {
        Store.BbsThread t = thread(call);
        if (t == null || t.debate == null) {
            return Reply.forbid("辩论不存在");
        }
        int side = call.intParam("standpoint", 0);
        List<JSONObject> all = new ArrayList<>();
        for (Map.Entry<String, Integer> e : t.debate.votes.entrySet()) {
            if (side == 0 || side == e.getValue()) {
                all.add(person(call.backend, call.backend.store.users.get(e.getKey()),
                        e.getValue() == 1 ? t.debate.obTitle : t.debate.reTitle, t.time, "pollTime"));
            }
        }
        int page = call.page();
        List<JSONObject> items = Store.page(all, page, HomeActions.PAGE_SIZE);
        return Reply.page(items, page, obj("next_page", String.valueOf(page + 1), "list", items));
    }
}
