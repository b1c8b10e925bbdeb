/*
 * Does the same as the platform WebView listener, but for the smtt SDK's DownloadListener
 * interface: downloads with an APK or octet-stream MIME type and an http or https URL are opened
 * with an ACTION_VIEW intent from the held activity.
 */
package com.alex.e.component;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.DownloadListener;

public class TbsApkDownloadListener implements DownloadListener {

    Activity activity;

    public TbsApkDownloadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {
        // The comparison is exact, so a MIME type with parameters or a different case does not
        // match and the call does nothing.
        if (mimetype.equals("application/vnd.android.package-archive") || mimetype.equals("application/octet-stream")) {
            if (url.startsWith("http")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Skipped when no activity was given.
                if (activity != null) activity.startActivity(intent);
            }
        }
    }

}
