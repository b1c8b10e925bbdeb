/*
 * Opens web view downloads whose MIME type is an APK or generic binary stream by sending an
 * ACTION_VIEW intent for the URL from the held activity.
 */
package com.alex.e.component;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

public class ApkDownloadListener implements DownloadListener {

    Activity activity;

    public ApkDownloadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {
        // Only these two exact MIME strings pass, so text/html and the like are ignored; the http
        // prefix also admits https URLs.
        if (mimetype.equals("application/vnd.android.package-archive") || mimetype.equals("application/octet-stream")) {
            if (url.startsWith("http")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // When the activity is null the download is silently dropped.
                if (activity != null) activity.startActivity(intent);
            }
        }
    }

}
