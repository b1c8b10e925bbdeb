/*
 * Plays a video from the path passed in the arguments on a TextureView, looping, and asks the host
 * to finish when tapped. newInstance stores the path under "0". initViews reads it and asks the
 * activity to finish when it is empty; otherwise it creates the MediaPlayer and sizes the view to
 * the screen width at a 4:3 height. Playback starts only once the texture becomes available and is
 * wrapped in a Surface. The Surface is released when the texture is destroyed, the player is
 * paused in onStop and it is released in onDestroyView.
 */
package com.alex.e.fragment.weibo;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.e.base.BaseFragment;
import com.alex.app.util.ScreenUtils;

public class VideoPreviewFragment extends BaseFragment {

    @BindView(R.id.tx_video)
    TextureView mSurfaceView;
    private String videoUrl;
    private MediaPlayer player;
    private Surface mSurface;

    public static VideoPreviewFragment newInstance(String path) {
        VideoPreviewFragment fragment = new VideoPreviewFragment();
        Bundle args = new Bundle();
        args.putString("0", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        videoUrl = getArguments().getString("0");
        // Returning here leaves player null, which onStop and onDestroyView both check before
        // touching it.
        if (TextUtils.isEmpty(videoUrl)) {
            ((BaseFragment.FragmentListener) getActivity()).onStringResult("finish");
            return;
        }
        player = new MediaPlayer();
        // Height is three quarters of the width; for example, a 1080-pixel-wide screen gives 1080
        // * 3 / 4 = 810.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils
                .getScreenWidth() * 3 / 4);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        mSurfaceView.setLayoutParams(lp);
        mSurfaceView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // The player needs a Surface to render, so playback waits for this callback. Each
                // time the texture becomes available, the player is reset and starts again from
                // the beginning.
                mSurface = new Surface(surface);
                startPlayback(mSurface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // The Surface created from the texture is released here, and returning true lets
                // the TextureView release the SurfaceTexture.
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

    }

    @Override
    protected void loadData() {

    }

    @OnClick({R.id.rl_video_play_view})
    public void onClick() {
        ((BaseFragment.FragmentListener) getActivity()).onStringResult("finish");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vedio_play;
    }

    @Override
    public void onDestroyView() {
        // Stop is called only while playing. After release the field is nulled so later lifecycle
        // calls skip the player.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses on stop; onDestroyView stops and releases instead. Both skip when no player
        // exists; pausing and stopping skip when nothing is playing.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    private void startPlayback(Surface surface) {
        // reset comes first so the same player can be set up again each time a new texture
        // arrives. prepare is synchronous, so this thread waits until the source is ready. Any
        // exception during setup is swallowed and playback simply does not start.
        try {
            player.reset();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(videoUrl);
            player.setSurface(surface);
            player.setLooping(true);
            player.prepare();
            player.seekTo(0);
            player.start();
        } catch (Exception e) {

        }
    }
}
