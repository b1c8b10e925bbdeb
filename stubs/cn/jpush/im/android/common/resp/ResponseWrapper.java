/* Stand-in for the JMessage IM SDK's ResponseWrapper (closed SDK, not served): an HTTP answer, code and body. */
package cn.jpush.im.android.common.resp;

public class ResponseWrapper {

    public final int responseCode;
    public final String responseContent;

    public ResponseWrapper(int responseCode, String responseContent) {
        this.responseCode = responseCode;
        this.responseContent = responseContent;
    }
}
