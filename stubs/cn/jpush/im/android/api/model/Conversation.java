/* Stand-in for the JMessage IM SDK's Conversation (closed SDK, not served): a single chat of one user of the
 * in-memory IM with another, with its messages and unread count. */
package cn.jpush.im.android.api.model;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ConversationType;

public class Conversation {

    final String owner;
    final String targetId;
    final List<Message> messages = new ArrayList<>();
    int unreadCount;
    long lastMsgDate;
    private int lastId;

    Conversation(String owner, String targetId) {
        this.owner = owner;
        this.targetId = targetId;
    }

    /** The signed-in user's conversation with that user, made when missing; null when no one is signed in. */
    public static Conversation createSingleConversation(String username) {
        return ImServer.createConversation(username);
    }

    public ConversationType getType() {
        return ConversationType.single;
    }

    /** The user name of the other side. */
    public String getTargetId() {
        return targetId;
    }

    /** The UserInfo of the other side. */
    public Object getTargetInfo() {
        return ImServer.targetInfo(targetId);
    }

    /** The other side's nickname, or its user name. */
    public String getTitle() {
        return ImServer.targetInfo(targetId).getDisplayName();
    }

    public synchronized int getUnReadMsgCnt() {
        return unreadCount;
    }

    public synchronized boolean resetUnreadCount() {
        unreadCount = 0;
        return true;
    }

    public synchronized long getLastMsgDate() {
        return lastMsgDate;
    }

    public synchronized Message getLatestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** All messages, oldest first. */
    public synchronized List<Message> getAllMessage() {
        return new ArrayList<>(messages);
    }

    /** Up to limit messages, skipping the offset newest ones; oldest first. */
    public synchronized List<Message> getMessagesFromNewest(int offset, int limit) {
        int end = Math.max(0, messages.size() - Math.max(0, offset));
        return new ArrayList<>(messages.subList(Math.max(0, end - Math.max(0, limit)), end));
    }

    /** A message to the other side, kept in this conversation until JMessageClient.sendMessage sends it. */
    public Message createSendMessage(MessageContent content) {
        return ImServer.createSendMessage(this, content);
    }

    public Message createSendTextMessage(String text) {
        return createSendMessage(new TextContent(text));
    }

    public Message createSendImageMessage(File image) throws FileNotFoundException {
        return createSendMessage(new ImageContent(image));
    }

    public Message createSendVoiceMessage(File voice, int duration) throws FileNotFoundException {
        return createSendMessage(new VoiceContent(voice, duration));
    }

    synchronized int nextId() {
        return ++lastId;
    }

    synchronized void add(Message message) {
        messages.add(message);
        lastMsgDate = message.getCreateTime();
    }
}
