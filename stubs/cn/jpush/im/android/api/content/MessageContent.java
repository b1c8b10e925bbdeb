/* Stand-in for the JMessage IM SDK's MessageContent (closed SDK, not served): the base of every message content
 * (the project's TextContent and VideoContent extend it). */
package cn.jpush.im.android.api.content;

import java.io.File;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.internal.MessageRef;
import cn.jpush.im.android.utils.CallbackHelper;

public abstract class MessageContent implements Cloneable {

    protected ContentType contentType;

    public ContentType getContentType() {
        return contentType;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    protected void updateMessageStatus(Message msg, MessageStatus status) {
        ((MessageRef) msg).setStatus(status);
    }

    protected void updateMessageContent(Message msg, MessageContent content) {
        ((MessageRef) msg).setContent(content);
    }

    /** Media of image and voice messages stay on this machine: a download answers the local file. */
    static void answerLocalFile(String path, DownloadCompletionCallback callback) {
        File file = path == null ? null : new File(path);
        if (file != null && file.isFile()) {
            CallbackHelper.invokeCallback(callback, 0, "Success", file);
        } else {
            CallbackHelper.invokeCallback(callback, CallbackHelper.FILE_NOT_FOUND, "file not found");
        }
    }
}
