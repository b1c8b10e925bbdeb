/*
 * Runs one recording session from tap to result, with onCreate reading the length bounds, building
 * the screen and wiring the recorder before any tap. The first tap on the button starts
 * TXUGCRecord and posts a ticker that feeds the elapsed time into onRecordProgress every 100 ms,
 * and the recorder can report progress through the same method. The recording, startTime and
 * elapsed fields are shared by the button, the ticker and the recorder callbacks, and showState
 * redraws from them after each change. A stop that passes the minimum ends the session, after
 * which onRecordComplete either returns the files to the caller or only shows a toast.
 */
package com.alex.e.activity.weibo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alex.app.util.ScreenUtils;
import com.alex.app.util.ToastUtil;
import com.alex.e.base.BaseActivity;
import com.tencent.rtmp.ugc.TXRecordCommon;
import com.tencent.rtmp.ugc.TXUGCRecord;

import java.io.File;
import java.util.Locale;

/**
 * Records a short video with the Tencent UGC recorder. Extras video_time_min_length and
 * video_time_max_length (seconds) bound the length: stopping earlier than the minimum is refused,
 * the maximum stops by itself. The result (RESULT_OK) carries path, coverPath and mDuration
 * (whole seconds, as text). The screen is built in code: a time label, the record button and a
 * cancel button.
 */
public class TCVideoRecordActivity extends BaseActivity implements TXRecordCommon.ITXVideoRecordListener {
    /**
     * Used when the extras are missing or inconsistent; see the clamping in onCreate.
     */
    private static final int DEFAULT_MIN_SECONDS = 2;
    private static final int DEFAULT_MAX_SECONDS = 30;

    private TXUGCRecord recorder;
    private TextView timeView;
    private TextView recordButton;
    private int minSeconds;
    private int maxSeconds;
    private boolean recording;
    private long startTime;
    private long elapsed;
    private final Handler handler = new Handler();
    /**
     * Measures time itself from startTime, so the label keeps moving even between recorder
     * callbacks; it stops rescheduling itself once recording is false.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!recording) return;
            onRecordProgress(SystemClock.uptimeMillis() - startTime);
            handler.postDelayed(this, 100);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0, which the next two lines replace: min 0 and max 0 give 2 and
        // 30, while min 40 and max 10 give 40 and 40, so max is never below min.
        minSeconds = getIntent().getIntExtra("video_time_min_length", 0);
        maxSeconds = getIntent().getIntExtra("video_time_max_length", 0);
        if (minSeconds <= 0) minSeconds = DEFAULT_MIN_SECONDS;
        if (maxSeconds < minSeconds) maxSeconds = Math.max(DEFAULT_MAX_SECONDS, minSeconds);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        timeView = new TextView(this);
        timeView.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams timeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        timeParams.topMargin = ScreenUtils.dpToPx(24.0F);
        root.addView(timeView, timeParams);
        recordButton = new TextView(this);
        recordButton.setTextColor(Color.WHITE);
        recordButton.setGravity(Gravity.CENTER);
        recordButton.setBackgroundColor(Color.parseColor("#FF8A00"));
        int size = ScreenUtils.dpToPx(72.0F);
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(size, size,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        buttonParams.bottomMargin = ScreenUtils.dpToPx(40.0F);
        root.addView(recordButton, buttonParams);
        TextView cancel = new TextView(this);
        cancel.setText("取消");
        cancel.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams cancelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
        cancelParams.setMargins(ScreenUtils.dpToPx(30.0F), 0, 0, ScreenUtils.dpToPx(64.0F));
        root.addView(cancel, cancelParams);
        setContentView(root);

        recorder = new TXUGCRecord(this);
        recorder.setVideoRecordListener(this);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recording) stop();
                else start();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showState();
    }

    /**
     * Whole seconds are truncated, so 5,900 ms of a 30 s limit shows as 5/30.
     */
    private void showState() {
        recordButton.setText(recording ? "停止" : "录制");
        timeView.setText(String.format(Locale.getDefault(), "%d/%d秒", elapsed / 1000, maxSeconds));
    }

    private void start() {
        // getExternalFilesDir returns null when external storage is unavailable, hence the
        // fallback to internal storage.
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) dir = getFilesDir();
        // One timestamp names both files, so the video and its cover stay paired.
        String name = "TXUGC_" + System.currentTimeMillis();
        String videoPath = new File(dir, name + ".mp4").getAbsolutePath();
        String coverPath = new File(dir, name + ".jpg").getAbsolutePath();
        // A non-zero code leaves every field untouched, so the button still offers to start.
        if (recorder.startRecord(videoPath, coverPath) != 0) {
            ToastUtil.show("录制启动失败");
            return;
        }
        recording = true;
        // Reset before the ticker runs, because onRecordProgress keeps the larger of the old and
        // new values.
        elapsed = 0;
        startTime = SystemClock.uptimeMillis();
        handler.post(ticker);
        showState();
    }

    private void stop() {
        // The automatic stop at the maximum always passes this check, because onCreate keeps max
        // at or above min.
        if (elapsed < minSeconds * 1000L) {
            ToastUtil.show("至少录制" + minSeconds + "秒");
            return;
        }
        recording = false;
        handler.removeCallbacks(ticker);
        recorder.stopRecord();
        showState();
    }

    @Override
    public void onRecordProgress(long milliSecond) {
        // Both the ticker and the recorder call this method, and taking the maximum keeps elapsed
        // from going backwards when their two clocks disagree.
        elapsed = Math.max(elapsed, milliSecond);
        showState();
        // The recording check keeps later ticks or callbacks from calling stop a second time once
        // the limit is hit.
        if (recording && elapsed >= maxSeconds * 1000L) stop();
    }

    @Override
    public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
        // On failure the screen stays open and no result is set, so the caller sees a cancel if
        // the user then leaves.
        if (result.retCode != 0) {
            ToastUtil.show("录制失败(" + result.retCode + ")");
            return;
        }
        Intent data = new Intent();
        data.putExtra("path", result.videoPath);
        data.putExtra("coverPath", result.coverPath);
        // Sent as text in whole seconds, truncated: 12,900 ms becomes "12".
        data.putExtra("mDuration", String.valueOf(elapsed / 1000));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the ticker first so it cannot touch views after the activity is gone.
        handler.removeCallbacks(ticker);
        if (recording) {
            recording = false;
            // The listener is cleared before stopping, so a completion reported afterwards does
            // not reach setResult or finish on a destroyed activity.
            recorder.setVideoRecordListener(null);
            recorder.stopRecord();
        }
        super.onDestroy();
    }
}
