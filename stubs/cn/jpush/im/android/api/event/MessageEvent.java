/* Stand-in for the JMessage IM SDK's MessageEvent (closed SDK, not served): posted to the event receivers when a
 * message reaches the signed-in user. */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class MessageEvent {

    private final Message message;

    public MessageEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
