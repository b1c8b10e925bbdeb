/* Stand-in for the JMessage IM SDK's CompoundContent (closed SDK, not served): content with media that is
 * uploaded when sent and downloaded by the receiver (the project's VideoContent). */
package cn.jpush.im.android.api.content;

import java.util.List;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.content.subcontent.UploadObject;
import cn.jpush.im.android.internal.MessageRef;

public abstract class CompoundContent extends MessageContent {

    public abstract List<UploadObject> ObjectsNeedUpload();

    public abstract boolean needAutoDownloadWhenReceived();

    public abstract void autoDownloadWhenMsgReceived(MessageRef msg, DownloadCompletionCallback callback);

    public abstract boolean isUploadFinished();

    public abstract void setUploadFinish(boolean status);

    public abstract void clearLocalInfosWhenSend();
}
