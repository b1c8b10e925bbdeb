/* Stand-in for the Tencent LiteAV SDK's VideoPlayer (closed SDK, not served): plays a video file
 * into a texture. No decoder, so no frames arrive: start succeeds for an existing file, and stop
 * tells the destroy listener the player is gone. */
package com.tencent.rtmp.video;

import android.content.Context;
import android.graphics.SurfaceTexture;

import java.io.File;

public class VideoPlayer {
    public interface VideoPlayerDestroyListener {
        void onVideoPlayerDestroy();
    }

    public static class VideoPlayerOptions {
        public Context context;
        public String path;
        public int textureId;
        public boolean loop;
        public SurfaceTexture.OnFrameAvailableListener frameListener;
        public VideoPlayerDestroyListener destroyListener;
    }

    private VideoPlayerOptions options;

    public boolean start(VideoPlayerOptions options) {
        stop();
        if (options.path == null || !new File(options.path).isFile()) return false;
        this.options = options;
        return true;
    }

    public void stop() {
        if (options == null) return;
        VideoPlayerDestroyListener listener = options.destroyListener;
        options = null;
        if (listener != null) listener.onVideoPlayerDestroy();
    }
}
