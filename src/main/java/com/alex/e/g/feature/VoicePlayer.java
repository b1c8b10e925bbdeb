package com.alex.e.g.feature;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.alex.e.R;
import com.alex.app.misc.AudioPlayer;

/**
 * AudioPlayer for playing voices.
 */

public class VoicePlayer {
    /**
     * The positions that records the current audio playing.
     */
    private int playingPosition;

    /**
     * View that displays the voice.
     */
    private ImageView voiceView;

    /**
     * Object that handles the audio playing.
     */
    private AudioPlayer player;

    /**
     * Release the player if not null.
     */
    public void stopPlayer() {
        if (player != null) {
            player.release();
        }
    }

    /**
     * Play method that initiates if not currently playing one or resume playing.
     * If there's an existing one playing, stop it and resume with the newly provided.
     *
     * @param position the position of the audio
     * @param voicePath the path to play the audio
     * @param voiceAnim the image that displays the voice
     * @param updateListener listener that listens to the play progress
     */
    public void play(int position, String voicePath, ImageView voiceAnim, AudioPlayer.ProgressListener updateListener, AudioPlayer.PlayStateListener playStateListener) {
        // The player is created lazily on first use and then reused.
        if (player == null) {
            player = new AudioPlayer();
        }

        // here handles cases when there's an existing one already playing
        if (player.isPlaying()) {
            // Tapping the item that is already playing stops it, so play toggles. -1 marks that
            // nothing is playing.
            if (playingPosition == position) {
                // handles playing the same voice as the one playing
                player.stop();
                playingPosition = -1;
            } else {
                // stop and reset the voice currently playing
                player.stop();
                // This resets the previous item's view, because voiceView is only replaced further
                // down.
                resetVoiceAnimation();
                playingPosition = position;
                player.downloadAndPlay(voicePath);
            }
        } else {
            // when there's no voice playing, simply play the voice at this position
            playingPosition = position;
            player.downloadAndPlay(voicePath);
        }

        // Kept so that a later stop or switch can reset this item's animation.
        voiceView = voiceAnim;
        // configure the progress & playstatelistener here
        player.setProgressListener(updateListener);
        player.setPlayStateListener(playStateListener);
    }

    /**
     * Stops the voice currently playing and revert the view playing voice animation.
     */
    public void stopVoice() {
        // playingPosition is reset only if something was playing. The animation is reset in either
        // case.
        if (player != null && player.isPlaying()) {
            player.stop();
            playingPosition = -1;
        }

        resetVoiceAnimation();
    }

    /**
     * Reverts the view playing voice animation to default background.
     */
    public void resetVoiceAnimation() {
        if (voiceView != null) {
            AnimationDrawable anim = (AnimationDrawable) voiceView.getBackground();
            if (anim != null && anim.isRunning()) {
                // setBackgroundResource does nothing when given the same non-zero id again.
                // Clearing to 0 first makes the next call load a fresh drawable, which drops the
                // running animation.
                voiceView.setBackgroundResource(0);
                voiceView.setBackgroundResource(R.drawable.anim_voice_playing);
            }
        }
    }

    /**
     * Return the number indicating the playing position
     */
    public int getPlayingPosition() {
        return playingPosition;
    }
}
