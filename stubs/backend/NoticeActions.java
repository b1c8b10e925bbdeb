/*
 * Part of the stand-in backend: the messages tab (消息) badges. The user's unread notices counted
 * by kind (msg/unReadMsgPrompt).
 */
package backend;

import com.alibaba.fastjson.JSONObject;

final class NoticeActions {

    private NoticeActions() {
    }

    static void register(Backend b) {
        b.on("msg", "unReadMsgPrompt", NoticeActions::unread);
    }

    /** CheckNoticeResult: unread counts and the newest time of each kind. */
    private static Reply unread(Call call) {
        Store.User user = call.user();
        if (user == null) {
            return Reply.mustLogin();
        }
        String[][] kinds = {{"system", "newnotice", "newnotice_realletter_newest_time"},
                {"thread_reply", "newpm_threadreply", "newpm_threadreply_newest_time"},
                {"weibo", "newWeiboNoticeNum", "newWeiboNotice_newest_time"},
                {"friend_request", "friendRequestNum", "friendRequest_newest_time"},
                {"letter", "newpm_realletter", "newpm_realletter_newest_time"},
                {"money", "moneyNum", "money_newest_time"}};
        JSONObject data = new JSONObject(true);
        int total = 0;
        for (String[] kind : kinds) {
            int count = 0;
            long newest = 0;
            for (Store.Notice n : call.backend.store.notices) {
                if (n.uid.equals(user.uid) && n.kind.equals(kind[0]) && !n.read) {
                    count++;
                    newest = Math.max(newest, n.time);
                }
            }
            data.put(kind[1], count);
            data.put(kind[2], newest == 0 ? "" : String.valueOf(newest));
            total += count;
        }
        data.put("newpm", total);
        data.put("messageTotalNum2", total);
        return Reply.data(data);
    }
}
