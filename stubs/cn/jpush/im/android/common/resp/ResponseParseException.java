/* Stand-in for the JMessage IM SDK's ResponseParseException (closed SDK, not served): no readable answer. */
package cn.jpush.im.android.common.resp;

public class ResponseParseException extends Exception {

    public ResponseParseException(String message) {
        super(message);
    }
}
