/* Stand-in for the JMessage IM SDK's MessageRef (closed SDK, not served): the message objects the in-memory IM
 * hands out; content classes update status and content through it. */
package cn.jpush.im.android.internal;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

public class MessageRef extends Message {

    public MessageRef(int id, String targetId, UserInfo fromUser, MessageDirect direct, MessageStatus status,
                      MessageContent content, long createTime) {
        super(id, targetId, fromUser, direct, status, content, createTime);
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }
}
