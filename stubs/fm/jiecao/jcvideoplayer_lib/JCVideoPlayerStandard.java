/* Stand-in for the JieCao video player library's JCVideoPlayerStandard. The served 5.5.4 has the real member names;
 * the project calls the app-obfuscated ones (A, X, a(...), fields B, C, M, aa, c, e, f_3, m, n, o, t, z, U, V, ab),
 * so this is a plain FrameLayout player built in code: it keeps its URL and state and drives the media manager g
 * (a PlayerControl, the project's SystemOrIjkPlayer) through prepare, start, pause and completion. */
package fm.jiecao.jcvideoplayer_lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.HashMap;

public class JCVideoPlayerStandard extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
    // m: current state
    private static final int STATE_NORMAL = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 5;
    private static final int STATE_AUTO_COMPLETE = 6;
    private static final int STATE_ERROR = 7;
    // n: current screen
    private static final int SCREEN_NORMAL = 0;
    private static final int SCREEN_FULLSCREEN = 2;

    private static g defaultManager;

    /** current state: 0 normal, 1 preparing, 2 playing, 5 paused, 6 completed, 7 error */
    public int m = STATE_NORMAL;
    /** current screen: 0 in the layout, 2 fullscreen */
    public int n = SCREEN_NORMAL;
    /** activity orientation requested on entering (B) and leaving (C) fullscreen */
    public int B = 0;
    public int C = 1;
    /** true while a finger is on the video */
    public boolean M;
    /** settings the app writes and the stand-in keeps */
    public int c;
    public boolean e;
    public boolean f_3;
    public boolean o;

    /** start button, thumb, top bar, bottom bar, bottom progress, loading, cover */
    public ImageView t;
    public ImageView aa;
    public View z;
    public View A;
    public View U;
    public View V;
    public View ab;
    private FrameLayout surfaceContainer;
    private TextureView textureView;
    private ImageView fullscreenButton;

    private String url;
    private Object[] objects;

    public JCVideoPlayerStandard(Context context) {
        super(context);
        a(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        a(context);
    }

    /** No layout resource: the views are built in code by a(Context). */
    public int getLayoutId() {
        return 0;
    }

    /** Builds the views: video surface, thumb, top and bottom bars, progress, loading, start button. */
    public void a(Context context) {
        LayoutParams match = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        surfaceContainer = new FrameLayout(context);
        surfaceContainer.setId(libraryId("surface_container"));
        textureView = new TextureView(context);
        surfaceContainer.addView(textureView, new LayoutParams(match));
        addView(surfaceContainer, new LayoutParams(match));

        aa = new ImageView(context);
        aa.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(aa, new LayoutParams(match));
        ab = new View(context);
        ab.setVisibility(GONE);
        addView(ab, new LayoutParams(match));

        z = new LinearLayout(context);
        addView(z, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.END);
        fullscreenButton = new ImageView(context);
        fullscreenButton.setId(libraryId("fullscreen"));
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        bottom.addView(fullscreenButton);
        A = bottom;
        addView(A, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        U = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(U, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        V = new ProgressBar(context);
        addView(V, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        t = new ImageView(context);
        t.setId(libraryId("start"));
        addView(t, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        t.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        surfaceContainer.setOnClickListener(this);
        surfaceContainer.setOnTouchListener(this);
        setUiWitStateAndScreen(STATE_NORMAL);
    }

    /** The library's ids (start, fullscreen, surface_container) come from the app's merged resources. */
    private int libraryId(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    /** setUp: the URL to play (extra objects, e.g. a title, are kept); the player returns to the normal state. */
    public boolean a(String url, int screen, Object... objects) {
        if (TextUtils.equals(this.url, url) && m != STATE_NORMAL) {
            return false;
        }
        this.url = url;
        this.objects = objects;
        this.n = screen;
        setUiWitStateAndScreen(STATE_NORMAL);
        return true;
    }

    /** The media manager that plays for this view. */
    public g getMediaManagerInstance() {
        if (defaultManager == null) {
            defaultManager = new c_2();
        }
        return defaultManager;
    }

    public void setUiWitStateAndScreen(int state) {
        m = state;
        switch (state) {
            case STATE_PREPARING:
                a(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
                break;
            case STATE_PLAYING:
                a(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                break;
            case STATE_PAUSE:
                a(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                break;
            case STATE_ERROR:
                a(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
                break;
            default:
                // normal and completed show the thumb and the start button
                a(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
                break;
        }
        e();
    }

    /** Visibility of top bar, bottom bar, start button, loading, thumb, cover and bottom progress. */
    public void a(int top, int bottom, int start, int loading, int thumb, int cover, int bottomProgress) {
        z.setVisibility(top);
        A.setVisibility(bottom);
        t.setVisibility(start);
        V.setVisibility(loading);
        aa.setVisibility(thumb);
        ab.setVisibility(cover);
        U.setVisibility(bottomProgress);
    }

    /** Start button image for the state. */
    public void e() {
        if (m == STATE_PLAYING) {
            t.setImageResource(android.R.drawable.ic_media_pause);
        } else if (m == STATE_ERROR) {
            t.setImageResource(android.R.drawable.ic_dialog_alert);
        } else {
            t.setImageResource(android.R.drawable.ic_media_play);
        }
    }

    /** A tap on the video while playing shows or hides the bars. */
    public void d() {
        if (m != STATE_PLAYING && m != STATE_PAUSE) {
            return;
        }
        int shown = A.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE;
        a(shown, shown, shown, INVISIBLE, INVISIBLE, INVISIBLE, shown == VISIBLE ? INVISIBLE : VISIBLE);
    }

    /** Hides the bars while playing. */
    public void X() {
        if (m == STATE_PLAYING || m == STATE_PAUSE) {
            a(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
        }
    }

    /** Enters fullscreen: the activity turns to orientation B. */
    public void A() {
        n = SCREEN_FULLSCREEN;
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(B);
        }
    }

    private void exitFullscreen() {
        n = SCREEN_NORMAL;
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(C);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == t) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            g manager = getMediaManagerInstance();
            if (m == STATE_NORMAL || m == STATE_ERROR || m == STATE_AUTO_COMPLETE) {
                startVideo();
            } else if (m == STATE_PLAYING) {
                manager.pause();
                setUiWitStateAndScreen(STATE_PAUSE);
            } else if (m == STATE_PAUSE) {
                manager.start();
                setUiWitStateAndScreen(STATE_PLAYING);
            }
        } else if (v == fullscreenButton) {
            if (m == STATE_AUTO_COMPLETE) {
                return;
            }
            if (n == SCREEN_FULLSCREEN) {
                exitFullscreen();
            } else {
                A();
            }
        } else if (v == surfaceContainer) {
            d();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == surfaceContainer) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                M = true;
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                M = false;
            }
        }
        return false;
    }

    private void startVideo() {
        SurfaceTexture texture = textureView.getSurfaceTexture();
        if (texture == null) {
            // not yet laid out on screen: the player renders into a detached texture
            texture = new SurfaceTexture(false);
        }
        setUiWitStateAndScreen(STATE_PREPARING);
        getMediaManagerInstance().prepare(this, url, new HashMap<String, String>(), false, texture);
    }

    /** The prepared video starts playing. */
    public void f() {
        getMediaManagerInstance().start();
        setUiWitStateAndScreen(STATE_PLAYING);
    }

    void onPrepared() {
        if (m == STATE_PREPARING) {
            f();
        }
    }

    void onAutoCompletion() {
        setUiWitStateAndScreen(STATE_AUTO_COMPLETE);
        if (n == SCREEN_FULLSCREEN) {
            exitFullscreen();
        }
    }

    void onError(int what, int extra) {
        setUiWitStateAndScreen(STATE_ERROR);
    }

    /** The manager released this view's player. */
    void onReleased() {
        if (m != STATE_NORMAL) {
            setUiWitStateAndScreen(STATE_NORMAL);
        }
    }
}
