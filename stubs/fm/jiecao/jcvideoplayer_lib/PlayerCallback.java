/* Stand-in for the JieCao video player library: PlayerCallback, the player events SystemOrIjkPlayer hands on. */
package fm.jiecao.jcvideoplayer_lib;

public interface PlayerCallback {
    void onPrepared();

    void onCompletion();

    void onBufferingUpdate(int percent);

    void onSeekComplete();

    boolean onError(int what, int extra);

    boolean onInfo(int what, int extra);

    void onVideoSizeChanged(int width, int height);
}
