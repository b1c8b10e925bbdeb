/* Stand-in for the JMessage IM SDK's FrameAvailableTask (closed SDK, not served): only its base URL of the IM's
 * HTTP API is used; the stand-in IM lives in memory and has no HTTP API, so it is empty. */
package cn.jpush.im.android;

public class FrameAvailableTask {

    public static String baseUrl = "";
}
