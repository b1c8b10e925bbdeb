/*
 * Wraps one MediaPlayer to play voice clips by URL and reports start, stop and playback position
 * to listeners. play hands the URL straight to the player. downloadAndPlay first copies the clip
 * into a cache folder under the external cache directory, runs that work through
 * RxSchedulers.applySchedulers, and then plays the local file; a file that already exists is
 * reused. While audio plays, progressUpdater reposts itself every 100 ms to report the current
 * position, and stop, onCompletion and release remove it. currentUrl names the clip in play and
 * goes back to an empty string when playback ends. release sets mediaPlayer to null, so the
 * instance can't be used after it.
 */
package com.alex.app.misc;

import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;

import com.alex.app.ApiUrls;
import com.alex.app.util.AppState;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ToastUtil;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class AudioPlayer implements MediaPlayer.OnCompletionListener {

    public interface ProgressListener {
        void onProgress(int position);
    }

    public interface PlayStateListener {
        void onStart();

        void onStop();
    }

    private MediaPlayer mediaPlayer;
    private PlayStateListener playStateListener;
    private ProgressListener progressListener;
    /**
     * Set only after start() succeeds and cleared on stop or completion, which lets isPlayingUrl
     * tell which clip is active.
     */
    private String currentUrl;

    /**
     * Created with no Looper argument, so it binds to the thread that builds the AudioPlayer, and
     * that thread must have a Looper. Progress callbacks run on that thread.
     */
    Handler handler = new Handler();
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying() && progressListener != null) {
                progressListener.onProgress(mediaPlayer.getCurrentPosition());
            }
            // Reposts unconditionally, so the loop keeps running while playback is paused or no
            // listener is set, until removeCallbacks stops it.
            handler.postDelayed(progressUpdater, 100);
        }
    };

    public AudioPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setPlayStateListener(PlayStateListener playStateListener) {
        this.playStateListener = playStateListener;
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public boolean isPlayingUrl(String url) {
        // TextUtils.equals treats two nulls as equal, and currentUrl starts as null.
        return TextUtils.equals(url, currentUrl) && mediaPlayer.isPlaying();
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void stop() {
        // Cleared even when nothing is playing. The stop, reset, onStop call and removal of the
        // progress loop happen only while the player is playing.
        currentUrl = "";
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            if (playStateListener != null) {
                playStateListener.onStop();
            }
            handler.removeCallbacks(progressUpdater);
        }
    }

    public void replacePlayStateListener(PlayStateListener listener) {
        // The outgoing listener is told to stop before the new one takes over, whether or not
        // audio is playing.
        if (playStateListener != null) {
            playStateListener.onStop();
        }
        playStateListener = listener;
    }

    public void play(String url) {
        try {
            // setDataSource needs an idle player. stop and onCompletion reset it for that reason,
            // and a failure here also resets it so the next call can start over. prepare() is
            // synchronous and blocks the calling thread.
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            mediaPlayer.start();
            currentUrl = url;
            if (playStateListener != null) {
                playStateListener.onStart();
            }
            // post rather than postDelayed gives an immediate first progress report.
            handler.post(progressUpdater);
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.reset();
        }
    }

    public void release() {
        handler.removeCallbacks(progressUpdater);
        playStateListener = null;
        progressListener = null;
        mediaPlayer.release();
        mediaPlayer = null;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // Returns the player to the idle state so it accepts a new data source, then ends progress
        // updates and notifies the listener as stop does.
        player.reset();
        handler.removeCallbacks(progressUpdater);
        currentUrl = "";
        if (playStateListener != null) {
            playStateListener.onStop();
        }
    }

    public void downloadAndPlay(final String voiceUrl) {
        Observable.just(voiceUrl).map(new Function() {
            @Override
            public Object apply(Object o) throws Exception {
                String url = (String) o;
                // The cache file name is the text after the last '/': for .../voice/abc.amr it is
                // abc.amr. With no '/', ToastUtil.show is called but execution continues with i =
                // -1, so the whole string becomes the name.
                int i = url.lastIndexOf("/");
                if (i == -1) {
                    ToastUtil.show("语音链接错误");
                }
                String voiceId = url.substring(i + 1, url.length());
                String localFilePath = AppState.getApplication().getExternalCacheDir() + ApiUrls.VOICE_CACHE_DIR;

                File file = new File(localFilePath);
                if (!file.exists()) {
                    file.mkdirs();
                }

                File localFile = new File(localFilePath, voiceId);
                // Downloads only when no cached file exists. A copy that fails is deleted, so a
                // partial file can't be picked up as a cached clip on a later call.
                if (!localFile.exists()) {
                    URL url1 = new URL(url);
                    InputStream inputStream = url1.openStream();
                    OutputStream outputStream;
                    // If the output file can't be opened, the input stream is closed before the
                    // exception is rethrown.
                    try {
                        outputStream = new FileOutputStream(localFile);
                    } catch (Exception e) {
                        inputStream.close();
                        throw e;
                    }
                    try {
                        byte[] bytes = new byte[1024];
                        int len = 0;
                        while ((len = inputStream.read(bytes)) != -1) {
                            outputStream.write(bytes, 0, len);
                        }
                        inputStream.close();
                        outputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        localFile.delete();
                        throw e;
                    } finally {
                        inputStream.close();
                        outputStream.close();
                    }
                }

                return localFile.toString();
            }
        }).compose(RxSchedulers.<Object>applySchedulers()).subscribe(new ValueSubscriber<String>() {
            @Override
            public void next(String localFile) {
                try {
                    // A failure here is only logged, and the player is not reset.
                    mediaPlayer.setDataSource(localFile);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    currentUrl = voiceUrl;
                    if (playStateListener != null) {
                        playStateListener.onStart();
                    }
                    handler.post(progressUpdater);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
