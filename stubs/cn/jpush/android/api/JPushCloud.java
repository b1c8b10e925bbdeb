/* Stand-in for the JPush push cloud and the SDK's service that takes its messages (closed SDK, not served): a
 * custom message the app's server pushes to an alias reaches the device whose alias it is (the one set with
 * JPushInterface.setAliasAndTags; null reaches every device), and the service hands it to the app as the broadcast
 * cn.jpush.android.intent.MESSAGE_RECEIVED, the text in the extra cn.jpush.android.MESSAGE, to the receivers of the
 * app's package. While push is stopped (JPushInterface.stopPush) nothing is delivered. */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public final class JPushCloud {

    private JPushCloud() {
    }

    /** Pushes a custom message to alias; true when this device took it. */
    public static boolean push(Context context, String alias, String message) {
        if (JPushInterface.isPushStopped(context) || (alias != null && !alias.equals(JPushInterface.alias))) {
            return false;
        }
        Intent intent = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra("cn.jpush.android.MESSAGE", message);
        context.sendBroadcast(intent);
        return true;
    }
}
