/* Stand-in for the JMessage IM SDK's JMessageClient (closed SDK, not served): the entry of a small working IM kept
 * in memory and shared by the users of the stand-in in this JVM (see ImServer): register and sign in with user
 * name and password, user info, single-chat conversations, text/image/voice messages, unread counts, and events
 * (MessageEvent...) posted to the receivers registered here, i.e. on the SDK's EventBus. */
package cn.jpush.im.android.api;

import android.content.Context;

import java.io.File;
import java.util.List;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.ImServer;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.android.utils.CallbackHelper;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {

    private static boolean debugMode;
    private static int notificationFlag = 7;

    public static void init(Context context, boolean msgRoaming) {
        ImServer.init(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** How new messages are notified (sound, vibration, light bits); kept for getNotificationFlag. */
    public static void setNotificationFlag(int flag) {
        notificationFlag = flag;
    }

    public static int getNotificationFlag() {
        return notificationFlag;
    }

    public static void register(String username, String password, BasicCallback callback) {
        int code = ImServer.register(username, password);
        CallbackHelper.invokeCallback(callback, code, ImServer.describe(code));
    }

    /** Messages sent to the user while signed out are delivered after the callback. */
    public static void login(String username, String password, BasicCallback callback) {
        int code = ImServer.login(username, password);
        CallbackHelper.invokeCallback(callback, code, ImServer.describe(code));
        if (code == ImServer.OK) {
            ImServer.deliverUndelivered();
        }
    }

    public static void logout() {
        ImServer.logout();
    }

    /** The signed-in user, or null. */
    public static UserInfo getMyInfo() {
        return ImServer.myInfo();
    }

    public static void getUserInfo(String username, GetUserInfoCallback callback) {
        UserInfo info = ImServer.userInfo(username);
        int code = info != null ? ImServer.OK : ImServer.USER_NOT_EXIST;
        CallbackHelper.invokeCallback(callback, code, ImServer.describe(code), info);
    }

    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        if (CallbackHelper.checkReadyState("updateMyInfo", callback)) {
            ImServer.updateMyInfo(field, info);
            CallbackHelper.invokeCallback(callback, ImServer.OK, ImServer.describe(ImServer.OK));
        }
    }

    public static void updateUserAvatar(File avatar, BasicCallback callback) {
        if (CallbackHelper.checkReadyState("updateUserAvatar", callback)) {
            if (avatar == null || !avatar.isFile()) {
                CallbackHelper.invokeCallback(callback, CallbackHelper.FILE_NOT_FOUND, "file not found");
                return;
            }
            ImServer.setAvatar(avatar.getAbsolutePath());
            CallbackHelper.invokeCallback(callback, ImServer.OK, ImServer.describe(ImServer.OK));
        }
    }

    /** The signed-in user's conversations, latest message first. */
    public static List<Conversation> getConversationList() {
        return ImServer.conversations();
    }

    /** The signed-in user's conversation with that user, or null. */
    public static Conversation getSingleConversation(String username) {
        return ImServer.conversation(username);
    }

    public static boolean deleteSingleConversation(String username) {
        return ImServer.deleteConversation(username);
    }

    public static int getAllUnReadMsgCount() {
        return ImServer.allUnreadCount();
    }

    /** While a conversation is entered, messages arriving in it are not counted as unread. */
    public static void enterSingleConversation(String username) {
        ImServer.openConversation(username);
    }

    public static void exitConversation() {
        ImServer.openConversation(null);
    }

    /** Sends a message made by Conversation.createSendMessage; its send-complete callback gets the result. */
    public static void sendMessage(Message message) {
        ImServer.send(message);
    }

    /** The receiver's public onEvent(X) / onEventMainThread(X) methods get the IM events (and other posts). */
    public static void registerEventReceiver(Object receiver) {
        EventBus.getDefault().register(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        EventBus.getDefault().unregister(receiver);
    }
}
