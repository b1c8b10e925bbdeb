/* Stand-in for the JieCao video player library: PlayerConfig, what the next prepared player plays and whom it
 * tells (set by the media manager g before SystemOrIjkPlayer.prepare reads it). */
package fm.jiecao.jcvideoplayer_lib;

import android.graphics.SurfaceTexture;

import java.util.Map;

public class PlayerConfig {
    public static String url;
    public static Map<String, String> headers;
    public static boolean looping;
    public static SurfaceTexture surfaceTexture;
    private static PlayerCallback callback;

    public static PlayerCallback getCallback() {
        return callback;
    }

    public static void setCallback(PlayerCallback playerCallback) {
        callback = playerCallback;
    }
}
