/* Stand-in for the JCore SDK's JCoreInterface (closed SDK, not served): the time the push service reports, in
 * seconds; here this machine's clock. */
package cn.jiguang.api;

public class JCoreInterface {

    public static long getReportTime() {
        return System.currentTimeMillis() / 1000;
    }
}
