/*
 * Part of the stand-in backend: the forum tab (论坛). The forum index by group with the user's
 * collected forums (other/bbsIndex) and collecting a forum (forum/collectAdd, collectDelete).
 */
package backend;

import static backend.StartActions.obj;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Set;

/**
 * Serves the forum index and forum collecting from the Store: bbsIndex builds each group's forums
 * through subForum, which sums the posts of the forum's threads and marks the forums in the user's
 * set from collectsOf, while collect adds or removes a fid in that set, refusing guests, unknown
 * forums and repeats.
 */
final class ForumActions {

    private ForumActions() {
    }

    static void register(Backend b) {
        b.on("other", "bbsIndex", ForumActions::bbsIndex);
        b.on("forum", "collectAdd", call -> collect(call, true));
        b.on("forum", "collectDelete", call -> collect(call, false));
    }

    /** A forum as the app's SubForum; the count is its threads and replies. */
    static JSONObject subForum(Backend b, Store.Forum f, Set<String> collected) {
        int posts = 0;
        for (Store.BbsThread t : b.store.threads.values()) {
            if (t.fid.equals(f.fid)) {
                posts += t.posts.size();
            }
        }
        JSONArray types = new JSONArray();
        for (Map.Entry<String, String> type : f.topicTypes.entrySet()) {
            types.add(obj("id", type.getKey(), "name", type.getValue()));
        }
        return obj("fid", f.fid, "name", f.name, "descrip", f.descr, "topic_type_infos", types,
                "icon_url", b.link("static/forum/" + f.fid + ".png"), "topic_type_status", f.topicTypeStatus,
                "is_user_collect", collected.contains(f.fid) ? 1 : 0, "watermark_status", 0,
                "post_all_total_num", String.valueOf(posts));
    }

    /** NewForums: the groups with their forums, the collected ones, the extra lists. */
    private static Reply bbsIndex(Call call) {
        Store store = call.backend.store;
        Set<String> collected = store.collectsOf(call.user());
        JSONArray groups = new JSONArray();
        for (Store.ForumGroup g : store.forumGroups) {
            JSONArray forums = new JSONArray();
            for (Store.Forum f : store.forums.values()) {
                if (f.groupFid.equals(g.fid)) {
                    forums.add(subForum(call.backend, f, collected));
                }
            }
            groups.add(obj("fid", g.fid, "name", g.name, "forum", forums));
        }
        JSONArray mine = new JSONArray();
        for (String fid : collected) {
            if (store.forums.containsKey(fid)) {
                mine.add(subForum(call.backend, store.forums.get(fid), collected));
            }
        }
        JSONArray extra = new JSONArray();
        String[][] lists = {{"最新回复", "lastpost"}, {"最新主题", "postdate"}, {"热门", "hot"}, {"精华", "digest"}};
        for (String[] list : lists) {
            extra.add(obj("name", list[0], "type", list[1], "icon_url", call.backend.link("static/list/" + list[1] + ".png")));
        }
        Store.Forum first = store.forums.values().iterator().next();
        return Reply.data(obj("default_post_selected_forum", subForum(call.backend, first, collected),
                "watermark_status", 0, "user_collect_forum", mine, "extra_thread_category", extra, "all_forum", groups));
    }

    private static Reply collect(Call call, boolean add) {
        Store.User user = call.user();
        if (user == null) {
            return Reply.mustLogin();
        }
        String fid = call.param("fid", "");
        if (!call.backend.store.forums.containsKey(fid)) {
            return Reply.forbid("版块不存在");
        }
        Set<String> collected = call.backend.store.collectsOf(user);
        if (add ? !collected.add(fid) : !collected.remove(fid)) {
            return Reply.forbid(add ? "已经收藏过了" : "尚未收藏该版块");
        }
        return Reply.prompt(add ? "收藏成功" : "已取消收藏");
    }
}
