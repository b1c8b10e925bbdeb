/* Stand-in for the JMessage IM SDK's MediaDownloader (closed SDK, not served): fetches the media of a received
 * message; the in-memory IM keeps uploaded media where they lie on this machine, found by media id. */
package cn.jpush.im.android.utils.download;

import java.io.File;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.model.ImServer;
import cn.jpush.im.android.internal.MessageRef;
import cn.jpush.im.android.utils.CallbackHelper;

public class MediaDownloader {

    public static class DownloadParams {
        public long crc32;
        public String hash;
    }

    public void downloadFile(MessageRef msg, String mediaId, DownloadParams params,
                             DownloadCompletionCallback callback) {
        download(mediaId, callback);
    }

    public void downloadThumb(MessageRef msg, String mediaId, DownloadParams params,
                              DownloadCompletionCallback callback) {
        download(mediaId, callback);
    }

    private static void download(String mediaId, DownloadCompletionCallback callback) {
        String path = ImServer.mediaPath(mediaId);
        File file = path == null ? null : new File(path);
        if (file != null && file.isFile()) {
            callback.onComplete(0, "Success", file);
        } else {
            callback.onComplete(CallbackHelper.FILE_NOT_FOUND, "file not found", null);
        }
    }
}
