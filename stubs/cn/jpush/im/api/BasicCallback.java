/* Stand-in for the JMessage IM SDK's BasicCallback (closed SDK, not served): the result of an IM call,
 * a response code (0 = success) and its description. */
package cn.jpush.im.api;

public abstract class BasicCallback {

    public abstract void gotResult(int responseCode, String responseMessage);
}
