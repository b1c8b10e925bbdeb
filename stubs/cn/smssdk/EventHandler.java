/* Stand-in for SMSSDK's EventHandler (closed SDK, not served): receives the results of SMSSDK requests. */
package cn.smssdk;

public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
