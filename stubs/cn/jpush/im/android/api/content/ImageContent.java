/* Stand-in for the JMessage IM SDK's ImageContent (closed SDK, not served): an image message; sender and receiver
 * share the local file, as both run in this JVM. */
package cn.jpush.im.android.api.content;

import java.io.File;
import java.io.FileNotFoundException;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Message;

public class ImageContent extends MessageContent {

    private final String localPath;

    public ImageContent(File image) throws FileNotFoundException {
        if (image == null || !image.isFile()) {
            throw new FileNotFoundException("image file not found");
        }
        this.localPath = image.getAbsolutePath();
        this.contentType = ContentType.image;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getLocalThumbnailPath() {
        return localPath;
    }

    public void downloadOriginImage(Message msg, DownloadCompletionCallback callback) {
        answerLocalFile(localPath, callback);
    }
}
