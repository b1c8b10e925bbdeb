/*
 * Receives JPush broadcasts and turns custom messages into an in-app callback or a system
 * notification. onReceive skips registration intents and intents without extras, sends
 * MESSAGE_RECEIVED text to handleMessage, and opens MainActivity with the push extras on
 * NOTIFICATION_OPENED. handleMessage parses the JSON into a PushMessage; it hands the message to
 * the current activity when that activity implements PushMessageListener and the app is in the
 * foreground. Otherwise it posts a notification whose tap broadcasts to NotificationClickReceiver
 * with the message serialized again.
 */
package com.alex.e.component;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alex.e.activity.main.MainActivity;
import com.alex.e.bean.misc.PushMessage;
import com.alex.location.PushMessageListener;
import com.alex.app.misc.AppManager;
import com.alex.app.util.AppHelper;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;

/**
 * 极光推送消息接收器
 */
public class NewMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();

        // Registration intents and a null bundle skip every branch, including the unhandled-action
        // log.
        if (null != bundle && !"cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {

            if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                handleMessage(context, bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Intent popIntent = new Intent(context, MainActivity.class);
                popIntent.putExtras(bundle);
                // NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TOP
                // brings an existing MainActivity forward and closes the activities above it.
                popIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(popIntent);
            } else {
                LogUtil.logMessage("Unhandled intent - " + intent.getAction());
            }
        }
    }

    public void handleMessage(Context context, String text) {
        LogUtil.logMessage("text " + text);
        PushMessage message = JsonUtil.parseObject(text, PushMessage.class);
        // A null parse result drops the message without a notice or a callback.
        if (message != null) {

            Activity ca = AppManager.getInstance().currentActivity();

            if (ca != null && ca instanceof PushMessageListener && AppManager.isAppInForeground(context)) {
                LogUtil.logMessage("APP在前台");
                ((PushMessageListener) ca).onReceived(message, true);
            } else {
                LogUtil.logMessage("app 在后台");
                // Background messages of type webview_receive_push_messages are dropped with no
                // notification.
                if (!TextUtils.equals("webview_receive_push_messages", message.push_type)) {
                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    NotificationCompat.Builder builder = AppHelper.buildNotification(context, manager, 1, message.push_message, message);
                    Intent notifyIntent = new Intent(context, NotificationClickReceiver.class);
                    notifyIntent.putExtra("JPUSH_MSG", JsonUtil.toJson(message));
                    // Seconds since the epoch, used as both the PendingIntent request code and the
                    // notification id, so each message gets its own notification;
                    // 1,700,000,000,123 ms gives 1,700,000,000. Two messages in the same second
                    // share the id, and the later one replaces the earlier.
                    int requestCode = (int) (System.currentTimeMillis() / 1000);
                    PendingIntent contentIntent = PendingIntent.getBroadcast(context, requestCode,
                            notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                    builder.setContentIntent(contentIntent);
                    Notification notification = builder.build();

                    // For unread_message both statuses 1 give sound and vibration, vibration only
                    // gives vibrate, sound only gives sound, and any other pair leaves the
                    // defaults set by build(); every other type gets sound.
                    if (TextUtils.equals("unread_message", message.push_type)) {
                        if (message.sound_remind_status == 1 && message.vibrate_remind_status == 1) {
                            notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
                        } else if (message.sound_remind_status == 0 && message.vibrate_remind_status == 1) {
                            notification.defaults = Notification.DEFAULT_VIBRATE;
                        } else if (message.sound_remind_status == 1 && message.vibrate_remind_status == 0) {
                            notification.defaults = Notification.DEFAULT_SOUND;
                        }
                    } else {
                        notification.defaults = Notification.DEFAULT_SOUND;
                    }
                    // Assigning flags replaces every flag build() set, leaving only auto-cancel.
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    manager.notify(requestCode, notification);
                }
            }
        }
    }
}
