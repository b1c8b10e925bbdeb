/* Stand-in for the JMessage IM SDK's MessageStatus (closed SDK, not served): the state of a message. */
package cn.jpush.im.android.api.enums;

public enum MessageStatus {
    created, send_success, send_fail, receive_success, receive_fail
}
