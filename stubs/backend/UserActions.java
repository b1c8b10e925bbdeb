/*
 * Part of the stand-in backend: what the main screen asks about the signed-in user at start. The
 * user's data for auto-login and the side menu (user/loginInfo) and the day's sign-in
 * (sign/register); the personal centre's fields come from ProfileActions.
 */
package backend;

import static backend.StartActions.obj;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

final class UserActions {

    /** Coins a sign-in earns. */
    static final int SIGN_COINS = 5;

    private UserActions() {
    }

    static void register(Backend b) {
        b.on("user", "loginInfo", UserActions::loginInfo);
        b.on("sign", "register", UserActions::sign);
    }

    /** EditPersonalInfo of the user whose login key the cookie carries; the counts are computed. */
    private static Reply loginInfo(Call call) {
        Store.User user = call.user();
        if (user == null) {
            return call.cookie("userLoginKey") == null || call.cookie("userLoginKey").isEmpty()
                    ? Reply.mustLogin() : Reply.of("user_login_key_error", "登录已失效，请重新登录");
        }
        Store store = call.backend.store;
        int threads = 0;
        int replies = 0;
        for (Store.BbsThread t : store.threads.values()) {
            threads += t.authorUid.equals(user.uid) ? 1 : 0;
            for (int i = 1; i < t.posts.size(); i++) {
                replies += t.posts.get(i).uid.equals(user.uid) ? 1 : 0;
            }
        }
        JSONObject info = obj("userId", user.uid, "userName", user.username, "userIcon", call.backend.icon(user),
                "userGender", user.gender, "userHonor", user.honor, "loginKey", user.loginKey,
                "regDate", Store.date(user.regTime), "email", user.email, "groupName", user.group,
                "authPhoneNum", user.phone, "autoOpenAuthPhoneView", 0,
                "threadAddTotalNum", threads, "threadReplieTotalNum", replies, "threadAllTotalNum", threads + replies,
                "threadCollectTotalNum", 0, "friendTotalNum", store.related(store.friends, user.uid).size(),
                "goldCoinTotalNum", user.coins, "imJiGuangConnectStatus", user.imConnect,
                "imJiGuangPassword", user.imPassword,
                "friendAddCheckPrivacy", String.valueOf(user.friendAddCheck));
        info.putAll(ProfileActions.profile(store, user));
        return Reply.data(info);
    }

    /** Signs the user in for today once, with coins; later calls that day say so. */
    private static Reply sign(Call call) {
        Store.User user = call.user();
        if (user == null) {
            return Reply.mustLogin();
        }
        Set<String> days = call.backend.store.signDays.computeIfAbsent(user.uid, k -> new LinkedHashSet<>());
        if (!days.add(Store.today())) {
            return Reply.of("today_already_success_sign", "今天已经签到过了");
        }
        user.coins += SIGN_COINS;
        return Reply.prompt("签到成功，获得" + SIGN_COINS + "金币");
    }
}
