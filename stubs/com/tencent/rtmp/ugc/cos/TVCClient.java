/* Stand-in for the Tencent UGC SDK's upload client (closed SDK, not served) and its cloud: on the
 * main looper it reports the video's bytes as sent in two halves, then success with an id from a
 * counter and URLs for the video and cover files it was given, built from the system property
 * stub.video.baseUrl (base/id/name) or, without it, the files' own file:// URLs. The cloud keeps the
 * bytes of both by the id, where the app's server reads them (uploaded). A missing video file, or a
 * missing signature, fails instead. */
package com.tencent.rtmp.ugc.cos;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TVCClient {
    public static final int ERR_NO_SIGNATURE = 1001;
    public static final int ERR_FILE_NOT_FOUND = 1002;

    private static int lastVideoId;
    /** The cloud: by video id, the bytes of the video and of its cover (null without one). */
    private static final Map<String, byte[][]> uploads = new ConcurrentHashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String signature;
    private boolean cancelled;

    public TVCClient(String signature) {
        this.signature = signature;
    }

    public void uploadVideo(final String videoPath, final String coverPath, final TVCUploadListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) return;
                File video = videoPath == null ? null : new File(videoPath);
                if (TextUtils.isEmpty(signature)) {
                    listener.onFailed(ERR_NO_SIGNATURE, "signature is empty");
                    return;
                }
                if (video == null || !video.isFile()) {
                    listener.onFailed(ERR_FILE_NOT_FOUND, "video file not found: " + videoPath);
                    return;
                }
                long total = video.length();
                listener.onProgress(total / 2, total);
                listener.onProgress(total, total);
                String videoId = String.valueOf(nextVideoId());
                File cover = coverPath == null ? null : new File(coverPath);
                String coverURL = cover != null && cover.isFile() ? urlOf(videoId, cover) : "";
                uploads.put(videoId, new byte[][]{read(video), coverURL.isEmpty() ? null : read(cover)});
                listener.onSucess(videoId, urlOf(videoId, video), coverURL);
            }
        });
    }

    public void cancel() {
        cancelled = true;
    }

    /** The video's and cover's bytes uploaded under a video id, or null when none was. */
    public static byte[][] uploaded(String videoId) {
        return uploads.get(videoId);
    }

    private static byte[] read(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }

    private static synchronized int nextVideoId() {
        return ++lastVideoId;
    }

    private static String urlOf(String videoId, File file) {
        String base = System.getProperty("stub.video.baseUrl");
        if (TextUtils.isEmpty(base)) return Uri.fromFile(file).toString();
        return (base.endsWith("/") ? base : base + "/") + videoId + "/" + file.getName();
    }
}
