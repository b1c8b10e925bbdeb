/*
 * Keeps the signed-in account and a list of remembered accounts in the "UserInfo" shared
 * preferences, under the keys "UserList" (a JSON array of UserData), "CurrentUid" and "LoginKey",
 * and mirrors the active user into AppState. onLogin is the entry point after a successful login:
 * it sets AppState, stores the key, refreshes the push alias, fires background requests, writes
 * the list through saveUserData, then logs into the IM service and may run the automatic sign.
 * logout turns tracking off, clears the key, resets the alias, disables auto-login and clears
 * AppState and CurrentUid. Most one-line methods further down forward to these same operations
 * under other names.
 */
package com.alex.app.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.im.android.api.JMessageClient;

import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultSubscriber;
import com.alex.app.util.chat.JpushImUtil;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.user.LoginActivity;
import com.alex.e.base.BaseActivity;
import com.alex.e.bean.community.CheckNoticeResult;
import com.alex.e.bean.community.EditPersonalInfo;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.user.UserData;
import com.alex.e.bean.weibo.WeiboConfig;
import com.alex.e.bean.weibo.WeiboSubscribeTag;
import com.alex.e.fragment.user.UserInfoEditFragment;
import com.alex.e.thirdparty.cache.CacheStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LoginChecker {

    /**
     * Set to true in the autoSign subscriber's onStart and back to false in its onTerminate, so
     * autoSign sends nothing while a sign request is in flight; it is a plain static read and
     * written without synchronization.
     */
    private static boolean signing = false;
    private static boolean loginStateChanged;
    private static boolean logoutFlag;

    /**
     * Copies each profile field one-to-one into a fresh UserData; references such as tags are
     * shared, not duplicated. Fields not listed here, such as isAlreadyLogin, isAllowDeleteAppSave
     * and isAllowDeleteBind, keep UserData's defaults, which is why saveUserData copies them over
     * from the stored entry.
     */
    public static UserData toUserData(EditPersonalInfo editPersonalInfo) {
        UserData userData = new UserData();
        userData.bbsUid = editPersonalInfo.userId;
        userData.bbsUserGender = editPersonalInfo.userGender;
        userData.bbsUserIcon = editPersonalInfo.userIcon;
        userData.bbsUserHonor = editPersonalInfo.userHonor;
        userData.bbsUserName = editPersonalInfo.userName;
        userData.groupName = editPersonalInfo.groupName;
        userData.imJiGuangPassword = editPersonalInfo.imJiGuangPassword;
        userData.imJiGuangConnectStatus = editPersonalInfo.imJiGuangConnectStatus;
        userData.imJiGuangRemindStatus = editPersonalInfo.imJiGuangRemindStatus;
        userData.authPhoneNum = editPersonalInfo.authPhoneNum;
        userData.autoOpenAuthPhoneView = editPersonalInfo.autoOpenAuthPhoneView;
        userData.loginKey = editPersonalInfo.loginKey;
        userData.isShowDeviceModel = editPersonalInfo.isShowDeviceModel;
        userData.regDate = editPersonalInfo.regDate;
        userData.threadAddTotalNum = editPersonalInfo.threadAddTotalNum;
        userData.threadAllTotalNum = editPersonalInfo.threadAllTotalNum;
        userData.threadCollectTotalNum = editPersonalInfo.threadCollectTotalNum;
        userData.threadReplieTotalNum = editPersonalInfo.threadReplieTotalNum;
        userData.bindWeiboStatus = editPersonalInfo.bindWeiboStatus;
        userData.bindQQStatus = editPersonalInfo.bindQQStatus;
        userData.bindWechatStatus = editPersonalInfo.bindWechatStatus;
        userData.goldCoinTotalNum = editPersonalInfo.goldCoinTotalNum;
        userData.friendTotalNum = editPersonalInfo.friendTotalNum;
        userData.userHomeIndexPrivacy = editPersonalInfo.userHomeIndexPrivacy;
        userData.userHomeInfoPrivacy = editPersonalInfo.userHomeInfoPrivacy;
        userData.friendAddCheckPrivacy = editPersonalInfo.friendAddCheckPrivacy;
        userData.birthday = editPersonalInfo.birthday;
        userData.apartmentNumber = editPersonalInfo.apartmentNumber;
        userData.apartmentText = editPersonalInfo.apartmentText;
        userData.homeNumber = editPersonalInfo.homeNumber;
        userData.homeText = editPersonalInfo.homeText;
        userData.introduce = editPersonalInfo.introduce;
        userData.wechatInputNumber = editPersonalInfo.wechatInputNumber;
        userData.qqInputNumber = editPersonalInfo.qqInputNumber;
        userData.weiboInputNumber = editPersonalInfo.weiboInputNumber;
        userData.tags = editPersonalInfo.tags;
        userData.email = editPersonalInfo.email;
        userData.threadMessageSoundRemindStatus = editPersonalInfo.threadMessageSoundRemindStatus;
        userData.systemMessageSoundRemindStatus = editPersonalInfo.systemMessageSoundRemindStatus;
        userData.suipaiMessageSoundRemindStatus = editPersonalInfo.suipaiMessageSoundRemindStatus;
        userData.friendMessageSoundRemindStatus = editPersonalInfo.friendMessageSoundRemindStatus;
        userData.moneyMessageSoundRemindStatus = editPersonalInfo.moneyMessageSoundRemindStatus;

        return userData;
    }

    /**
     * The removal must come before logout: while CurrentUid still names the user, removeUser finds
     * and deletes the entry and clears CurrentUid and LoginKey. In the other order logout would
     * already have cleared CurrentUid, getCurrentUid would return "" and removeUser would remove
     * nothing.
     */
    public static void logoutCurrentUser() {
        removeUser(getCurrentUid());
        logout();
    }

    /**
     * Deletes the entry at position and, when it is the current account, clears CurrentUid and
     * LoginKey in the same edit. Nothing is written when no list is stored or the list is empty;
     * position must lie inside the list, or List.get throws IndexOutOfBoundsException.
     */
    public static void removeUserAt(int position) {
        SharedPreferences sp = AppState.getApplication().getSharedPreferences(
                "UserInfo", 0);
        String json = sp.getString("UserList", null);
        List<UserData> userList;
        if (!TextUtils.isEmpty(json)) {
            userList = JsonUtil.parseArray(json, UserData.class);
            if (userList.size() > 0) {
                UserData data = userList.get(position);
                userList.remove(position);
                Editor editor = sp.edit();
                editor.putString("UserList", JsonUtil.toJson(userList));
                if (data.bbsUid.equals(getCurrentUid())) {
                    // Writing null through the editor removes the key, so later reads fall back to
                    // their defaults, "" for both CurrentUid and LoginKey.
                    editor.putString("CurrentUid", null);
                    editor.putString("LoginKey", null);
                }
                editor.apply();
            }
        }
    }

    /**
     * Sends the alias with a one-element tag set to the push SDK; the callback ignores the result
     * code and the returned alias and tags.
     */
    public static void setAliasAndTag(Context context, String alias, String tag) {
        Set<String> set = new HashSet<>();
        set.add(tag);
        JPushInterface.setAliasAndTags(context, alias, set, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String arg1, Set<String> arg2) {

            }
        });
    }

    /**
     * loginType changes the path: 2 only sets AppState and the account list and leaves LoginKey
     * untouched; 3 saves the key, sets the alias without reloading global settings, skips the
     * config and unread requests, then does the IM login, automatic sign and auto-login; 0 does
     * everything; any other value (e.g. 1) does everything except the automatic sign and
     * auto-login.
     */
    public static void onLogin(UserData data, int loginType) {
        AppState.setUserData(data);

        if (loginType != 2) {
            AppState.setUserTrackingEnabled(true);
            // 登录成功,保存loginkey
            saveLoginKey(data.loginKey);
            // 登录成功, 设置推送别名
            updatePushAlias(loginType != 3);
            // Type 3 gets no config or unread-notice requests; every other non-2 type fires both
            // in the background without waiting for them.
            if (loginType != 3) {
                loadWeiboConfig();
                loadUnreadPrompt();
            }
        }

        // Runs for every type, after saveLoginKey, and writes the list, CurrentUid and (except for
        // type 2) LoginKey in one apply, so the three stay consistent.
        saveUserData(data, loginType);

        if (loginType != 2) {
            // Sets JpushImUtil's login-attempt count to 0 before loginJIM, so this login starts
            // from a count of zero.
            JpushImUtil.setLoginAttempts(0);
            JpushImUtil.loginJIM();

            // imJiGuangRemindStatus 1 selects notification flag 5; any other value, including 0,
            // selects flag 4.
            if (1 == data.imJiGuangRemindStatus) {
                JMessageClient.setNotificationFlag(5);
            } else {
                JMessageClient.setNotificationFlag(4);
            }

            if (loginType == 0 || loginType == 3) {
                autoSign();
                setAutoLogin(true);
            }
        }
    }

    /**
     * Replaces the whole stored list; CurrentUid and LoginKey are left as they are, even if the
     * current account is not in the new list.
     */
    public static void saveUserList(List<UserData> userList) {
        SharedPreferences sp = AppState.getApplication().getSharedPreferences(
                "UserInfo", 0);
        String json = JsonUtil.toJson(userList);
        Editor editor = sp.edit();
        editor.putString("UserList", json);
        editor.apply();
    }

    /**
     * With push enabled, the alias is the user's bbsUid only when tracking is on and someone is
     * logged in; otherwise an empty alias is sent with the same tag. Because logout switches
     * tracking off before calling this, a logout always sends the empty alias. With push disabled
     * nothing is sent.
     */
    public static void updatePushAlias(boolean loadSetting) {
        if (loadSetting) {
            // Global settings are reloaded before isPushEnabled is read.
            GlobalConfig.loadGlobalSetting();
        }
        if (PreferenceHelper.isPushEnabled(AppState.getApplication())) {
            if (AppState.isUserTrackingEnabled() && AppState.isLoggedIn()) {
                UserData userData = AppState.getUserData();
                setAliasAndTag(AppState.getApplication(), userData.bbsUid, "version_3_9_0");
            } else {
                setAliasAndTag(AppState.getApplication(), "", "version_3_9_0");
            }
        }
    }

    /**
     * Returns true immediately when authPhoneNum is non-empty. Otherwise it shows a confirm dialog
     * and returns false without waiting; confirming starts SimpleActivity with argument 32 for a
     * result with REQUEST_CODE_PHONE, and the cast at that point requires context to be a
     * BaseActivity.
     */
    public static boolean checkPhoneBound(final Context context) {
        final UserData userData = AppState.getUserData();
        if (!TextUtils.isEmpty(userData.authPhoneNum)) {
            return true;
        } else {
            DialogUtils.showConfirmDialog(context, "根据国家相关法律法规，关于落实实名制要求，您需要先绑定手机才可使用此功能",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((BaseActivity) context).startActivityForResult(SimpleActivity.newIntentWithStrings(context,
                                    32, userData.authPhoneNum, null),
                                    UserInfoEditFragment.REQUEST_CODE_PHONE);
                        }
                    });
            return false;
        }
    }

    /**
     * 是否已经登录
     */
    public static boolean checkLogin(Context context, boolean needGoLogin) {
        // Both branches open LoginActivity and return false at once, before the user has logged
        // in. Only needGoLogin uses startActivityForResult with request code 10001, which requires
        // context to be a BaseActivity.
        if (AppState.isUserIdentified()) {
            return true;
        } else {
            Intent intent = LoginActivity.newIntent(context);
            if (needGoLogin) {
                ((BaseActivity) context).startActivityForResult(intent, 10001);
            } else {
                context.startActivity(intent);
            }
            return false;
        }
    }

    /**
     * TextUtils.equals tolerates nulls, so a null uid matches when the current user data has a
     * null bbsUid.
     */
    public static boolean isCurrentUser(String uid) {
        return TextUtils.equals(uid, AppState.getUserData().bbsUid);
    }

    /**
     * 登出
     */
    public static void logout() {
        // Tracking must go off before updatePushAlias runs, so the alias sent is empty rather than
        // the old uid.
        AppState.setUserTrackingEnabled(false);
        //清除loginKey
        saveLoginKey(null);
        updatePushAlias(true);
        setAutoLogin(false);
        AppState.setUserData((UserData) null);
        AppState.setNotice(null);
        // Only CurrentUid is cleared; the account's entry stays in UserList.
        clearCurrentUid();
    }

    /**
     * Upserts data into the stored list by bbsUid. An existing entry is replaced at the same
     * position after its isAlreadyLogin, isAllowDeleteAppSave and isAllowDeleteBind are copied
     * onto data, so the caller's object is modified; an unknown uid is appended at the end. The
     * list, CurrentUid and, for loginType other than 2, LoginKey are then written in one edit.
     */
    public static void saveUserData(UserData data, int loginType) {
        List<UserData> userList = LoginChecker.getUserList();
        boolean isExist = false;
        for (int i = 0; i < userList.size(); i++) {
            UserData userInfo = userList.get(i);
            if (userInfo.bbsUid.equals(data.bbsUid)) {
                isExist = true;
                data.isAlreadyLogin = userInfo.isAlreadyLogin;
                data.isAllowDeleteAppSave = userInfo.isAllowDeleteAppSave;
                data.isAllowDeleteBind = userInfo.isAllowDeleteBind;
                userList.set(i, data);
                break;
            }
        }

        if (!isExist) {
            userList.add(data);
        }

        SharedPreferences sp = AppState.getApplication().getSharedPreferences(
                "UserInfo", 0);
        String json = JsonUtil.toJson(userList);
        Editor editor = sp.edit();
        editor.putString("UserList", json);
        editor.putString("CurrentUid", data.bbsUid);
        // Type 2 leaves the stored LoginKey unchanged; every other type stores data.loginKey.
        if (loginType != 2) {
            editor.putString("LoginKey", data.loginKey);
        }
        editor.apply();
    }

    /**
     * Removes every entry whose bbsUid equals uid and rewrites the list; if uid is the current
     * one, CurrentUid and LoginKey are cleared in the same edit. Nothing is written when no list
     * is stored, and uid must be non-null for the equals call.
     */
    public static void removeUser(String uid) {
        SharedPreferences sp = AppState.getApplication().getSharedPreferences(
                "UserInfo", 0);
        String json = sp.getString("UserList", null);
        List<UserData> userList;
        if (!TextUtils.isEmpty(json)) {
            userList = JsonUtil.parseArray(json, UserData.class);

            for (int i = 0; i < userList.size(); i++) {
                UserData data = userList.get(i);
                if (TextUtils.equals(data.bbsUid, uid)) {
                    userList.remove(i);
                }
            }

            Editor editor = sp.edit();
            editor.putString("UserList", JsonUtil.toJson(userList));
            if (uid.equals(LoginChecker.getCurrentUid())) {
                editor.putString("CurrentUid", null);
                editor.putString("LoginKey", null);
            }
            editor.apply();
        }
    }

    /**
     * Turning auto-login off also logs out of the IM service, which is how logout ends the IM
     * session.
     */
    public static void setAutoLogin(boolean autoLogin) {
        PrefUtil.putBoolean(AppState.getApplication(), "AUTO_LOGIN",
                autoLogin);
        if (!autoLogin) {
            JpushImUtil.logout();
        }
    }


    /**
     * Sends the automatic sign request with isAuto=1 unless one is already in flight. On the
     * success action, the already-signed-today action or the unauthenticated action it stores
     * today's value followed by the uid as the current token, e.g. a today value "X" and uid "123"
     * give "X123"; any other action leaves the token unchanged.
     */
    public static void autoSign() {
        if (!signing) {
            ApiClient.getApi().requestWithParams("sign", "register",
                    RequestParams.buildParams("isAuto", "1"))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ResultSubscriber() {
                        public void onResult(Result resultEntity) {
                            if ("operate_prompt_success"
                                    .equals(resultEntity.action)
                                    || "today_already_success_sign"
                                    .equals(resultEntity.action)
                                    || "user_no_authentication"
                                    .equals(resultEntity.action)
                                    ) {
                                // AppState.getUserData() is read when the response arrives, so the
                                // uid is that of whoever is signed in at that moment.
                                AppConfig2.setCurrentToken(
                                        ChatTimeFormatter.getToday()
                                                + AppState.getUserData().bbsUid
                                );
                            }
                        }

                        @Override
                        public void next(Object o) {
                            onResult((Result) o);
                        }

                        @Override
                        protected void onStart() {
                            // onStart runs before the request is sent, so a second autoSign call
                            // made meanwhile sees true and does nothing.
                            signing = true;
                        }

                        @Override
                        public void onTerminate() {
                            // Clearing the flag here is what allows a later autoSign call to send
                            // again.
                            signing = false;
                        }
                    });
        }
    }

    /**
     * Sets loginKey on the entry whose uid equals CurrentUid, then writes the list together with
     * the LoginKey preference. If no entry matches, for example when CurrentUid is absent and uid
     * is "", only LoginKey changes.
     */
    public static void updateLoginKey(String loginKey) {
        //更新当前用户的LoginKey
        String uid = getCurrentUid();
        List<UserData> userList = getUserList();

        for (int i = 0; i < userList.size(); i++) {
            UserData data = userList.get(i);
            if (data.bbsUid.equals(uid)) {
                data.loginKey = loginKey;
                break;
            }
        }

        SharedPreferences sp = AppState.getApplication().getSharedPreferences(
                "UserInfo", 0);
        String json = JsonUtil.toJson(userList);
        Editor editor = sp.edit();
        editor.putString("UserList", json);
        editor.putString("LoginKey", loginKey);
        editor.apply();
    }

    /**
     * Same as setAliasAndTag: the push alias (uid) and tag after a login.
     */
    public static void saveLoginInfo(Context context, String alias, String tag) {
        setAliasAndTag(context, alias, tag);
    }

    /**
     * Same as toUserData.
     */
    public static UserData createUserData(EditPersonalInfo editPersonalInfo) {
        return toUserData(editPersonalInfo);
    }

    /**
     * Same as toUserData.
     */
    public static UserData toUserInfo(EditPersonalInfo editPersonalInfo) {
        return toUserData(editPersonalInfo);
    }

    /**
     * Same as onLogin.
     */
    public static void saveLogin(UserData data, int loginType) {
        onLogin(data, loginType);
    }

    /**
     * Same as onLogin.
     */
    public static void saveUser(UserData data, int loginType) {
        onLogin(data, loginType);
    }

    /**
     * Same as onLogin.
     */
    public static void setUserData(UserData data, int loginType) {
        onLogin(data, loginType);
    }

    /**
     * Same as logout.
     */
    public static void onLogout() {
        logout();
    }

    /**
     * Same as logout.
     */
    public static void clear() {
        logout();
    }

    /**
     * Same as logout.
     */
    public static void clearLogin() {
        logout();
    }

    /**
     * Drops the stored login key only, e.g. after the server rejected it.
     */
    public static void clearLoginKey() {
        saveLoginKey(null);
    }

    /**
     * Writes the LoginKey preference only; unlike updateLoginKey, it leaves the key inside the
     * current account's list entry unchanged.
     */
    public static void saveToken(String loginKey) {
        saveLoginKey(loginKey);
    }

    /**
     * The stored login key, "" when none.
     */
    public static String getToken() {
        return getLoginKey();
    }

    /**
     * Reads the LoginKey preference, not the loginKey field of AppState's user data.
     */
    public static String getCurrentLoginKey() {
        return getLoginKey();
    }

    /**
     * Same as removeUserAt.
     */
    public static void removeUser(int position) {
        removeUserAt(position);
    }

    /**
     * Same as getUserList.
     */
    public static List<UserData> getAccounts() {
        return getUserList();
    }

    /**
     * Same as saveUserList.
     */
    public static void saveAccounts(List<UserData> userList) {
        saveUserList(userList);
    }

    /**
     * Same as getUidList: the stored uids joined with commas.
     */
    public static String getUids() {
        return getUidList();
    }

    /**
     * The signed-in user's uid, null when nobody is signed in.
     */
    public static String getUid() {
        return AppState.getUserData().bbsUid;
    }

    public static String getUserId() {
        return getUid();
    }

    public static String getLoginUid() {
        return getUid();
    }

    public static String getDeviceId() {
        return DeviceUtils.getDeviceId(AppState.getApplication());
    }

    /**
     * The cookie form of a stored value (device id, login key): URL-encoded as getEncodedLoginKey
     * does. Null gives "".
     */
    public static String decrypt(String value) {
        return value == null ? "" : encodeUrl(value);
    }

    /**
     * Same as checkLogin(context, false).
     */
    public static boolean checkLogin(Context context) {
        return checkLogin(context, false);
    }

    /**
     * Same as checkLogin(context, false).
     */
    public static boolean check(Context context) {
        return checkLogin(context, false);
    }

    public static boolean check(Context context, boolean needGoLogin) {
        return checkLogin(context, needGoLogin);
    }

    /**
     * As checkLogin, with a toast telling the user to log in first.
     */
    public static boolean checkWithTip(Context context, boolean needGoLogin) {
        // The toast appears only when the user is not identified, which is exactly when checkLogin
        // opens the login screen and returns false.
        if (!AppState.isUserIdentified()) {
            ToastUtil.show("请先登录");
        }
        return checkLogin(context, needGoLogin);
    }

    /**
     * Same as checkPhoneBound.
     */
    public static boolean checkAccount(Context context) {
        return checkPhoneBound(context);
    }

    /**
     * The day's check of a signed-in user: runs the automatic sign-in, which stores the day's
     * token. False when nobody is signed in.
     */
    public static boolean checkLogin() {
        // Uses AppState.isLoggedIn, not isUserIdentified as checkLogin(Context, boolean) does.
        // True is returned as soon as autoSign is called, whatever the request's outcome and even
        // if autoSign skipped because a request was already in flight.
        if (!AppState.isLoggedIn()) {
            return false;
        }
        autoSign();
        return true;
    }

    /**
     * Sets user tracking, which isUserIdentified reads.
     */
    public static void setLoggedIn(boolean loggedIn) {
        AppState.setUserTrackingEnabled(loggedIn);
    }

    public static void setLoginStateChanged(boolean changed) {
        loginStateChanged = changed;
    }

    public static void setLogoutFlag(boolean flag) {
        logoutFlag = flag;
    }

    /**
     * URLEncoder turns spaces into "+" and escapes reserved characters, e.g. "a b+c" becomes
     * "a+b%2Bc". UTF-8 is a charset every Java platform must support, so the catch returning the
     * unencoded input is not expected; a null argument throws NullPointerException from
     * URLEncoder.
     */
    public static String encodeUrl(String string) {
        try {
            string = URLEncoder.encode(string, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * Never returns null: a missing or empty preference or a null parse result gives a new empty
     * ArrayList.
     */
    public static List<UserData> getUserList() {
        List<UserData> userList = new ArrayList<>();
        SharedPreferences sp = AppState.getApplication().getSharedPreferences(
                "UserInfo", 0);
        String userListJson = sp.getString("UserList", null);
        if (!TextUtils.isEmpty(userListJson)) {
            userList = JsonUtil.parseArray(userListJson, UserData.class);
        }
        if (userList == null) {
            userList = new ArrayList<>();
        }
        return userList;
    }

    /**
     * Joins each stored bbsUid with commas in list order, e.g. uids 12 and 34 give "12,34"; no
     * stored accounts give "".
     */
    public static String getUidList() {
        String uidList = "";
        StringBuilder uids = new StringBuilder(uidList);
        List<UserData> userList = LoginChecker.getUserList();
        if (userList == null) {
            userList = new ArrayList<>();
        }
        for (int i = 0; i < userList.size(); i++) {
            if (i == 0) {
                uids.append(userList.get(i).bbsUid);
            } else {
                uids.append(",");
                uids.append(userList.get(i).bbsUid);
            }
        }
        uidList = uids.toString();
        return uidList;
    }

    /**
     * Passing null removes the key, after which getLoginKey returns "".
     */
    private static void saveLoginKey(String loginKey) {
        SharedPreferences sp = AppState.getApplication().getSharedPreferences("UserInfo", 0);
        Editor editor = sp.edit();
        editor.putString("LoginKey", loginKey);
        editor.apply();
    }

    public static String getLoginKey() {
        SharedPreferences sp = AppState.getApplication().getSharedPreferences("UserInfo", 0);
        return sp.getString("LoginKey", "");
    }

    /**
     * Returns the stored key URL-encoded as UTF-8, or "" when none is stored; if encoding throws,
     * the raw key read so far is returned.
     */
    public static String getEncodedLoginKey() {
        String encodeLoginKey = "";
        try {
            SharedPreferences sp = AppState.getApplication().getSharedPreferences("UserInfo", 0);
            encodeLoginKey = sp.getString("LoginKey", "");
            encodeLoginKey = URLEncoder.encode(encodeLoginKey, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodeLoginKey;
    }

    /**
     * Returns "" when nothing is stored; removeUser, removeUserAt and updateLoginKey compare uids
     * against this value.
     */
    public static String getCurrentUid() {
        return AppState.getApplication().getSharedPreferences("UserInfo", 0).getString("CurrentUid", "");
    }

    public static void clearCurrentUid() {
        SharedPreferences sp = AppState.getApplication().getSharedPreferences("UserInfo", 0);
        Editor editor = sp.edit();
        editor.putString("CurrentUid", null);
        editor.apply();
    }

    /**
     * The work is done in doOnNext; subscribing with NoOpSubscriber is what starts the request. On
     * display_success the parsed WeiboConfig is cached under "configInfos" and its
     * subscribeSortTags list separately under "subscribeSortTags"; other actions cache nothing.
     */
    public static void loadWeiboConfig() {
        ApiClient.getApi().request("weibo", "configInfos").compose(RxSchedulers.applySchedulers())
                .doOnNext(new ResultConsumer() {
                    public void onResult(Result resultEntity) throws Exception {
                        if (TextUtils.equals("display_success", resultEntity.action)) {
                            WeiboConfig weiboConfig = JsonUtil.parseObject(resultEntity.value, WeiboConfig.class);
                            CacheStore.put("configInfos", weiboConfig);

                            List<WeiboSubscribeTag> weiboSubscribeTagList = weiboConfig.subscribeSortTags;
                            CacheStore.putList("subscribeSortTags", weiboSubscribeTagList);
                            LogUtil.logMessage(JsonUtil.toJson(weiboSubscribeTagList));
                        }
                    }

                    @Override
                    public void next(Object o) throws Exception {
                        onResult((Result) o);
                    }
                }).subscribe(new NoOpSubscriber());
    }

    /**
     * onStart clears the notice before the request goes out; on display_success the parsed
     * CheckNoticeResult is stored and the "JpushImNotice" tag is posted. Any other action leaves
     * the notice null.
     */
    public static void loadUnreadPrompt() {
        ApiClient.getApi().query("msg", "unReadMsgPrompt")
                .compose(RxSchedulers.applySchedulers()).doOnNext(new ResultConsumer() {
                    public void onResult(Result result) throws Exception {
                        if (TextUtils.equals("display_success", result.action)) {
                            AppState.setNotice(JsonUtil.parseObject(result.value, CheckNoticeResult.class));
                            EventPoster.postTag("JpushImNotice");
                        }
                    }

                    @Override
                    public void next(Object o) throws Exception {
                        onResult((Result) o);
                    }
                }).subscribe(new NoOpSubscriber<Result>() {
            @Override
            public void onStart() {
                AppState.setNotice(null);
            }

            @Override
            public void onTerminate() {
                super.onTerminate();
            }
        });
    }
}
