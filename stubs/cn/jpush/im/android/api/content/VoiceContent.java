/* Stand-in for the JMessage IM SDK's VoiceContent (closed SDK, not served): a voice message of a given length in
 * seconds; sender and receiver share the local file, as both run in this JVM. */
package cn.jpush.im.android.api.content;

import java.io.File;
import java.io.FileNotFoundException;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Message;

public class VoiceContent extends MessageContent {

    private final String localPath;
    private final int duration;

    public VoiceContent(File voice, int duration) throws FileNotFoundException {
        if (voice == null || !voice.isFile()) {
            throw new FileNotFoundException("voice file not found");
        }
        this.localPath = voice.getAbsolutePath();
        this.duration = duration;
        this.contentType = ContentType.voice;
    }

    public String getLocalPath() {
        return localPath;
    }

    public int getDuration() {
        return duration;
    }

    public void downloadVoiceFile(Message msg, DownloadCompletionCallback callback) {
        answerLocalFile(localPath, callback);
    }
}
