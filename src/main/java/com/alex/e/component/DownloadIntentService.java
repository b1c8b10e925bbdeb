/*
 * Downloads a file to a folder and, when asked, shows progress in a notification and then starts
 * the installer. start clears the download folder and sends an intent; onHandleIntent unpacks it
 * and calls startDownload, which posts the first notification and passes on to downloadApk.
 * downloadApk maps the response body through saveResponse with RxSchedulers.ioToMain applied, then
 * either shows the install notification or calls showFailure. The notification fields and
 * lastNotifyTime are shared by these steps, and every notice uses id 1, so each one replaces the
 * one before.
 */
package com.alex.e.component;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import okhttp3.ResponseBody;

import com.alex.app.misc.ValueSubscriber;
import com.alex.app.net.ApiClient;
import com.alex.app.util.AppHelper;
import com.alex.app.util.FileUtils;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ToastUtil;

import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DownloadIntentService extends IntentService {


    /**
     * Set only when isSendNotification is true; every use below sits behind the same flag, so they
     * stay null otherwise.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Millisecond time of the last progress update; it starts at 0, so the first update with
     * progress above 0 passes the one-second gate.
     */
    private long lastNotifyTime;

    private static final String ACTION_DOWNLOAD_APK = "com.alex.e.component.action.DownloadAPK";

    /**
     * PARAM1 carries the target folder, PARAM2 the URL and PARAM3 the file name.
     */
    private static final String EXTRA_PARAM1 = "PARAM1";
    private static final String EXTRA_PARAM2 = "PARAM2";
    private static final String EXTRA_PARAM3 = "PARAM3";
    private static final String EXTRA_ISSENDNOTIFICATION = "EXTRA_ISSENDNOTIFICATION";

    public DownloadIntentService() {
        super("DownloadIntentService");
    }

    public static void start(Context context, String downloadFilePath, String downloadUrl, String fileNane, boolean isSendNotification) {
        // Runs on the caller's thread before the intent is sent, so the folder is cleared before
        // the new file is written.
        FileUtils.clearDownloadDir();
        Intent intent = new Intent(context, DownloadIntentService.class);
        intent.setAction(ACTION_DOWNLOAD_APK);
        intent.putExtra(EXTRA_PARAM1, downloadFilePath);
        intent.putExtra(EXTRA_PARAM2, downloadUrl);
        intent.putExtra(EXTRA_PARAM3, fileNane);
        intent.putExtra(EXTRA_ISSENDNOTIFICATION, isSendNotification);
        context.startService(intent);
    }

    private void startDownload(String downloadFilePath, String downloadUrl, String name, boolean isSendNotification) {
        if (isSendNotification) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationBuilder = AppHelper.buildNotification(this, notificationManager, 0, null);
            // Starts at 0 of 100 as a determinate bar; saveResponse switches it to indeterminate
            // if the length is unknown.
            notificationBuilder.setProgress(100, 0, false);
            // An empty intent serves as the tap action until the download ends, when the install
            // intent replaces it.
            Intent notificationIntent = new Intent();
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            notificationBuilder.setContentIntent(contentIntent);
            notificationManager.notify(1, notificationBuilder.build());
        }
        downloadApk(downloadFilePath, downloadUrl, name, isSendNotification);
    }

    private void downloadApk(final String downloadFilePath, String downloadUrl, final String fileName, final boolean isSendNotification) {
        // The map step writes the whole body to disk and turns it into the saved path, so next
        // gets a path and onError covers network and other failures.
        ApiClient.getApi().downloadFile(downloadUrl).map(new Function<ResponseBody, String>() {
            @Override
            public String apply(ResponseBody response) throws Exception {
                return saveResponse(response, downloadFilePath, fileName, isSendNotification);
            }
        }).compose(RxSchedulers.ioToMain()).subscribe(new ValueSubscriber<String>() {
            @Override
            public void next(String saveFilePath) {
                // saveResponse returns null on failure; RxJava 2 turns a null map result into an
                // error, so that case arrives in onError and also ends in showFailure.
                if (TextUtils.isEmpty(saveFilePath)) {
                    showFailure(isSendNotification);
                } else {
                    File file = new File(saveFilePath);
                    // Without notifications a successful download shows nothing and starts no
                    // installer.
                    if (isSendNotification) {
                        // Setting max 0 removes the progress bar once done.
                        notificationBuilder.setProgress(0, 0, false);
                        notificationBuilder.setContentText("下载完成");
                        notificationBuilder.setAutoCancel(true);
                        PendingIntent contentIntent = PendingIntent.getActivity(DownloadIntentService.this, 0,
                                FileUtils.createInstallIntent(getApplicationContext(), false, file), PendingIntent.FLAG_UPDATE_CURRENT);
                        notificationBuilder.setContentIntent(contentIntent);
                        Notification notification = notificationBuilder.build();
                        // Assigning flags replaces every flag build() set, leaving only
                        // auto-cancel.
                        notification.flags = Notification.FLAG_AUTO_CANCEL;
                        notificationManager.notify(1, notification);
                        // Opens the installer right away, besides the notification tap that offers
                        // the same file.
                        startActivity(FileUtils.createInstallIntent(getApplicationContext(), true, file));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showFailure(isSendNotification);
            }
        });
    }

    /**
     * Streams the body into downloadFilePath/fileName in 10 KB chunks and returns the absolute
     * path, or null if any IOException occurs, even one from closing a stream. Progress is sumByte
     * * 100 / totalByte in long arithmetic: with a length of 2,000,000 bytes, 500,000 bytes read
     * gives 25.
     */
    public String saveResponse(ResponseBody response, String downloadFilePath, String fileName, boolean isSendNotification) {
        String saveFilePath = null;
        try {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                File file = new File(downloadFilePath);
                // The mkdirs result is not checked; if the folder can't be made, the
                // FileOutputStream below throws and the method returns null.
                if (!file.exists()) {
                    file.mkdirs();
                }
                File target = new File(file.getAbsolutePath(), fileName);
                byte[] fileReader = new byte[10 * 1024];
                // OkHttp reports -1 when the length is unknown, so any value of 0 or less switches
                // to an indeterminate bar.
                long totalByte = response.contentLength();
                if (isSendNotification && totalByte <= 0) {
                    notificationBuilder.setProgress(0, 0, true);
                    Notification notification = notificationBuilder.build();
                    // FLAG_NO_CLEAR keeps the notification from being swiped away while the
                    // download runs.
                    notification.flags = Notification.FLAG_NO_CLEAR;
                    notificationManager.notify(1, notification);
                }
                int read;
                long sumByte = 0;
                inputStream = response.byteStream();
                outputStream = new FileOutputStream(target);
                while (true) {
                    read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                    sumByte += read;
                    // With an unknown length progress stays 0, so the update branch below never
                    // runs and the indeterminate bar stays.
                    final int progress = totalByte > 0 ? (int) (sumByte * 100 / totalByte) : 0;
                    if (isSendNotification) {
                        if (progress > 0 && progress <= 100) {
                            // Updates at most once per second, after more than 1000 ms since the
                            // last one, so a fast download doesn't post a notice for every chunk.
                            if ((System.currentTimeMillis() - lastNotifyTime) > 1000) {
                                notificationBuilder.setContentText("下载进度：" + progress + "%");
                                notificationBuilder.setProgress(100, progress, false);
                                Notification notification = notificationBuilder.build();
                                notification.flags = Notification.FLAG_NO_CLEAR;
                                notificationManager.notify(1, notification);
                                lastNotifyTime = System.currentTimeMillis();
                            }
                        }
                    }
                }
                outputStream.flush();
                // Set only after the loop reaches end of stream, so a partial write never returns
                // a path.
                saveFilePath = target.getAbsolutePath();
            } catch (IOException e) {
                // 写入失败时返回 null
                saveFilePath = null;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            // 关闭流失败时同样视为下载失败
            saveFilePath = null;
        }
        return saveFilePath;
    }

    /**
     * Does nothing without notifications, not even the toast.
     */
    void showFailure(boolean isSendNotification) {
        if (isSendNotification) {
            notificationBuilder.setProgress(0, 0, false);
            notificationBuilder.setContentText("下载失败");
            notificationManager.notify(1, notificationBuilder.build());
            ToastUtil.show("下载失败");
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or any other action is ignored.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_DOWNLOAD_APK.equals(action)) {
                final String param1 = intent.getStringExtra(EXTRA_PARAM1);
                final String param2 = intent.getStringExtra(EXTRA_PARAM2);
                // Falls back to "e0575.apk" when the name extra is missing or empty.
                final String param3 = TextUtils.isEmpty(intent.getStringExtra(EXTRA_PARAM3)) ? "e0575.apk" : intent.getStringExtra(EXTRA_PARAM3);
                // Defaults to showing notifications when the extra is absent.
                final boolean param4 = intent.getBooleanExtra(EXTRA_ISSENDNOTIFICATION, true);
                startDownload(param1, param2, param3, param4);
            }
        }
    }


}
