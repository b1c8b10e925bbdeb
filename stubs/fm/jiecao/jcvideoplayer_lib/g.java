/* Stand-in for the JieCao video player library: g (obfuscated) is the media manager. It plays one URL at a time
 * for one player view through a PlayerControl (the project's SystemOrIjkPlayer) and passes the player's events
 * back to that view on the main thread. */
package fm.jiecao.jcvideoplayer_lib;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class g implements PlayerCallback {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlayerControl player;
    private JCVideoPlayerStandard view;

    /** 0 system MediaPlayer, 1 ijkplayer. */
    protected int playerType() {
        return c_2.g;
    }

    /** Releases any earlier player and prepares url for view; the view hears onPrepared/onCompletion/onError. */
    void prepare(JCVideoPlayerStandard playerView, String url, Map<String, String> headers, boolean looping,
                 SurfaceTexture surfaceTexture) {
        f();
        view = playerView;
        PlayerConfig.url = url;
        PlayerConfig.headers = headers;
        PlayerConfig.looping = looping;
        PlayerConfig.surfaceTexture = surfaceTexture;
        PlayerConfig.setCallback(this);
        player = new SystemOrIjkPlayer(playerType());
        try {
            player.prepare();
        } catch (Exception e) {
            onError(1, 0);
        }
    }

    boolean isPlayingFor(JCVideoPlayerStandard playerView) {
        return view == playerView && player != null;
    }

    void start() {
        if (player != null) {
            player.start();
        }
    }

    void pause() {
        if (player != null) {
            player.pause();
        }
    }

    /** isPlaying */
    public boolean e() {
        return player != null && player.isPlaying();
    }

    /** Releases the player; its view goes back to the normal state. */
    public void f() {
        JCVideoPlayerStandard last = view;
        view = null;
        if (player != null) {
            player.release();
            player = null;
        }
        if (last != null) {
            last.onReleased();
        }
    }

    private void post(final Runnable event) {
        final PlayerControl current = player;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // events of a player released meanwhile are dropped
                if (current == player && view != null) {
                    event.run();
                }
            }
        });
    }

    @Override
    public void onPrepared() {
        post(new Runnable() {
            @Override
            public void run() {
                view.onPrepared();
            }
        });
    }

    @Override
    public void onCompletion() {
        post(new Runnable() {
            @Override
            public void run() {
                view.onAutoCompletion();
            }
        });
    }

    @Override
    public boolean onError(final int what, final int extra) {
        post(new Runnable() {
            @Override
            public void run() {
                view.onError(what, extra);
            }
        });
        return true;
    }

    @Override
    public boolean onInfo(int what, int extra) {
        return false;
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }
}
