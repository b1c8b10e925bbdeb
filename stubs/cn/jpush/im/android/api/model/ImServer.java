/* Part of the stand-in for the JMessage IM SDK (closed SDK, not served): the in-memory IM service the real SDK
 * reaches over the network, shared by every user of the stand-in in this JVM: registered accounts, the signed-in
 * user, each user's single-chat conversations, uploaded media, and the messages sent to a user who is not signed
 * in, delivered at that user's next sign-in. JMessageClient and the SDK helpers call it. */
package cn.jpush.im.android.api.model;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import cn.jpush.im.android.api.content.CompoundContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.subcontent.UploadObject;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.android.internal.MessageRef;
import cn.jpush.im.android.utils.CallbackHelper;

/**
 * Keeps accounts, conversations and undelivered messages in static fields of this JVM, so they
 * last only as long as the process, and one user at a time is signed in. The JMessage service
 * instead keeps these on its servers and reaches devices over the network. Media are not uploaded
 * here: send maps each media id to the sender's local path, and mediaPath answers that path.
 */
public final class ImServer {

    public static final int OK = 0;
    public static final int USER_NOT_EXIST = 801003;
    public static final int WRONG_PASSWORD = 801004;
    public static final int USER_EXIST = 898001;
    public static final int TARGET_NOT_EXIST = 898002;
    public static final int INVALID_PARAMETER = 871301;

    private static final class Account {
        final String password;
        final UserInfo info;
        final Map<String, Conversation> conversations = new HashMap<>();
        final List<Message> undelivered = new ArrayList<>();

        Account(String password, UserInfo info) {
            this.password = password;
            this.info = info;
        }
    }

    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, String> media = new HashMap<>();
    private static Account current;
    private static String token;
    private static String openTarget;
    private static Context context;
    private static long lastUserId = 10000;
    private static long lastServerMessageId;

    private ImServer() {
    }

    public static String describe(int code) {
        switch (code) {
            case OK:
                return "Success";
            case USER_NOT_EXIST:
                return "user not exist";
            case WRONG_PASSWORD:
                return "invalid password";
            case USER_EXIST:
                return "user exist";
            case TARGET_NOT_EXIST:
                return "target user not exist";
            case INVALID_PARAMETER:
                return "invalid parameter";
            case CallbackHelper.NOT_LOGGED_IN:
                return "user not logged in";
            default:
                return "error " + code;
        }
    }

    public static synchronized void init(Context appContext) {
        context = appContext;
    }

    public static synchronized Context context() {
        return context;
    }

    public static synchronized int register(String username, String password) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            return INVALID_PARAMETER;
        }
        if (accounts.containsKey(username)) {
            return USER_EXIST;
        }
        accounts.put(username, new Account(password, new UserInfo(++lastUserId, username)));
        return OK;
    }

    public static synchronized int login(String username, String password) {
        Account account = username == null ? null : accounts.get(username);
        if (account == null) {
            return USER_NOT_EXIST;
        }
        if (!account.password.equals(password)) {
            return WRONG_PASSWORD;
        }
        current = account;
        token = UUID.randomUUID().toString();
        openTarget = null;
        return OK;
    }

    public static synchronized void logout() {
        current = null;
        token = null;
        openTarget = null;
    }

    public static synchronized UserInfo myInfo() {
        return current == null ? null : current.info;
    }

    /** The session token of the signed-in user, or null. */
    public static synchronized String token() {
        return token;
    }

    public static synchronized UserInfo userInfo(String username) {
        Account account = username == null ? null : accounts.get(username);
        return account == null ? null : account.info;
    }

    /** A user that never registered still has a name to show. */
    static synchronized UserInfo targetInfo(String username) {
        UserInfo info = userInfo(username);
        return info != null ? info : new UserInfo(0, username);
    }

    public static synchronized void setAvatar(String path) {
        if (current != null) {
            current.info.avatarPath = path;
        }
    }

    /** Copies the field (or all of them) from info to the signed-in user. */
    public static synchronized void updateMyInfo(UserInfo.Field field, UserInfo info) {
        UserInfo me = current.info;
        if (me == info) {
            return;
        }
        if (field == UserInfo.Field.nickname || field == UserInfo.Field.all) {
            me.setNickname(info.getNickname());
        }
        if (field == UserInfo.Field.signature || field == UserInfo.Field.all) {
            me.setSignature(info.getSignature());
        }
        if (field == UserInfo.Field.gender || field == UserInfo.Field.all) {
            me.setGender(info.getGender());
        }
    }

    /** The signed-in user's conversations, latest message first. */
    public static synchronized List<Conversation> conversations() {
        List<Conversation> list = new ArrayList<>();
        if (current != null) {
            list.addAll(current.conversations.values());
            list.sort((a, b) -> Long.compare(b.getLastMsgDate(), a.getLastMsgDate()));
        }
        return list;
    }

    public static synchronized Conversation conversation(String username) {
        return current == null ? null : current.conversations.get(username);
    }

    static synchronized Conversation createConversation(String username) {
        if (current == null || TextUtils.isEmpty(username)) {
            return null;
        }
        Account me = current;
        return me.conversations.computeIfAbsent(username, k -> new Conversation(me.info.getUserName(), k));
    }

    public static synchronized boolean deleteConversation(String username) {
        return current != null && current.conversations.remove(username) != null;
    }

    public static synchronized int allUnreadCount() {
        int count = 0;
        for (Conversation conversation : conversations()) {
            count += conversation.getUnReadMsgCnt();
        }
        return count;
    }

    /** Messages that arrive in the open conversation are not counted as unread. */
    public static synchronized void openConversation(String username) {
        openTarget = username;
    }

    static Message createSendMessage(Conversation conversation, MessageContent content) {
        UserInfo from;
        synchronized (ImServer.class) {
            from = accounts.get(conversation.owner).info;
        }
        Message message = new MessageRef(conversation.nextId(), conversation.targetId, from, MessageDirect.send,
                MessageStatus.created, content, System.currentTimeMillis());
        conversation.add(message);
        return message;
    }

    /** The local path of uploaded media, or null. */
    public static synchronized String mediaPath(String mediaId) {
        return media.get(mediaId);
    }

    /**
     * Sends a message of the signed-in user: a copy lands in the target's conversation with the sender. The
     * message's send-complete callback gets the result; a copy reaching the signed-in user is delivered at once.
     */
    public static void send(Message message) {
        int code;
        Message arrived = null;
        synchronized (ImServer.class) {
            Account to = accounts.get(message.targetId);
            if (current == null || message.fromUser != current.info) {
                code = CallbackHelper.NOT_LOGGED_IN;
            } else if (message.direct != MessageDirect.send) {
                code = INVALID_PARAMETER;
            } else if (to == null) {
                code = TARGET_NOT_EXIST;
            } else {
                arrived = deliverCopy(message, to);
                code = OK;
            }
            if (message.direct == MessageDirect.send) {
                message.status = code == OK ? MessageStatus.send_success : MessageStatus.send_fail;
            }
            if (arrived != null && to != current) {
                to.undelivered.add(arrived);
                arrived = null;
            }
        }
        CallbackHelper.invokeCallback(message.onSendCompleteCallback, code, describe(code));
        if (arrived != null) {
            deliver(arrived);
        }
    }

    private static Message deliverCopy(Message message, Account to) {
        MessageContent content = message.content;
        if (content instanceof CompoundContent) {
            // Upload: the media stay where they are and are found again by their media id.
            for (UploadObject object : ((CompoundContent) content).ObjectsNeedUpload()) {
                if (object.media_id != null) {
                    media.put(object.media_id, object.local_path);
                }
            }
            ((CompoundContent) content).setUploadFinish(true);
        }
        MessageContent copy = (MessageContent) content.clone();
        if (copy instanceof CompoundContent) {
            ((CompoundContent) copy).clearLocalInfosWhenSend();
        }
        String from = current.info.getUserName();
        Conversation conversation = to.conversations.computeIfAbsent(from, k -> new Conversation(message.targetId, k));
        MessageRef received = new MessageRef(conversation.nextId(), from, current.info, MessageDirect.receive,
                MessageStatus.receive_success, copy, message.createTime);
        message.serverMessageId = ++lastServerMessageId;
        received.serverMessageId = message.serverMessageId;
        conversation.add(received);
        if (!(to == current && from.equals(openTarget))) {
            synchronized (conversation) {
                conversation.unreadCount++;
            }
        }
        return received;
    }

    /** Delivers the messages that reached the signed-in user while signed out. */
    public static void deliverUndelivered() {
        List<Message> list;
        synchronized (ImServer.class) {
            if (current == null) {
                return;
            }
            list = new ArrayList<>(current.undelivered);
            current.undelivered.clear();
        }
        for (Message message : list) {
            deliver(message);
        }
    }

    private static void deliver(Message message) {
        MessageContent content = message.content;
        if (content instanceof CompoundContent && ((CompoundContent) content).needAutoDownloadWhenReceived()) {
            ((CompoundContent) content).autoDownloadWhenMsgReceived((MessageRef) message, null);
        }
        EventBus.getDefault().post(new MessageEvent(message));
    }
}
