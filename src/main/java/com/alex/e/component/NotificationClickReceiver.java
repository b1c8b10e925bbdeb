/*
 * Handles a tap on a notification posted by NewMessageReceiver: it parses the PushMessage from the
 * JPUSH_MSG extra and either passes it to the current activity or starts MainActivity with the raw
 * JSON as PUSH_MSG_DATA.
 */
package com.alex.e.component;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alex.e.activity.main.MainActivity;
import com.alex.e.bean.misc.PushMessage;
import com.alex.location.PushMessageListener;
import com.alex.app.misc.AppManager;
import com.alex.app.util.JsonUtil;

/**
 * 类说明：接收notification被点击的广播
 */

public class NotificationClickReceiver extends BroadcastReceiver {


    public NotificationClickReceiver() {

    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Intents without the extra, or whose JSON doesn't parse, are ignored.
        if (intent.hasExtra("JPUSH_MSG")) {
            final String strJPushBundle = intent.getStringExtra("JPUSH_MSG");
            final PushMessage mPushMessage = JsonUtil.parseObject(strJPushBundle, PushMessage.class);
            if (null != mPushMessage) {

                Activity ca = AppManager.getInstance().currentActivity();

                // A listener activity in a background app is brought to the front first, so that
                // the foreground check below can route the message to it.
                if (ca != null && ca instanceof PushMessageListener && !AppManager.isAppInForeground(context)) {
                    AppManager.bringAppToFront(context);
                }

                // Whether this check passes right after bringAppToFront depends on AppManager; if
                // it fails, MainActivity is started instead.
                if (ca != null && ca instanceof PushMessageListener && AppManager.isAppInForeground(context)) {
                    ((PushMessageListener) ca).onReceived(mPushMessage, false);
                } else {
                    Intent i = new Intent();
                    i.setClass(context, MainActivity.class);
                    // NEW_TASK is needed from a receiver; SINGLE_TOP reuses a MainActivity already
                    // on top rather than stacking a new one.
                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("PUSH_MSG_DATA", strJPushBundle);
                    context.startActivity(i);
                }
            }
        }
    }


}
