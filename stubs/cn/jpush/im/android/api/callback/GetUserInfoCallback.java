/* Stand-in for the JMessage IM SDK's GetUserInfoCallback (closed SDK, not served): the answer of
 * JMessageClient.getUserInfo. */
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.UserInfo;

public abstract class GetUserInfoCallback {

    public abstract void gotResult(int responseCode, String responseMessage, UserInfo info);
}
