package com.alex.e.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.alex.e.view.popup.PopupCallback;

/**
 * The prompt asking the user to turn on notifications for the app. "去开启" opens the app's system
 * settings; either button, or cancelling, closes it and tells the callback.
 */
public class PushView {
    private final AlertDialog dialog;
    private PopupCallback callback;

    private PushView(final Context context) {
        dialog = new AlertDialog.Builder(context)
                .setTitle("开启消息通知")
                .setMessage("开启通知，第一时间收到回复、私信和活动消息")
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + context.getPackageName()));
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("以后再说", null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (callback != null) callback.onClosed();
            }
        });
    }

    /**
     * Builds the prompt and shows it at once. context must be an activity.
     */
    public static PushView create(Context context) {
        PushView view = new PushView(context);
        view.dialog.show();
        return view;
    }

    public void setCallback(PopupCallback callback) {
        this.callback = callback;
    }
}
