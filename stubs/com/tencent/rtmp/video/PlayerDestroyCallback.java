/* Stand-in for the Tencent LiteAV SDK's green-screen player destroy callback (closed SDK, not
 * served): once the player is gone the filter's video is no longer playing. */
package com.tencent.rtmp.video;

final class PlayerDestroyCallback implements VideoPlayer.VideoPlayerDestroyListener {
    final BeautyFilter filter;

    PlayerDestroyCallback(BeautyFilter filter) {
        this.filter = filter;
    }

    @Override
    public void onVideoPlayerDestroy() {
        filter.mPlaying = false;
    }
}
