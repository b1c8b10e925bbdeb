/* Stand-in for the JMessage IM SDK's RequestCallback (closed SDK, not served): the result of a request that
 * answers a value. */
package cn.jpush.im.android.api.callback;

public abstract class RequestCallback<T> {

    public abstract void gotResult(int responseCode, String responseMessage, T result);
}
