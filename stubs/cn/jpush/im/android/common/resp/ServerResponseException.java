/* Stand-in for the JMessage IM SDK's ServerResponseException (closed SDK, not served): a server answered with an
 * error status. */
package cn.jpush.im.android.common.resp;

public class ServerResponseException extends Exception {

    private final ResponseWrapper responseWrapper;

    public ServerResponseException(ResponseWrapper responseWrapper) {
        super("server answered " + responseWrapper.responseCode);
        this.responseWrapper = responseWrapper;
    }

    public ResponseWrapper getResponseWrapper() {
        return responseWrapper;
    }
}
