/* Stand-in for the JMessage IM SDK's ConversationType (closed SDK, not served): the stand-in has single chats only. */
package cn.jpush.im.android.api.enums;

public enum ConversationType {
    single
}
