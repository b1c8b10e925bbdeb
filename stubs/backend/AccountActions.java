/*
 * Part of the stand-in backend: accounts. Password and QQ/WeChat/Weibo log in (user/login2,
 * user/loginOpenId), unlocking a system-locked account, verification codes by SMS and e-mail
 * (kept in the store; there is no phone or mailbox), registration, password recovery, the account
 * phone and e-mail, password change, and the accounts saved on one client (user/loginAll, unbind).
 * A voice code is the one kept for the phone: the call reads it out.
 */
package backend;

import static backend.StartActions.obj;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

final class AccountActions {

    private static final Random RANDOM = new Random();

    private AccountActions() {
    }

    static void register(Backend b) {
        b.on("user", "login2", AccountActions::login);
        b.on("user", "loginOpenId", AccountActions::loginOpenId);
        b.on("user", "systemAutoBanCancel", AccountActions::unlock);
        b.on("auth", "sendSmsYzm", AccountActions::sendSms);
        b.on("auth", "sendEmailYzm", AccountActions::sendEmail);
        b.on("user", "regAddCheckYzm", call -> checkOnly(call, "register_client"));
        b.on("user", "regAdd", AccountActions::regAdd);
        b.on("user", "findUserPwdCheckYzm", call -> checkOnly(call, "find_userpwd_client"));
        b.on("user", "findUserPwd", AccountActions::findUserPwd);
        b.on("user", "updateAuthPhone", AccountActions::updateAuthPhone);
        b.on("user", "updateAuthEmail", AccountActions::updateAuthEmail);
        b.on("user", "loginDelete", AccountActions::loginDelete);
        b.on("user", "updatePwd", AccountActions::updatePwd);
        b.on("user", "loginAll", AccountActions::loginAll);
        b.on("user", "bindUserLoginDelete", AccountActions::unbind);
    }

    /** The user's login data (UserData) with the given key; a user without a phone is sent to bind one. */
    private static JSONObject userData(Call call, Store.User user, String loginKey) {
        return obj("bbsUid", user.uid, "bbsUserName", user.username, "bbsUserIcon", call.backend.icon(user),
                "bbsUserGender", user.gender, "bbsUserHonor", user.honor, "groupName", user.group,
                "loginKey", loginKey, "isAlreadyLogin", 1, "authPhoneNum", user.phone,
                "autoOpenAuthPhoneView", user.phone.isEmpty() ? 1 : 0, "regDate", Store.date(user.regTime),
                "email", user.email, "goldCoinTotalNum", user.coins, "imJiGuangPassword", user.imPassword,
                "imJiGuangConnectStatus", 1, "imJiGuangRemindStatus", 1, "isAllowDeleteAppSave", 1,
                "isAllowDeleteBind", 0);
    }

    /**
     * Logs the user in with the key of the session (a new one when the user has none); a user
     * logged in on this client already is bound to the new one.
     */
    private static Reply logIn(Call call, Store.User user, String action) {
        Store store = call.backend.store;
        Store.User before = call.user();
        if (before != null && before != user) {
            store.bound.computeIfAbsent(before.uid, k -> new LinkedHashSet<>()).add(user.uid);
            store.bound.computeIfAbsent(user.uid, k -> new LinkedHashSet<>()).add(before.uid);
        }
        String key = user.loginKey != null ? user.loginKey : store.newLoginKey(user);
        return Reply.of(action, userData(call, user, key).toJSONString());
    }

    /** The user of the login key in the cookie; null with the refusal in refused[0]. */
    private static Store.User loggedIn(Call call, Reply[] refused) {
        Store.User user = call.user();
        if (user == null) {
            String key = call.cookie("userLoginKey");
            refused[0] = key == null || key.isEmpty() ? Reply.mustLogin()
                    : Reply.of("user_login_key_error", "登录已失效，请重新登录");
        }
        return user;
    }

    private static Reply login(Call call) {
        String key = call.param("userKey", "");
        Store.User user = key.isEmpty() ? null : call.backend.store.userByName(key);
        if (user == null || user.password == null || !user.password.equals(call.param("userPwd"))) {
            return Reply.of("forbid_userkeypwd_error", "账号或密码错误");
        }
        return logIn(call, user, user.locked ? "operate_parse_success_system_auto_ban" : "operate_parse_success");
    }

    /** The account a platform's user id belongs to, made on its first sign-in. */
    private static Reply loginOpenId(Call call) {
        if (call.param("operateType") != null) {
            return ProfileActions.bind(call);
        }
        String type = call.param("bindType", "");
        String id = call.param("weibo".equals(type) ? "weiboUserId" : "openId", "");
        if (!type.matches("qq|wechat|weibo") || id.isEmpty()) {
            return Reply.forbid("授权信息不完整，请重试");
        }
        Store store = call.backend.store;
        Store.User user = store.users.get(store.openIds.get(type + ":" + id));
        if (user == null) {
            String name = call.param("nickName", type + "用户");
            user = store.addUser(store.userByName(name) == null ? name : name + store.id(), null);
            store.openIds.put(type + ":" + id, user.uid);
        }
        return logIn(call, user, "operate_parse_success");
    }

    private static Reply unlock(Call call) {
        Reply[] refused = new Reply[1];
        Store.User user = loggedIn(call, refused);
        if (user == null) {
            return refused[0];
        }
        if (!user.locked) {
            return Reply.forbid("账号未被锁定");
        }
        user.locked = false;
        return Reply.prompt("账号已解锁");
    }

    private static int passwordSetting(Call call, String name) {
        return StartActions.settings(call.backend).getJSONObject("user").getIntValue(name);
    }

    /** Null when the password fits the length rule, else the refusal. */
    private static Reply badPassword(Call call, String password) {
        int min = passwordSetting(call, "password_min_length");
        int max = passwordSetting(call, "password_max_length");
        return password != null && password.length() >= min && password.length() <= max ? null
                : Reply.forbid("密码长度须为" + min + "到" + max + "个字符");
    }

    private static Store.User byPhone(Store store, String phone) {
        for (Store.User user : store.users.values()) {
            if (!phone.isEmpty() && phone.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    /** Keeps a new six-digit code for the purpose and target and answers with the resend wait. */
    private static Reply sendCode(Call call, String purpose, String target) {
        call.backend.store.codes.put(purpose + ":" + target, String.format("%06d", RANDOM.nextInt(1000000)));
        return Reply.of("operate_parse_success", obj("message", "验证码已发送至" + target,
                "surplus_show_left_time", passwordSetting(call, "phone_yzm_left_time")).toJSONString());
    }

    private static boolean codeMatches(Call call, String purpose, String target, String code) {
        String kept = call.backend.store.codes.get(purpose + ":" + target);
        return kept != null && kept.equals(code);
    }

    private static Reply sendSms(Call call) {
        String phone = call.param("phoneNum", "");
        String type = call.param("type", "");
        Store store = call.backend.store;
        if (!phone.matches("1\\d{10}")) {
            return Reply.forbid("请输入正确的手机号码");
        }
        Store.User owner = byPhone(store, phone);
        switch (type) {
            case "register_client":
                return owner != null ? Reply.of("forbid_already_register", "该手机号已注册，请直接登录")
                        : sendCode(call, type, phone);
            case "find_userpwd_client":
                return owner == null ? Reply.forbid("该手机号未绑定任何账号") : sendCode(call, type, phone);
            case "bind_client":
                Reply[] refused = new Reply[1];
                Store.User user = loggedIn(call, refused);
                if (user == null) {
                    return refused[0];
                }
                if (owner == user) {
                    return Reply.forbid("已绑定该手机号");
                }
                return owner != null ? Reply.of("forbid_other_user_auth_phone",
                        "该手机号已绑定账号" + owner.username + "，可找回该账号的密码，或换个号码")
                        : sendCode(call, type, phone);
            default:
                return Reply.forbid("未知的验证码类型");
        }
    }

    private static Reply checkOnly(Call call, String purpose) {
        return codeMatches(call, purpose, call.param("phoneNum", ""), call.param("phoneYzm"))
                ? Reply.prompt("验证成功") : Reply.forbid("验证码错误，请重新输入");
    }

    /** A new account on the phone; its name is made from the phone's last four digits. */
    private static Reply regAdd(Call call) {
        String phone = call.param("phoneNum", "");
        Store store = call.backend.store;
        if (!codeMatches(call, "register_client", phone, call.param("phoneYzm"))) {
            return Reply.of("forbid_sms_error", "验证码已失效，请重新注册");
        }
        Reply bad = badPassword(call, call.param("userPwd"));
        if (bad != null) {
            return bad;
        }
        if (byPhone(store, phone) != null) {
            return Reply.of("forbid_already_register", "该手机号已注册，请直接登录");
        }
        String name = "手机用户" + phone.substring(7);
        Store.User user = store.addUser(store.userByName(name) == null ? name : name + store.id(), call.param("userPwd"));
        user.phone = phone;
        store.codes.remove("register_client:" + phone);
        return logIn(call, user, "operate_parse_success");
    }

    /** A new password for the account of the phone; its old login key stops working. */
    private static Reply findUserPwd(Call call) {
        String phone = call.param("phoneNum", "");
        Store store = call.backend.store;
        Store.User user = byPhone(store, phone);
        if (user == null || !codeMatches(call, "find_userpwd_client", phone, call.param("phoneYzm"))) {
            return Reply.forbid("验证码错误，请重新获取");
        }
        Reply bad = badPassword(call, call.param("password"));
        if (bad != null) {
            return bad;
        }
        user.password = call.param("password");
        user.loginKey = null;
        store.codes.remove("find_userpwd_client:" + phone);
        return Reply.prompt("密码已重置，请用新密码登录");
    }

    private static Reply updateAuthPhone(Call call) {
        Reply[] refused = new Reply[1];
        Store.User user = loggedIn(call, refused);
        if (user == null) {
            return refused[0];
        }
        String phone = call.param("newPhoneNum", "");
        Store store = call.backend.store;
        if (!codeMatches(call, "bind_client", phone, call.param("phoneYzm"))) {
            return Reply.forbid("验证码错误，请重新输入");
        }
        Store.User owner = byPhone(store, phone);
        if (owner != null && owner != user) {
            return Reply.of("forbid_other_user_auth_phone", "该手机号已绑定其他账号");
        }
        user.phone = phone;
        store.codes.remove("bind_client:" + phone);
        return Reply.prompt("手机号绑定成功");
    }

    /** Ends the session of the key in the cookie. */
    private static Reply loginDelete(Call call) {
        Reply[] refused = new Reply[1];
        Store.User user = loggedIn(call, refused);
        if (user == null) {
            return refused[0];
        }
        user.loginKey = null;
        return Reply.prompt("已删除登录");
    }

    private static Reply sendEmail(Call call) {
        Reply[] refused = new Reply[1];
        Store.User user = loggedIn(call, refused);
        if (user == null) {
            return refused[0];
        }
        String email = call.param("email", "");
        if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+") || email.length() > 90) {
            return Reply.forbid("邮箱格式不正确");
        }
        for (Store.User other : call.backend.store.users.values()) {
            if (other != user && email.equalsIgnoreCase(other.email)) {
                return Reply.forbid("该邮箱已绑定其他账号");
            }
        }
        return sendCode(call, "email", email);
    }

    private static Reply updateAuthEmail(Call call) {
        Reply[] refused = new Reply[1];
        Store.User user = loggedIn(call, refused);
        if (user == null) {
            return refused[0];
        }
        String email = call.param("email", "");
        if (!codeMatches(call, "email", email, call.param("yzm"))) {
            return Reply.forbid("验证码错误，请重新输入");
        }
        user.email = email;
        call.backend.store.codes.remove("email:" + email);
        return Reply.prompt("邮箱绑定成功");
    }

    /** Changes the password when the old one is right; the session ends (log in again). */
    private static Reply updatePwd(Call call) {
        Reply[] refused = new Reply[1];
        Store.User user = loggedIn(call, refused);
        if (user == null) {
            return refused[0];
        }
        if (user.password == null || !user.password.equals(call.param("oldPwd"))) {
            return Reply.forbid("原密码错误");
        }
        Reply bad = badPassword(call, call.param("newPwd"));
        if (bad != null) {
            return bad;
        }
        user.password = call.param("newPwd");
        user.loginKey = null;
        return Reply.of("operate_parse_success", "修改成功");
    }

    /**
     * The client's saved accounts (uids) as the key's user sees them: that one logged in with its
     * key; the others without a key, unbindable when bound to it.
     */
    private static Reply loginAll(Call call) {
        Reply[] refused = new Reply[1];
        Store.User user = loggedIn(call, refused);
        if (user == null) {
            return refused[0];
        }
        Store store = call.backend.store;
        Set<String> uids = new LinkedHashSet<>();
        for (String uid : call.param("uids", "").split(",")) {
            if (store.users.containsKey(uid.trim())) {
                uids.add(uid.trim());
            }
        }
        uids.add(user.uid);
        Set<String> bound = store.bound.getOrDefault(user.uid, new LinkedHashSet<>());
        List<JSONObject> list = new ArrayList<>();
        for (String uid : uids) {
            boolean own = uid.equals(user.uid);
            JSONObject data = userData(call, store.users.get(uid), own ? user.loginKey : "");
            data.put("isAlreadyLogin", own ? 1 : 0);
            data.put("isAllowDeleteBind", bound.contains(uid) ? 1 : 0);
            list.add(data);
        }
        return Reply.data(new JSONArray(new ArrayList<>(list)));
    }

    private static Reply unbind(Call call) {
        Reply[] refused = new Reply[1];
        Store.User user = loggedIn(call, refused);
        if (user == null) {
            return refused[0];
        }
        String other = call.param("delete_uid", "");
        Store store = call.backend.store;
        if (!store.bound.getOrDefault(user.uid, new LinkedHashSet<>()).remove(other)) {
            return Reply.forbid("该账号未与当前账号绑定");
        }
        store.bound.getOrDefault(other, new LinkedHashSet<>()).remove(user.uid);
        return Reply.prompt("已解除绑定");
    }
}
