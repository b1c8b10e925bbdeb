/*
 * Wraps a JcLivePlayer in a FrameLayout with overlay controls: a title, a bottom bar (pause icon,
 * viewer count, live-type label, fullscreen), a notice box and a foreground layer with a start
 * button. setStatus records the live status, and setPlaying and isPlayable only act while that
 * status is not 0. play, pause and togglePlay change the player and the icons together, and track
 * progress in the started and playing flags. Shown controls hide themselves after 5 seconds
 * through an Rx timer. release() disposes that timer, and all taps go through onClick.
 */
package com.alex.e.view.video;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.transition.TransitionManager;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.net.EmptyConsumer;
import com.alex.app.util.EventTracker;
import com.alex.e.view.ty.TyImageView;
import com.alex.e.view.ty.TyTextView;
import com.flyco.roundview.RoundTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class LivePlayerWrapper extends FrameLayout implements View.OnClickListener {

    private JcLivePlayer player;

    private TextView titleView;

    private LinearLayout bottomLayout;
    private TyImageView pauseButton;
    private TyTextView peopleNumberView;
    private TyTextView liveTypeView;
    private TyImageView fullscreenButton;

    private LinearLayout noticeLayout;
    private TextView noticeText;
    private RoundTextView noticeButton;

    private View foregroundLayout;
    private View foregroundStartButton;
    /**
     * True after hideControls and false after showControls; toggleControls and the auto-hide timer
     * read it to pick a direction.
     */
    private boolean controlsHidden;
    /**
     * Set by play and cleared by setStatus(0); while false, toggleControls ignores taps, so
     * controls cannot be shown before the first play.
     */
    private boolean started;

    /**
     * Defaults to 0, so setPlaying does nothing until setStatus has been called with another
     * value.
     */
    private int liveStatus;
    /**
     * Set true by play and by togglePlay, even when togglePlay turns the player off, and false
     * only by pause; one of the three conditions checked by isPlayable.
     */
    private boolean playing;

    /**
     * Pending auto-hide subscription; at most one is live because showControls and hideControls
     * cancel it first.
     */
    private Disposable hideTimer;

    public LivePlayerWrapper(@NonNull Context context) {
        super(context);
        initViews();
    }

    public LivePlayerWrapper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LivePlayerWrapper(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Dim overlay colour that pause and setStatus(0) put on the foreground layer; noticeButton
     * clicks and statuses 1, 2 and 3 clear it again.
     */
    private int getTransparentBackgroundColor() {
        return ContextCompat.getColor(getContext(), R.color.black_alpha_60);
    }

    private void initViews() {
        // Inflated without attaching, so the views can be looked up and wired before addView at
        // the end of this method.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_live_player, this, false);
        player = (JcLivePlayer) view.findViewById(R.id.videoPlayer);
        titleView = (TextView)view.findViewById(R.id.liveTitle);

        bottomLayout = (LinearLayout)view.findViewById(R.id.liveVideoBottom);
        pauseButton = (TyImageView) view.findViewById(R.id.buttonPause);
        liveTypeView = (TyTextView) view.findViewById(R.id.liveType);
        peopleNumberView = (TyTextView) view.findViewById(R.id.numberPeople);
        fullscreenButton = (TyImageView) view.findViewById(R.id.zoomFullscreen);

        noticeLayout = (LinearLayout) view.findViewById(R.id.noticeLayout);
        noticeText = (TextView) view.findViewById(R.id.noticeMsg);
        noticeButton = (RoundTextView) view.findViewById(R.id.noticeButton);

        foregroundLayout = view.findViewById(R.id.foregroundLayout);
        foregroundStartButton = view.findViewById(R.id.foregroundStartButton);

        foregroundStartButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        noticeButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);

        foregroundLayout.setOnClickListener(this);

        // Starts with every overlay control hidden and the flags in their hidden state.
        hideControls();
        addView(view);
    }

    private void hideControls() {
        // Animates the visibility changes that follow within this container.
        TransitionManager.beginDelayedTransition(this);
        bottomLayout.setVisibility(View.GONE);
        // INVISIBLE rather than GONE, so the title keeps its space while hidden.
        titleView.setVisibility(View.INVISIBLE);
        foregroundStartButton.setVisibility(View.GONE);
        noticeLayout.setVisibility(View.GONE);
        controlsHidden = true;
        // Drops any pending auto-hide so a stale timer cannot toggle the controls later.
        cancelHideTimer();
    }

    private void showControls() {
        TransitionManager.beginDelayedTransition(this);
        bottomLayout.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        controlsHidden = false;
        // Selecting the title lets a TextView set to marquee ellipsizing scroll its text.
        titleView.setSelected(true);

        // Replaces any earlier timer, so the 5 seconds always count from the latest show.
        cancelHideTimer();
        // hide the controls again after 5 seconds
        hideTimer = Observable.timer(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EmptyConsumer<Long>() {
                    @Override
                    public void accept(Long o) throws Exception {
                        super.accept(o);
                        // Checked because toggleControls would show the controls again if they
                        // were already hidden by other means.
                        if (!controlsHidden) toggleControls();
                    }
                });
    }

    /**
     * hideControls runs first to clear the notice box and start button; showControls then brings
     * back the bar and title and arms the auto-hide.
     */
    private void play() {
        playing = true;
        hideControls();
        showPauseButton();
        started = true;
        player.startToggle();
        showControls();
    }

    /**
     * Does not touch the player. The notice box is shown after hideControls, because hideControls
     * sets it to GONE, and it keeps whatever text and button state were set last.
     */
    public void pause() {
        playing = false;
        hideControls();
        noticeLayout.setVisibility(View.VISIBLE);
        foregroundLayout.setBackgroundColor(getTransparentBackgroundColor());
    }

    private void showStartButton() {
        foregroundStartButton.setVisibility(View.VISIBLE);
        pauseButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
    }

    private void showPauseButton() {
        foregroundStartButton.setVisibility(View.GONE);
        pauseButton.setImageResource(R.drawable.ic_pause_black_24dp);
    }

    /**
     * Reads the player's toggle before flipping it: when it is on, the player is about to turn
     * off, so the start button shows. For example, on → start button visible, then switchToggle.
     */
    private void togglePlay() {
        playing = true;
        if (player.getToggleOn()) {
            showStartButton();
        } else {
            showPauseButton();
        }
        player.switchToggle();
    }

    /**
     * Only disposes the auto-hide timer; the player itself keeps running.
     */
    public void release() {
        cancelHideTimer();
    }

    /**
     * Status 1 is labelled live now, 0 not started, 2 replay and 3 ended. Any other value only
     * reaches the player and liveStatus.
     */
    public void setStatus(int status, String startTime) {
        player.setLiveStatus(status);
        liveStatus = status;
        if (status == 1) {
            liveTypeView.setText("正在直播");
            foregroundLayout.setBackground(null);
        } else if (status == 0) {
            // Hiding first resets controlsHidden and the timer before the notice box is forced
            // visible below.
            hideControls();
            liveTypeView.setText("尚未开始");
            noticeText.setText("直播还未开始，开始时间: "+ startTime);

            // With started false, taps on the overlay stop toggling the controls until play runs
            // again.
            started = false;
            foregroundLayout.setBackgroundColor(getTransparentBackgroundColor());
            // No button in the not-started notice, so the user cannot start playback from it.
            noticeButton.setVisibility(View.GONE);
            noticeLayout.setVisibility(View.VISIBLE);
        } else if (status == 2) {
            liveTypeView.setText("回播");
            foregroundLayout.setBackground(null);
        } else if (status == 3) {
            liveTypeView.setText("结束");
            foregroundLayout.setBackground(null);
        }
    }

    public void setUp(String videoPath, String imagePath) {
        // The player takes the thumbnail first and the video path second, the reverse of this
        // method's parameters.
        player.setUpWithThumb(imagePath, videoPath);
    }

    public void setPlaying(boolean playing) {
        // Ignored while the status is 0, including before any setStatus call.
        if (liveStatus != 0) {
            if (playing) {
                play();
            } else {
                pause();
            }
        }
    }

    /**
     * Does nothing when no timer was ever started or the last one already fired or was disposed.
     */
    protected void cancelHideTimer() {
        if (hideTimer != null && !hideTimer.isDisposed()) {
            hideTimer.dispose();
        }
    }

    /**
     * Does nothing until play has run; after that each call flips between shown and hidden.
     */
    public void toggleControls() {
        if (started) {
            if (controlsHidden) {
                showControls();
            } else {
                hideControls();
            }
        }
    }

    /**
     * Resets the icon and stops the player's toggle, but leaves the playing and started flags
     * unchanged.
     */
    public void resetToStart() {
        showStartButton();
        player.stopToggle();
    }

    public void stopPlayback() {
        // stopLiveIfPlaying runs only while isPlayable() holds. stopToggle and stopMedia always run.
        if (isPlayable()) {
            player.stopLiveIfPlaying();
        }
        player.stopToggle();
        player.stopMedia();
    }

    public void resume() {
        // togglePlay flips the player from whatever toggle state it is in, so this turns playback
        // on only when the toggle is currently off.
        if (isPlayable()) {
            togglePlay();
        }
    }

    protected boolean isPlayable() {
        // All three conditions must hold: a player exists, the status is not 0 and the last call
        // among play, pause and togglePlay was not pause.
        return player != null && liveStatus != 0 && playing;
    }

    public void releasePlayer() {
        if (player != null) player.stopMedia();
    }

    public boolean isPlayerPlaying() {
        return player.stopLive();
    }

    @Override
    public void onClick(View v) {
        // foregroundLayout is the only other registered view, so the default branch handles taps
        // on the overlay background.
        switch (v.getId()) {
            case R.id.noticeButton:
                // Removes the dim layer that pause or setStatus(0) left behind before playback
                // restarts.
                foregroundLayout.setBackground(null);
                play();
                break;
            case R.id.foregroundStartButton:
                togglePlay();
                break;
            case R.id.buttonPause:
                togglePlay();
                break;
            case R.id.zoomFullscreen:
                player.toggleLive();
                // Records a fullscreen click event for analytics.
                EventTracker.onEvent(getContext(), "fullscreen_click", "直播全屏点击");
                break;
            default:
                toggleControls();
                break;
        }
    }

    /** The notice box with the network error; its button starts playing again. */
    public void showNoNetwork() {
        // pause shows the notice box and dims the view first, then the text and the visible button
        // turn it into the network-error prompt.
        pause();
        noticeText.setText("当前网络不可用，请检查网络情况");
        noticeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Number form of the viewer count; the String overload below sets already formatted text.
     */
    public void setClickNum(int number){
        peopleNumberView.setText(String.valueOf(number));
    }

    public void setClickNum(String number){
        peopleNumberView.setText(number);
    }

    public void setLiveTitle(String title) {
        titleView.setText(title);
    }
}
