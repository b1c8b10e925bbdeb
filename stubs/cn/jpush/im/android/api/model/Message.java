/* Stand-in for the JMessage IM SDK's Message (closed SDK, not served): a message of a single-chat conversation,
 * as the signed-in user sees it (the in-memory IM makes MessageRef instances). */
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.api.BasicCallback;

public abstract class Message {

    protected final int id;
    protected final String targetId;
    protected final UserInfo fromUser;
    protected final MessageDirect direct;
    protected final long createTime;
    protected long serverMessageId;
    protected MessageStatus status;
    protected MessageContent content;
    protected BasicCallback onSendCompleteCallback;

    protected Message(int id, String targetId, UserInfo fromUser, MessageDirect direct, MessageStatus status,
                      MessageContent content, long createTime) {
        this.id = id;
        this.targetId = targetId;
        this.fromUser = fromUser;
        this.direct = direct;
        this.status = status;
        this.content = content;
        this.createTime = createTime;
    }

    /** The id of the message inside its conversation. */
    public int getId() {
        return id;
    }

    /** 0 until the message was sent. */
    public long getServerMessageId() {
        return serverMessageId;
    }

    public MessageContent getContent() {
        return content;
    }

    public ContentType getContentType() {
        return content.getContentType();
    }

    public MessageDirect getDirect() {
        return direct;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    /** The user name of the other side of the conversation. */
    public String getTargetID() {
        return targetId;
    }

    /** The UserInfo of the other side of the conversation. */
    public Object getTargetInfo() {
        return ImServer.targetInfo(targetId);
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        this.onSendCompleteCallback = callback;
    }
}
