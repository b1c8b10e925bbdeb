/* Stand-in for the JMessage IM SDK's MessageDirect (closed SDK, not served): whether a message was sent or
 * received by the signed-in user. */
package cn.jpush.im.android.api.enums;

public enum MessageDirect {
    send, receive
}
