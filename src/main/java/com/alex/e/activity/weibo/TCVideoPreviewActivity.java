/*
 * Previews a recorded video full screen, with its cover image placed over the player. The cover
 * hides once the player is prepared or the user taps to play, and it shows again when playback
 * ends. A tap on the screen pauses a playing video, or hides the cover and starts playback
 * otherwise. Playback pauses in onPause and stops in onDestroy.
 */
package com.alex.e.activity.weibo;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.alex.app.util.ImageUtils;
import com.alex.e.base.BaseActivity;

/**
 * Plays back a recorded video before it is published: extra "path" is the video, "coverpath" its
 * cover, shown until playback starts. A tap pauses or resumes; the end shows the cover again. The
 * screen is built in code.
 */
public class TCVideoPreviewActivity extends BaseActivity {
    private VideoView videoView;
    private ImageView coverView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("path");
        String coverPath = getIntent().getStringExtra("coverpath");

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        coverView = new ImageView(this);
        coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The cover is added after the video, so it is drawn on top of the player.
        root.addView(coverView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        // Without a cover path the image view stays empty, but it is still laid over the video
        // until playback is prepared.
        if (!TextUtils.isEmpty(coverPath)) ImageUtils.loadImage(coverPath, coverView);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Hides the cover once the player is ready, so the first frames are not hidden.
                coverView.setVisibility(View.GONE);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Shows the cover again at the end, so the screen does not stay on the last frame.
                coverView.setVisibility(View.VISIBLE);
            }
        });
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    // Starting again also hides the cover, which matters after playback has ended
                    // and the cover is showing.
                    coverView.setVisibility(View.GONE);
                    videoView.start();
                }
            }
        });
        // With no path nothing plays, and the cover stays on screen.
        if (!TextUtils.isEmpty(path)) {
            videoView.setVideoPath(path);
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The video is paused when the screen goes to the background. It does not restart on
        // return until the user taps.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // Releases the player before the activity goes away.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
