/* Stand-in for ijkplayer's IjkMediaPlayer (native player, not served from Maven Central): decodes
 * nothing, but moves through the player states on the main looper and calls its listeners:
 * prepareAsync posts buffering 100% and onPrepared; start plays on the looper's clock for the
 * duration in the system property stub.video.durationMs (10 s by default), then calls
 * onCompletion, or starts over when looping; seekTo posts onSeekComplete. A player without a
 * data source reports an error on prepare. */
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    /** The error code reported when prepareAsync is called with no data source. */
    public static final int MEDIA_ERROR_NO_SOURCE = -10000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String dataSource;
    private boolean looping;
    private boolean prepared;
    private boolean playing;
    private boolean released;
    private long duration;
    private long position;
    private long startedAt;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (!playing) return;
            if (looping) {
                position = 0;
                startedAt = SystemClock.uptimeMillis();
                handler.postDelayed(this, duration);
                return;
            }
            playing = false;
            position = duration;
            if (onCompletionListener != null) onCompletionListener.onCompletion(IjkMediaPlayer.this);
        }
    };

    /**
     * Only the path is kept; the headers are dropped, whereas ijkplayer hands them to its native
     * player with the path.
     */
    public void setDataSource(String path, Map<String, String> headers) {
        dataSource = path;
    }

    /**
     * Ignored here, whereas ijkplayer passes each option on to its native player.
     */
    public void setOption(int category, String name, long value) {
    }

    public void setAudioStreamType(int streamType) {
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    /**
     * The surface is dropped and no frames are drawn, whereas ijkplayer renders video onto it.
     */
    public void setSurface(Surface surface) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released) return;
                if (dataSource == null || dataSource.isEmpty()) {
                    if (onErrorListener != null && !onErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_NO_SOURCE, 0)
                            && onCompletionListener != null) {
                        onCompletionListener.onCompletion(IjkMediaPlayer.this);
                    }
                    return;
                }
                // The duration comes from this system property rather than from the media, unlike
                // ijkplayer.
                duration = Long.parseLong(System.getProperty("stub.video.durationMs", "10000"));
                position = 0;
                prepared = true;
                if (onBufferingUpdateListener != null) onBufferingUpdateListener.onBufferingUpdate(IjkMediaPlayer.this, 100);
                if (onPreparedListener != null) onPreparedListener.onPrepared(IjkMediaPlayer.this);
            }
        });
    }

    @Override
    public void start() {
        if (!prepared || playing || released) return;
        if (position >= duration) position = 0;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(completion, duration - position);
    }

    @Override
    public void pause() {
        if (!playing) return;
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completion);
    }

    @Override
    public void seekTo(long msec) {
        if (!prepared || released) return;
        boolean wasPlaying = playing;
        pause();
        position = Math.max(0, Math.min(msec, duration));
        if (wasPlaying) start();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && onSeekCompleteListener != null) onSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
            }
        });
    }

    @Override
    public void release() {
        released = true;
        playing = false;
        prepared = false;
        // Unlike ijkplayer, no native resources are freed here; only this player's posted events
        // are dropped.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public long getCurrentPosition() {
        if (!playing) return position;
        return Math.min(duration, position + SystemClock.uptimeMillis() - startedAt);
    }

    @Override
    public long getDuration() {
        return prepared ? duration : 0;
    }
}
