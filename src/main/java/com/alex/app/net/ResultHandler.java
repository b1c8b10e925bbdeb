/*
 * Turns a Result's action into UI feedback. must_login opens the login screen,
 * operate_prompt_success shows a toast, forbid shows a toast or a confirm dialog, and any other
 * action does nothing. handleResult and handleResultAutoBack both end in handleResultWithListener,
 * and the auto-back path adds a click listener that finishes the activity.
 */
package com.alex.app.net;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.alex.app.util.DialogUtils;
import com.alex.app.util.ToastUtil;
import com.alex.e.activity.user.LoginActivity;
import com.alex.e.base.BaseActivity;
import com.alex.e.bean.misc.Result;

public class ResultHandler {
    public static void handleResult(Context context, Result result) {
        handleResultAutoBack(context, result, false);
    }

    public static void handleResultAutoBack(final Context context, Result result, boolean isfinish) {
        if (result != null) {
            // With is_auto_back set to 1, the listener closes the context if it is a BaseActivity
            // and does nothing otherwise. Any other value passes no listener.
            if (result.is_auto_back == 1) {
                handleResultWithListener(context, result, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (context != null) {
                            if (context instanceof BaseActivity) {
                                ((BaseActivity) context).finish();
                            }
                        }
                    }
                }, isfinish);
            } else {
                handleResultWithListener(context, result, null, isfinish);
            }
        }
    }

    public static void handleResultWithListener(Context context, Result result, DialogInterface.OnClickListener
            listener, boolean isfinish) {
        // result must be non-null here. The context is cast to BaseActivity so that LoginActivity
        // can be started for a result with request code 10001.
        if (TextUtils.equals(result.action, "must_login")) {
            Intent intent = LoginActivity.newIntent(context);
            ((BaseActivity) context).startActivityForResult(intent, 10001);
        } else if (TextUtils.equals(result.action, "operate_prompt_success") || TextUtils.equals(result.action,
                "forbid")) {
            if (TextUtils.equals(result.action, "operate_prompt_success")) {
                // isfinish chooses ToastUtil.showFinish with the context; otherwise a toast is
                // shown for show_time.
                if (isfinish) {
                    ToastUtil.showFinish(context, result.value, true);
                } else {
                    ToastUtil.show(result.value, result.show_time, true);
                }

            } else if (TextUtils.equals(result.action, "forbid")) {
                // is_show_button 0 gives a toast that carries the listener. Any other value
                // cancels a visible toast and shows a confirm dialog when there is a context, and
                // falls back to the toast when there is none.
                if (result.is_show_button == 0) {
                    ToastUtil.show(result.value, result.show_time, false, listener);
                } else {
                    if (context != null) {
                        ToastUtil.cancel();
                        DialogUtils.showConfirm(context, result.value, listener);
                    } else {
                        ToastUtil.show(result.value, result.show_time, false, listener);
                    }
                }

            }
        }
    }

}
