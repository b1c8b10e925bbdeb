package com.alex.app.util.chat;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.util.AppState;
import com.alex.app.util.EventPoster;
import com.alex.app.util.LogReporter;
import com.alex.app.util.LogUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ToastUtil;
import com.alex.e.bean.chat.UserInfoWrapper;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.user.UserData;
import com.alex.e.base.BaseActivity;
import com.alex.e.thirdparty.jpushim.activity.ChatActivity;

import java.io.File;

/**
 * The private chat account (JMessage IM): the forum user signs in to IM with the uid as user name
 * and the server-issued imJiGuangPassword, when private chat is on (imJiGuangConnectStatus 1).
 */
public class JpushImUtil {

    /**
     * Sign-in tries before giving up, counted across retries until setLoginAttempts resets it.
     */
    private static final int MAX_LOGIN_ATTEMPTS = 3;

    /**
     * The IM answer for an unknown user name.
     */
    private static final int USER_NOT_EXIST = 801003;

    private static int loginAttempts;

    public static void setLoginAttempts(int attempts) {
        loginAttempts = attempts;
    }

    /**
     * Signs the forum user in to IM. An account the IM does not know yet is registered with the
     * same name and password first. Each try is reported (other/imLoginLogInsert); failures are
     * retried up to three tries in all.
     */
    public static void loginJIM() {
        final UserData user = AppState.getUserData();
        if (TextUtils.isEmpty(user.bbsUid) || TextUtils.isEmpty(user.imJiGuangPassword)
                || user.imJiGuangConnectStatus != 1) {
            return;
        }
        loginAttempts++;
        final String start = String.valueOf(System.currentTimeMillis() / 1000);
        JMessageClient.login(user.bbsUid, user.imJiGuangPassword, new BasicCallback() {
            @Override
            public void gotResult(int code, String message) {
                LogReporter.reportImLoginLog(start, String.valueOf(System.currentTimeMillis() / 1000),
                        user.bbsUid, user.imJiGuangPassword, code + " " + message,
                        String.valueOf(loginAttempts), "");
                if (code == 0) {
                    loginAttempts = 0;
                    // Others see the forum name in their chat lists.
                    if (!TextUtils.equals(getMyInfo().getNickname(), user.bbsUserName)) {
                        updateNickname(user.bbsUserName, new BasicCallback() {
                            @Override
                            public void gotResult(int code, String message) {
                            }
                        });
                    }
                    EventPoster.postTag("JpushImNotice");
                } else if (code == USER_NOT_EXIST) {
                    JMessageClient.register(user.bbsUid, user.imJiGuangPassword, new BasicCallback() {
                        @Override
                        public void gotResult(int code, String message) {
                            if (code == 0 && loginAttempts < MAX_LOGIN_ATTEMPTS) {
                                loginJIM();
                            }
                        }
                    });
                } else if (loginAttempts < MAX_LOGIN_ATTEMPTS) {
                    loginJIM();
                }
            }
        });
    }

    public static void logout() {
        JMessageClient.logout();
    }

    /**
     * keepSetting: the user switched private chat off; only the IM session ends.
     */
    public static void logout(boolean keepSetting) {
        logout();
    }

    /**
     * The signed-in IM user, or null while not connected.
     */
    public static UserInfo getMyInfo() {
        return JMessageClient.getMyInfo();
    }

    /**
     * The IM events (sign-out elsewhere, new messages) go to the activity's onEvent methods.
     */
    public static void registerReceiver(BaseActivity activity) {
        JMessageClient.registerEventReceiver(activity);
    }

    public static void unregisterReceiver(BaseActivity activity) {
        JMessageClient.unRegisterEventReceiver(activity);
    }

    /**
     * Loads a user's space (user/userSpace) for a chat opened from a link or code.
     */
    public static void getUserSpace(String uid, ResultConsumer<Result> consumer) {
        ApiClient.getApi().requestAppActionWithParams("user", "userSpace", RequestParams.buildParams("spaceUid", uid))
                .compose(RxSchedulers.<Result>applySchedulers())
                .doOnNext(consumer)
                .subscribe(new NoOpSubscriber<Result>());
    }

    /**
     * Opens the private chat with the user (the conversation is made when missing).
     */
    public static void openChat(Context context, String uid, String name) {
        if (getMyInfo() == null) {
            LogUtil.logMessage("openChat " + uid + " " + name + ": IM not connected");
            ToastUtil.show("私聊服务正在连接...");
            return;
        }
        context.startActivity(ChatActivity.newIntent(context, uid, name));
    }

    /**
     * After a friend is removed, the conversation with that user is deleted.
     */
    public static void saveAccount(String uid) {
        JMessageClient.deleteSingleConversation(uid);
        EventPoster.postTag("JpushImNotice");
    }

    /**
     * After a friend is added: the chat lists are told to refresh.
     */
    public static void updateUserInfo(UserInfoWrapper friend) {
        EventPoster.postTag("JpushImNotice");
    }

    /**
     * Copies the forum gender ("F" or "M") to the IM profile.
     */
    public static void syncGender() {
        UserInfo info = getMyInfo();
        if (info == null) {
            return;
        }
        String gender = AppState.getUserData().bbsUserGender;
        info.setGender("F".equals(gender) ? UserInfo.Gender.female
                : "M".equals(gender) ? UserInfo.Gender.male : UserInfo.Gender.unknown);
        JMessageClient.updateMyInfo(UserInfo.Field.gender, info, new BasicCallback() {
            @Override
            public void gotResult(int code, String message) {
                LogUtil.logMessage("syncGender " + code + " " + message);
            }
        });
    }

    public static void updateNickname(String nickname, BasicCallback callback) {
        UserInfo info = getMyInfo();
        if (info == null) {
            callback.gotResult(-1, "IM not connected");
            return;
        }
        info.setNickname(nickname);
        JMessageClient.updateMyInfo(UserInfo.Field.nickname, info, callback);
    }

    public static void updateAvatar(File avatar, BasicCallback callback) {
        JMessageClient.updateUserAvatar(avatar, callback);
    }
}
