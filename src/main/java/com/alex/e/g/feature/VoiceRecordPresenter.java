/*
 * Drives a hold-to-record voice dialog and the playback of recorded clips. Pressing the dialog's
 * hint text calls startRecording, which creates the AudioRecorder if needed and starts a timer
 * thread counting half seconds. Releasing, cancelling, dismissing the dialog or reaching
 * maxDuration calls stopRecording, which stops the recorder. It then reports either the file path
 * and the whole seconds, or a failure when shorter than minDuration, to the ReplyView. recordState
 * is shared by the UI, the recorder's handler messages and the timer thread, and clearView
 * releases the recorder and the single lazily created AudioPlayer.
 */
package com.alex.e.g.feature;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.app.misc.AudioPlayer;
import com.alex.e.g.base.PresenterBase;
import com.alex.e.j.contract.ReplyView;
import com.alex.app.util.AudioRecorder;
import com.alex.app.util.ToastUtil;

public class VoiceRecordPresenter
        extends PresenterBase<ReplyView> {

    /**
     * Only the timer thread advances this, in 0.5 s steps, and stopRecording reads it. A 7.5 s
     * recording is reported as 7 after the int cast.
     */
    private float elapsedSeconds = 0; // seconds passed
    private AudioRecorder recorder;
    /**
     * Written by startRecording, by stopRecording and by recorder messages 0 and 1. The timer loop
     * exits as soon as the value leaves 1.
     */
    private int recordState = 0; // 0 - stopped; 1 - recording
    /**
     * Set only by clearView, so that stopRecording skips the result report; stopRecording resets
     * it afterwards.
     */
    private boolean cancelled = false;
    private Thread recordThread;

    /**
     * Static, so both limits are shared by all instances, and the last showDialog call decides
     * them.
     */
    private static int minDuration = 1; // in seconds
    private static int maxDuration = 20; // in seconds

    private AudioPlayer audioPlayer;

    private TextView hintText;
    private Dialog dialog;
    private ImageView volumeImage;

    /**
     * Counts time while recordState is 1. Once elapsedSeconds reaches a non-zero maxDuration it
     * posts to uiHandler, which stops the recording on that handler's thread; a maxDuration of 0
     * would mean no limit.
     */
    private Runnable timerRunnable = new Runnable() {
        public void run() {
            elapsedSeconds = 0;
            while (recordState == 1) {
                if (elapsedSeconds >= maxDuration && maxDuration != 0) {
                    uiHandler.sendEmptyMessage(0);
                } else {
                    try {
                        Thread.sleep(500);
                        // With the default 20 s limit the limit is hit after 40 half-second
                        // sleeps.
                        elapsedSeconds += 0.5f;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the presenter, so
     * stopRecording runs there rather than on the timer thread.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            stopRecording();
        }
    };

    public VoiceRecordPresenter(ReplyView view) {
        super(view);
    }

    @Override
    public void clearView() {
        // Stops as a release of the button does but reports nothing, and this happens before the
        // recorder is released.
        if (recordState == 1) {
            // Stops as a release of the button does, but reports nothing, before the recorder is released.
            cancelled = true;
            stopRecording();
        }
        if (recorder != null) {
            recorder.release();
        }
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        super.clearView();
    }

//////////////////////////////////////////////////////////////////////////
//// dialog

    public void updateHintText(int state) {
        // State 1 shows the release-to-finish hint and any other value the press-to-start hint;
        // nothing happens before showDialog has created the text view.
        if (hintText == null) {
            return;
        }
        switch (state) {
            case 1: // 正在录音
                hintText.setText("松开结束录音");
                break;
            default:
                hintText.setText("长按开始录音");
                break;
        }
    }

    private void updateVolumeIcon(Integer volume) {
        // The thresholds pick one of five images; a volume of exactly 130 matches no branch and
        // leaves the current image.
        if (volume < 20) {
            volumeImage.setImageResource(R.drawable.record_animate_01);
        } else if (volume < 50) {
            volumeImage.setImageResource(R.drawable.record_animate_04);
        } else if (volume < 90) {
            volumeImage.setImageResource(R.drawable.record_animate_07);
        } else if (volume < 130) {
            volumeImage.setImageResource(R.drawable.record_animate_12);
        } else if (volume > 130) {
            volumeImage.setImageResource(R.drawable.record_animate_14);
        }
    }

    /**
     * Message 0 and 1 track start and end, 2 through 8 are shown as error toasts, and 9 carries an
     * Integer volume in obj.
     */
    private void setupRecorderCallback() {
        recorder.setHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0: // 开始录音
                        updateHintText(1);
                        recordState = 1;
                        break;
                    case 1: // 结束录音
                        recordState = 0;
                        updateHintText(0);
                        break;
                    case 2:
                        ToastUtil.show("当前设备不支持此采样率");
                        break;
                    case 3:
                        ToastUtil.show("创建文件失败");
                        break;
                    case 4:
                        ToastUtil.show("开始录音失败");
                        break;
                    case 5:
                        ToastUtil.show("无法录音");
                        break;
                    case 6:
                        ToastUtil.show("录音转码失败");
                        break;
                    case 7:
                        ToastUtil.show("写文件失败");
                        break;
                    case 8:
                        ToastUtil.show("流关闭失败");
                        break;
                    case 9:
                        Integer volume = (Integer) msg.obj;
                        updateVolumeIcon(volume);
                        break;
                }
            }
        });
    }

    private void startTimer() {
        // A new timer thread is created for each recording, because a finished Thread cannot be
        // restarted.
        recordThread = new Thread(timerRunnable);
        recordThread.start();
    }

    /**
     * @param maxRecordSeconds max limit for recording time
     * @param minRecordSeconds min limit for recording time
     */
    public void showDialog(int maxRecordSeconds, int minRecordSeconds) {
        // A maxRecordSeconds of 0 keeps the previous maximum, while the minimum is always
        // replaced.
        if (maxRecordSeconds != 0) {
            maxDuration = maxRecordSeconds;
        }
        minDuration = minRecordSeconds;

        dialog = new Dialog(view.getContext(), R.style.DialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.thread_record_dialog);

        volumeImage = (ImageView) dialog.findViewById(R.id.record_dialog_img);
        hintText = (TextView) dialog.findViewById(R.id.record_dialog_txt);
        volumeImage.setImageResource(R.drawable.record_animate_01);

        // Returning true consumes the press, so the matching UP or CANCEL event reaches this
        // listener and stops the recording.
        hintText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startRecording();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        stopRecording();
                        break;
                }
                return true;
            }
        });

        // Closing the dialog by any route also stops an active recording. When stopRecording
        // itself dismisses the dialog, recordState is already 0, so this call does nothing.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stopRecording();
            }
        });
        dialog.show();
    }

/////////////////////////////////////////////////////////////////////////
//// player

    public void togglePlayback(String path, AudioPlayer.ProgressListener l,
                               AudioPlayer.PlayStateListener sl) {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer();
        }
        audioPlayer.setProgressListener(l);
        audioPlayer.replacePlayStateListener(sl);
        // Tapping the clip that is playing stops it, tapping another clip switches to it, and with
        // nothing playing the path starts.
        if (audioPlayer.isPlaying()) {
            if (TextUtils.equals(audioPlayer.getCurrentUrl(), path)) {
                audioPlayer.stop();
            } else {
                audioPlayer.stop();
                audioPlayer.play(path);
            }
        } else {
            audioPlayer.play(path);
        }
    }

    public boolean isPlayingPath(String path) {
        if (audioPlayer != null) {
            return audioPlayer.isPlayingUrl(path);
        } else {
            return false;
        }
    }

    public void stopPlayback() {
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
    }

/////////////////////////////////////////////////////////////////////////
//// record

    public void startRecording() {
        // The recorder and its message handler are created once and reused for later recordings.
        if (recorder == null) {
            recorder = new AudioRecorder();
            setupRecorderCallback();
        }
        if (recordState != 1) {
            // The state is set before the recorder and timer start, so the timer loop runs at
            // once; recorder message 0 sets the same value later.
            recordState = 1;
            recorder.startRecording();
            startTimer();
        }
    }

    public void stopRecording() {
        if (recordState == 1) {
            // Reset first so re-entry through the dialog's dismiss listener returns immediately.
            recordState = 0;
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            recorder.stopRecording();
            // Wakes the timer thread from its sleep so it can see the stopped state.
            recordThread.interrupt();
            if (cancelled) {
                // Do nothing
            } else {
                // With minDuration 1, a release after 0.5 s reports failure with an empty path and
                // length 0.
                if (elapsedSeconds < minDuration) {
                    ToastUtil.show("时间太短  录音失败");
                    view.showReplyResult(false, "", 0);
                } else {
                    String path = recorder.getMp3Path();
                    view.showReplyResult(true, path, (int) elapsedSeconds);
                }
                // Reset after reporting so the next recording starts its count from zero.
                elapsedSeconds = 0;
            }
            cancelled = false;
        }
    }

}
