/* Stand-in for the JMessage IM SDK's NetworkChecker (closed SDK, not served): the signed-in user's id and session
 * token, and whether the device has a network. */
package cn.jpush.im.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.jpush.im.android.api.model.ImServer;
import cn.jpush.im.android.api.model.UserInfo;

public class NetworkChecker {

    /** The signed-in user's id, or 0. */
    public static long getUserId() {
        UserInfo me = ImServer.myInfo();
        return me == null ? 0 : me.getUserID();
    }

    /** The signed-in user's session token, or null. */
    public static String getToken() {
        return ImServer.token();
    }

    public static boolean isNetworkAvailable() {
        Context context = ImServer.context();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
