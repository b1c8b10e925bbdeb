/* Stand-in for the JPush SDK's JPushInterface (closed SDK, not served): no push service here; it keeps what the app
 * sets (debug mode, alias and tags, whether push is stopped) and answers a registration id generated from the
 * package name, stable across runs. */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {

    private static boolean debugMode;
    private static String registrationId = "";
    private static boolean pushStopped;
    static String alias;
    private static Set<String> tags = Collections.emptySet();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        registrationId = UUID.nameUUIDFromBytes(("jpush:" + context.getPackageName()).getBytes())
                .toString().replace("-", "").substring(0, 19);
    }

    /** "" until init. */
    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    /** Usage statistics of the real SDK; nothing to count here. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void stopPush(Context context) {
        pushStopped = true;
    }

    public static void resumePush(Context context) {
        pushStopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return pushStopped;
    }

    /** Keeps alias and tags; the callback gets code 0 with them. */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        JPushInterface.tags = tags == null ? Collections.<String>emptySet() : new HashSet<>(tags);
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }
}
