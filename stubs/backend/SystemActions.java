/*
 * Part of the stand-in backend: the main screen's background calls, the user's current location
 * (user/currentLocationAdd) and the recharge red-packet activity (other/activityPrompt).
 */
package backend;

import static backend.StartActions.obj;

import com.alibaba.fastjson.JSONArray;

import java.util.Map;
import java.util.UUID;

final class SystemActions {

    private SystemActions() {
    }

    static void register(Backend b) {
        b.on("user", "currentLocationAdd", SystemActions::location);
        b.on("other", "activityPrompt", SystemActions::activityPrompt);
    }

    private static Reply location(Call call) {
        Store.User user = call.user();
        if (user == null) {
            return Reply.mustLogin();
        }
        if (call.param("longitude") == null || call.param("latitude") == null) {
            return Reply.forbid("缺少位置");
        }
        user.longitude = call.param("longitude");
        user.latitude = call.param("latitude");
        return Reply.of("operate_success", "");
    }

    /** The packets on offer to the signed-in user; none when the activity is off. */
    private static Reply activityPrompt(Call call) {
        if (call.user() == null) {
            return Reply.mustLogin();
        }
        if (StartActions.settings(call.backend).getJSONObject("hongbao").getIntValue("status") != 1
                || call.backend.store.hongbaoPacks.isEmpty()) {
            return Reply.of("empty", "");
        }
        JSONArray packs = new JSONArray();
        for (Map.Entry<String, String> pack : call.backend.store.hongbaoPacks.entrySet()) {
            packs.add(obj("info_id", pack.getKey(), "is_award", 0, "message", pack.getValue()));
        }
        return Reply.data(obj("pack_infos", packs, "server_rand_value", UUID.randomUUID().toString(),
                "pack_show_left_time", 30, "pack_appear_interval_time", 0));
    }
}
