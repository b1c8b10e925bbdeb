/*
 * Umeng notification-click activity that takes the "extra" value out of the message body JSON and
 * rebroadcasts it to NotificationClickReceiver as JPUSH_MSG.
 */
package com.alex.e.activity.misc;

import android.content.Intent;
import android.os.Bundle;

import com.alex.e.R;
import com.alex.e.component.NotificationClickReceiver;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.umeng.message.UmengNotifyClickActivity;

/**
 * 小米推送
 */
public class MipushTestActivity extends UmengNotifyClickActivity {
    private static String TAG = MipushTestActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_list_head);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        LogUtil.logMessage("onMessage "+body);
        String jpushNews = JsonUtil.getString(body, "extra");
        // The explicit target class means only NotificationClickReceiver gets this broadcast.
        Intent mIntent = new Intent(this, NotificationClickReceiver.class);
        mIntent.putExtra("JPUSH_MSG", jpushNews);
        sendBroadcast(mIntent);
        // Finished right after the broadcast; the activity only relays the click.
        finish();
    }
}
