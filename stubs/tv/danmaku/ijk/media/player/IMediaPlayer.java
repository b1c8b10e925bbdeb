/* Stand-in for ijkplayer's IMediaPlayer (native player, not served from Maven Central): the
 * player interface and its listeners. */
package tv.danmaku.ijk.media.player;

/**
 * The stub declares only these methods, whereas ijkplayer's IMediaPlayer also declares data
 * source, surface and listener setters.
 */
public interface IMediaPlayer {
    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    void prepareAsync();

    void start();

    void pause();

    void seekTo(long msec);

    void release();

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();
}
