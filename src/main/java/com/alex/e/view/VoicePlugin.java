/*
 * Provides hold-to-record voice input. Pressing the record icon starts the AudioRecorder and a
 * fullscreen dialog, and releasing stops it; a recording of at least one second switches the panel
 * to play controls and reports its path and length to the listener. Taps reach onClick, which asks
 * for the audio permission and only then builds and adds the panel. The recorder reports its
 * state, failures and volume through a Handler, while playback runs a one-second Timer whose ticks
 * come back through handleMessage to count the duration down. state, timeInterval and voicePath
 * are shared by the touch handler, the player listener and the re-record button.
 */
package com.alex.e.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.base.BaseActivity;
import com.alex.app.misc.AudioPlayer;
import com.alex.app.util.AudioRecorder;
import com.alex.app.util.EventTracker;
import com.alex.app.util.PermissionUtil;
import com.alex.app.util.StringUtil;
import com.alex.app.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class VoicePlugin extends InputPlugin implements Handler.Callback {

    private Dialog recordDialog;
    private TextView descText;//录音按钮描述
    private View rootView;
    private ImageView recordIcon;//开始录音的按钮
    private ImageView playIcon;//播放已经录音的图标
    private ImageView dialogIcon;//录音图标
    private TextView dialogText;
    private TextView durationText;//录音时长
    private TextView againText;//重新录制
    private AudioPlayer player;
    private AudioRecorder recorder;
    /**
     * Also set from the recorder's own messages, so a press is ignored while the recorder reports
     * recording.
     */
    private int state = 0;//当前状态 0 未录音， // 1 录音中
    /**
     * Holds milliseconds briefly on release, then whole seconds.
     */
    private long timeInterval = 0;//录音时长
    private long startTime = 0;//开始录音时间

    private boolean ignoreResult = false;

    /**
     * Empty means no usable recording; this empty value is what gets reported on re-record.
     */
    private String voicePath = "";

    /**
     * Bound to the thread that constructs the plugin, so the Timer's background ticks are handled
     * there in handleMessage.
     */
    private Handler handler = new Handler(this);
    /**
     * Non-null only while playback runs; it is nulled on stop because a cancelled Timer cannot
     * schedule again.
     */
    private Timer timer = null;
    private int remainingSec = 0;//剩余时长

    public VoicePlugin(BaseActivity activity, InputPluginContainer container) {
        super(activity, container);
    }

    /**
     * Maps the volume to one of five frames: below 30, 30 to 49, 50 to 89, above 130, and
     * everything else (90 to 130). For example, 100 and 130 both show record_animate_14, while 131
     * shows record_animate_12.
     */
    private void updateVolumeIcon(int volume) {
        if (volume < 30) {
            dialogIcon.setImageResource(R.drawable.record_animate_01);
        } else if (volume < 50) {
            dialogIcon.setImageResource(R.drawable.record_animate_04);
        } else if (volume < 90) {
            dialogIcon.setImageResource(R.drawable.record_animate_07);
        } else if (volume > 130) {
            dialogIcon.setImageResource(R.drawable.record_animate_12);
        } else {
            dialogIcon.setImageResource(R.drawable.record_animate_14);
        }
    }

    /**
     * Created lazily and kept afterwards, so the handler set in initRecorder stays attached.
     */
    private AudioRecorder getRecorder() {
        if (recorder == null) {
            recorder = new AudioRecorder();
        }
        return recorder;
    }

    /**
     * The dialog and its two views are built once. Every show resets the icon to the quietest
     * frame and resets the text, since the last recording may have left a louder frame.
     */
    private void showRecordDialog() {
        if (recordDialog == null) {
            recordDialog = new Dialog(activity, R.style.DialogStyle);
            recordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            recordDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            recordDialog.setContentView(R.layout.record_dialog);
            dialogIcon = (ImageView) recordDialog.findViewById(R.id.record_dialog_img);
            dialogText = (TextView) recordDialog.findViewById(R.id.record_dialog_txt);
        }
        dialogIcon.setImageResource(R.drawable.record_animate_01);
        dialogText.setText("录音中...");
        dialogText.setTextSize(14);
        recordDialog.show();
    }

    /**
     * Read only when a recording is kept.
     */
    private String getRecordedPath() {
        return getRecorder().getMp3Path();
    }

    /**
     * Runs once, through getView; the play controls start hidden until a recording succeeds.
     */
    private void initView() {
        rootView = inflater.inflate(R.layout.input_plugin_voice_root, null);
        recordIcon = (ImageView) rootView.findViewById(R.id.iv_record_voice);
        playIcon = (ImageView) rootView.findViewById(R.id.iv_play_voice);
        durationText = (TextView) rootView.findViewById(R.id.tv_record_second);
        againText = (TextView) rootView.findViewById(R.id.tv_record_again);
        descText = (TextView) rootView.findViewById(R.id.tv_record_desc);
        hidePlayControls();
        initRecorder();
        initPlayer();
    }

    private void initPlayer() {
        player = new AudioPlayer();
        player.setPlayStateListener(new AudioPlayer.PlayStateListener() {
            @Override
            public void onStart() {
                // Each playback restarts the countdown from the recorded seconds and starts a
                // timer that ticks every second after a one-second delay; the null check keeps a
                // second timer from starting.
                remainingSec = (int) timeInterval;
                playIcon.setBackgroundResource(R.drawable.btn_posts_record_stop_n);
                if (timer == null) {
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(1);
                        }
                    }, 1000, 1000);
                }
            }

            @Override
            public void onStop() {
                // Restores the play icon and the full duration that the countdown had reduced,
                // then cancels the timer.
                playIcon.setBackgroundResource(R.drawable.btn_posts_record_play_n);
                durationText.setText(StringUtil.formatDuration((int)timeInterval));
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        });
        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while playing stops playback; otherwise it plays the current voicePath.
                if (player.isPlaying()) {
                    player.stop();
                } else {
                    player.play(voicePath);
                }
            }
        });
        againText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the panel to its pre-recording state and reports an empty path with no
                // length, so the caller drops the earlier clip.
                hidePlayControls();
                descText.setText("长按开始录音");
                if (player.isPlaying()) { player.stop(); }
                voicePath = "";
                if (listener != null) {
                    Intent data = new Intent();
                    data.putExtra("result_voice_path", voicePath);
                    listener.onResult(data, VoicePlugin.this);
                }
            }
        });
    }

    private void initRecorder() {
        recordIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The state check keeps a repeated down event from restarting a recording
                        // that is already in progress.
                        if (state != 1) {
                            state = 1;
                            getRecorder().startRecording();
                            startTime = System.currentTimeMillis();
                            showRecordDialog();
                            descText.setText("松开结束录音");
                        }
                        // The tracking event is sent on every down, even when recording was
                        // already running.
                        EventTracker.trackEvent(getActivity(), "voice_recorder", "语音组件点击");
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Up and cancel are handled alike, and only while recording.
                        if (state == 1) {
                            state = 0;
                            if (recordDialog.isShowing()) { recordDialog.dismiss(); }
                            getRecorder().stopRecording();
                            // Milliseconds are truncated to whole seconds: 1999 ms gives 1 and is
                            // kept, while 999 ms gives 0 and is rejected as too short.
                            timeInterval = System.currentTimeMillis() - startTime;
                            timeInterval = timeInterval / 1000;
                            if (!ignoreResult) {
                                if (timeInterval < 1) {
                                    ToastUtil.show("时间太短  录音失败");
                                    descText.setText("长按开始录音");
                                    voicePath = "";
                                } else {
                                    showPlayControls();
                                    durationText.setText(StringUtil.formatDuration((int) timeInterval));
                                    descText.setText("点击播放");
                                    // The listener gets both the path and the length in seconds.
                                    voicePath = getRecordedPath();
                                    if (listener != null) {
                                        Intent data = new Intent();
                                        data.putExtra("result_voice_path", voicePath);
                                        data.putExtra("result_voice_length", (int) timeInterval);
                                        listener.onResult(data, VoicePlugin.this);
                                    }
                                }
                            }
                            ignoreResult = false;
                        }
                        break;
                }
                return false;
            }
        });
        // Messages from the recorder: 0 and 1 keep state in step with it, 2 to 8 each show a
        // failure toast, and 9 carries an Integer volume for the dialog icon; other codes are
        // ignored.
        getRecorder().setHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        state = 1;
                        break;
                    case 1://录音结束了
                        state = 0;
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
                        updateVolumeIcon((Integer) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void showPlayControls() {
        playIcon.setVisibility(View.VISIBLE);
        durationText.setVisibility(View.VISIBLE);
        againText.setVisibility(View.VISIBLE);
    }

    private void hidePlayControls() {
        playIcon.setVisibility(View.GONE);
        durationText.setVisibility(View.GONE);
        againText.setVisibility(View.GONE);
    }

    private View getView() {
        if (rootView == null) { initView();}
        return rootView;
    }

    @Override
    protected Drawable getIcon() {
        return loadDrawable(R.drawable.ic_input_plugin_voice);
    }

    @Override
    public void detach() {
        // Along with dropping the activity, this stops the countdown timer and releases the player
        // and the recorder.
        super.detach();
        if (timer != null) { timer.cancel(); }
        if (player != null) { player.release();}
        if (getRecorder() != null) { getRecorder().release(); }
    }

    /**
     * The panel is built and added only when the permission is granted; otherwise a toast asks for
     * it and nothing is shown.
     */
    public void requestPermission() {
        PermissionUtil.requestRecordAudioPermission(getActivity(), new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionResult(boolean granted) {
                if (!granted) {
                    ToastUtil.show("请开启权限");
                } else {
                    container.addView(getView());
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // 播放中情况
                if (remainingSec != 0) {
                    remainingSec--;
                    durationText.setText(StringUtil.formatDuration(remainingSec));
                }
                break;
        }
        return false;
    }

    /**
     * Each tap asks for the permission again and, once it is granted, adds the same panel that was
     * built on first use.
     */
    @Override
    public void onClick(View v) {
        requestPermission();
    }
}
