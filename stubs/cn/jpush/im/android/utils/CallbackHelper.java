/* Stand-in for the JMessage IM SDK's CallbackHelper (closed SDK, not served): state checks before a call, and the
 * delivery of results to the SDK's callback types on the main looper. */
package cn.jpush.im.android.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.ImServer;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public class CallbackHelper {

    public static final int NOT_LOGGED_IN = 871300;
    public static final int NOT_INITIALIZED = 871308;
    public static final int FILE_NOT_FOUND = 871312;

    /** True once JMessageClient.init ran; otherwise the callback gets an error. */
    public static boolean checkInitialState(String method, Object callback) {
        if (ImServer.context() != null) {
            return true;
        }
        invokeCallback(callback, NOT_INITIALIZED, method + ": sdk not initialized");
        return false;
    }

    /** True when initialised and a user is signed in; otherwise the callback gets an error. */
    public static boolean checkReadyState(String method, Object callback) {
        if (!checkInitialState(method, callback)) {
            return false;
        }
        if (ImServer.myInfo() != null) {
            return true;
        }
        invokeCallback(callback, NOT_LOGGED_IN, method + ": " + ImServer.describe(NOT_LOGGED_IN));
        return false;
    }

    /** Calls the callback (none: nothing) with the code, description and result, on the main looper. */
    public static void invokeCallback(final Object callback, final int code, final String desc,
                                      final Object... results) {
        if (callback == null) {
            return;
        }
        final Object result = results.length > 0 ? results[0] : null;
        Runnable call = () -> {
            if (callback instanceof BasicCallback) {
                ((BasicCallback) callback).gotResult(code, desc);
            } else if (callback instanceof DownloadCompletionCallback) {
                ((DownloadCompletionCallback) callback).onComplete(code, desc, (File) result);
            } else if (callback instanceof GetUserInfoCallback) {
                ((GetUserInfoCallback) callback).gotResult(code, desc, (UserInfo) result);
            } else if (callback instanceof RequestCallback) {
                @SuppressWarnings("unchecked")
                RequestCallback<Object> requestCallback = (RequestCallback<Object>) callback;
                requestCallback.gotResult(code, desc, result);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            new Handler(Looper.getMainLooper()).post(call);
        }
    }
}
