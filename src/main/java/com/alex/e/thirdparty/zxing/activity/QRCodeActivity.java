/*
 * A QR scanner screen that shows a live camera preview with a repeating scan-line animation,
 * offers a flash toggle, and can also decode a picture picked from the gallery. Camera start waits
 * on the SurfaceView: onResume builds a fresh CameraManager and either opens the camera at once
 * when a surface already exists or registers this class as the holder callback so surfaceCreated
 * opens it, while onPause stops the CaptureActivityHandler and closes the camera. After a
 * successful open, the crop rectangle is computed and exposed through getCropRect. Both the camera
 * path (handleDecode) and the picture path (decodeImage) finish the screen and pass the decoded
 * text to handleResult, which routes it by URL type to thread, member, live, chat, forum, web,
 * download or fallback screens.
 */
package com.alex.e.thirdparty.zxing.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.chat.LiveActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.common.WebViewActivity;
import com.alex.e.base.BaseActivity;
import com.alex.e.bean.community.PersonalCenter;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.misc.ValueSubscriber;
import com.alex.e.thirdparty.zxing.camera.CameraManager;
import com.alex.e.thirdparty.zxing.capture.CaptureActivityHandler;
import com.alex.e.thirdparty.zxing.capture.InactivityTimer;
import com.alex.app.util.ToastUtil;
import com.alex.app.util.ListUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.UrlUtils;
import com.alex.app.util.AppState;
import com.alex.app.util.AppConfig2;
import com.alex.app.util.SpanTextUtils;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.PathCollector;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LoginChecker;
import com.alex.app.util.chat.JpushImUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;

public final class QRCodeActivity extends BaseActivity implements SurfaceHolder.Callback {
    private static final String TAG = QRCodeActivity.class.getSimpleName();

    /**
     * Created in initCamera2 once the camera is open, then quit and set to null in onPause, so it
     * is null whenever the camera is not running.
     */
    private CaptureActivityHandler handler;
    private InactivityTimer inactivityTimer;
    /**
     * Replaced by a new instance on every onResume, which is why it is null only before the first
     * resume.
     */
    private CameraManager cameraManager;

    private SurfaceView surfaceView;
    private RelativeLayout container;
    private FrameLayout cropView;
    private ImageView scanLine;
    private ImageView flashButton;
    private ImageView pickerImage;
    private TextView flashText;

    /**
     * Stays null until calculateCropRect runs after the camera opens successfully.
     */
    private Rect cropRect = null;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; onResume uses it to choose between
     * opening the camera directly and waiting for the surface callback.
     */
    private boolean hasSurface = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the user aims the camera.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_zxing_capture);

        surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
        container = (RelativeLayout) findViewById(R.id.capture_container);
        cropView = (FrameLayout) findViewById(R.id.capture_crop_view);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);
        flashButton = (ImageView) findViewById(R.id.capture_open_light);
        flashText = (TextView) findViewById(R.id.capture_open_text);
        pickerImage = (ImageView) findViewById(R.id.picker_image);

        // Reads the live flash state from cameraManager rather than a local flag, flips it, and
        // updates the label and icon to match; this relies on onResume having created
        // cameraManager.
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraManager.isFlashOn()) {
                    cameraManager.setFlash(false);
                    flashText.setText("闪光灯关");
                    flashButton.setImageResource(R.drawable.ic_qrcode_flash_no);
                } else {
                    cameraManager.setFlash(true);
                    flashText.setText("闪光灯开");
                    flashButton.setImageResource(R.drawable.ic_qrcode_flash_yes);
                }
            }
        });
        pickerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePicture();
            }
        });

        inactivityTimer = new InactivityTimer(this);

        // Y goes from 0 to 1 relative to the parent, so the line slides from the top down one full
        // parent height over 4500 ms; repeat count -1 is Animation.INFINITE, and RESTART jumps
        // back to the top each cycle.
        TranslateAnimation mAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1f
        );
        mAnimation.setDuration(4500);
        mAnimation.setRepeatCount(-1);
        mAnimation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(mAnimation);
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The handler is stopped and dropped before the camera is closed; the next resume builds a
        // new one.
        if (handler != null) {
            handler.quit();
            handler = null;
        }
        inactivityTimer.onPause();
        cameraManager.close();

        // Without a surface, the callback added in onResume is removed so a late surfaceCreated
        // cannot open the camera while paused.
        if (!hasSurface) {
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Must run before initCamera2 and setFlash below, which both use the new instance.
        cameraManager = new CameraManager(getApplication());

        // Cleared so initCamera2 creates a fresh handler for this resume.
        handler = null;
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            initCamera2(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
        inactivityTimer.onResume();

        // Flash is forced off on each resume, and the label and icon are reset to agree with it.
        cameraManager.setFlash(false);
        flashText.setText("闪光灯关");
        flashButton.setImageResource(R.drawable.ic_qrcode_flash_no);
    }

    /**
     * Requires a non-null holder and returns early if the camera is already open, which covers
     * both onResume and surfaceCreated reaching here. The order matters: open the camera, create
     * the handler, then compute the crop rect from the preview size. Any IOException or
     * RuntimeException ends in showCameraError.
     */
    private void initCamera2(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.open(surfaceHolder);
            if (handler == null) {
                handler = new CaptureActivityHandler(this, cameraManager, 768);
            }
            calculateCropRect();
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            showCameraError();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            showCameraError();
        }
    }

    /**
     * A null or empty path is ignored. Decoding runs off the main thread through
     * RxSchedulers.ioToMain, and bindUntilDestroy ties the subscription to this activity's
     * lifetime.
     */
    private void decodeImage(String path) {
        LogUtil.logMessage(path);
        if (!TextUtils.isEmpty(path)) {
            Observable.just(path).map(new Function<String, Result>() {
                @Override
                public Result apply(String s) throws Exception {
                    return decodeQrCode(s);
                }
            }).compose(bindUntilDestroy()).compose(RxSchedulers.ioToMain()).subscribe(new ValueSubscriber() {
                public void onResult(Result result) {
                    // A null result leaves the scanner open; a match closes it and then routes the
                    // text.
                    if (result != null) {
                        finish();
                        handleResult(result.getText());
                    }
                }

                @Override
                public void next(Object o) {
                    onResult((Result) o);
                }
            });
        }
    }

    /**
     * Decodes in two passes: the first pass with inJustDecodeBounds reads only the dimensions, and
     * the second loads a downsampled bitmap. Its ARGB pixels go through RGBLuminanceSource and
     * HybridBinarizer into QRCodeReader with a UTF-8 character-set hint.
     */
    private Result decodeQrCode(String path) {
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); // 设置二维码内容的编码
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 先获取原大小
        Bitmap scanBitmap = BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false; // 获取新的大小
        // The sample size is the width divided by 800, truncated; for example, width 3000 gives 3,
        // and width 700 gives 0, which is clamped to 1. BitmapFactory may round the value down to
        // a power of two.
        int sampleSize = (int) (options.outWidth / (float) 800);
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        options.inSampleSize = sampleSize;
        scanBitmap = BitmapFactory.decodeFile(path, options);
        int[] pixels = new int[scanBitmap.getWidth() * scanBitmap.getHeight()];
        // Copies the pixels row-major with stride equal to the bitmap width, as RGBLuminanceSource
        // expects.
        scanBitmap.getPixels(pixels, 0, scanBitmap.getWidth(), 0, 0, scanBitmap.getWidth(), scanBitmap.getHeight());
        RGBLuminanceSource rgbLuminanceSource = new RGBLuminanceSource(scanBitmap.getWidth(), scanBitmap.getHeight(), pixels);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(rgbLuminanceSource));

        QRCodeReader reader = new QRCodeReader(); // 可以放在外面
        Result result = null;
        try {
            result = reader.decode(binaryBitmap, hints);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * UrlUtils.getUrlType picks the case. Types 1 to 3 take the first pattern match and drop its
     * four-character key prefix, so "tid=2333" becomes "2333". When nothing matches, nothing
     * opens, and the scanner has already finished.
     */
    private void handleResult(final String url) {
        int type = UrlUtils.getUrlType(url);
        switch (type) {
            // [tid=2333]
            case 1:
                Matcher tidMatcher = SpanTextUtils.tidPattern.matcher(url);
                if (tidMatcher.find()) {
                    startActivity(ThreadActivity.createIntent(this, tidMatcher.group().substring(4), null, 0)); // tid=
                }
                break;

            // [mid=2333]
            case 2:
                Matcher midMatcher = SpanTextUtils.midPattern.matcher(url);
                if (midMatcher.find()) {
                    startActivity(SimpleActivity.newIntentWithStrings(this, 37, midMatcher.group().substring(4), null)); // mid=
                }
                break;

            case 3:
                Matcher idMatcher = SpanTextUtils.idPattern.matcher(url);
                if (idMatcher.find()) {
                    startActivity(LiveActivity.newIntent(this, idMatcher.group().substring(4)));
                }
                break;

            default:
                // [uid=7904]
                if (url.contains(AppConfig2.appScheme + "chat-info") && url.contains("uid=")) {
                    Matcher uidMatcher = SpanTextUtils.uidPattern.matcher(url);
                    if (uidMatcher.find()) {
                        final String uid = uidMatcher.group().substring(4); // uid=
                        // Stops here when the login check fails.
                        if (!LoginChecker.checkLogin(getActivity(),true))return;
                        // Any status other than 1 shows a dialog whose positive button opens
                        // SimpleActivity with 60, while the negative button just dismisses it.
                        if (AppState.getUserData().imJiGuangConnectStatus != 1) {
                            DialogUtils.showDialog(getActivity(),"您关闭了私聊功能，想要开启吗？", "前往开启", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(SimpleActivity.newIntent(getActivity(), 60));
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            return;
                        }
                        // Gives up with a toast when the local IM user info is not available yet.
                        if (JpushImUtil.getMyInfo() == null) {
                            ToastUtil.show("私聊服务正在连接...");
                            return;
                        }
                        // Looks up the user asynchronously. ResultHandler sees every result first;
                        // only action "display_success" has its value parsed as PersonalCenter
                        // JSON to open the chat with that uid and username, and any other value is
                        // shown as a message.
                        JpushImUtil.getUserSpace(uid, new ResultConsumer(){
                            @Override
                            public void next(Object o)throws Exception {
                                onResult((com.alex.e.bean.misc.Result) o);
                            }

                            public void onResult(com.alex.e.bean.misc.Result result) throws Exception {
                                ResultHandler.handleResult(getActivity(), result);
                                if (!TextUtils.equals(result.action,"display_success")){
                                    DialogUtils.showMessage(getActivity(),result.value);
                                }else {
                                    PersonalCenter personalCenter = JsonUtil.parseObject(result.value,PersonalCenter.class);
                                    JpushImUtil.openChat(getActivity(),personalCenter.uid,personalCenter.username);
                                }
                            }
                        });
                    }
                    break;
                }

                // [fid=36]
                if (url.contains(AppConfig2.bbsHost) && url.contains("fid=")) {
                    Matcher fidMatcher = SpanTextUtils.fidPattern.matcher(url);
                    if (fidMatcher.find()) {
                        String fid = fidMatcher.group().substring(4); // fid=
                        startActivity(SimpleActivity.newIntentWithStrings(getActivity(), 56, fid, ""));
                        return;
                    }
                }

                if (url.contains(AppConfig2.wwwHost)) {
                    openWebPage(url);
                    return;
                }

                // [xxx.apk]
                if (url.contains(".apk") && url.startsWith("http")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.putExtra("com.android.browser.application_id", getPackageName());
                    startActivity(intent);
                    return;
                }

                if (url.startsWith("http")) {
                    // 普通的网页
                    openWebPage(url);
                    break;
                }

                // Any text that is not an http link is passed as a string to SimpleActivity with
                // 21.
                startActivity(SimpleActivity.newIntentWithStrings(this, 21, url, null));
                break;

        }
    }

    private void openWebPage(String url) {
        startActivity(WebViewActivity.createIntent(this, url));
    }

    /**
     * Both buttons finish the screen, since scanning cannot go on without the camera.
     */
    private void showCameraError() {
        DialogUtils.showConfirmCancel(this, "相机打开出错，请稍后重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    /**
     * 事先求个裁剪矩形
     */
    private void calculateCropRect() {
        // The preview size's x and y are swapped here so the camera width pairs with the container
        // width. For example, a preview of 1280x720 gives cameraWidth 720 and cameraHeight 1280.
        int cameraWidth = cameraManager.getPreviewSize().y;
        int cameraHeight = cameraManager.getPreviewSize().x;
        // 获取扫框相对于整个屏幕的比例位置
        int[] location = new int[2];
        cropView.getLocationInWindow(location);

        int cropLeft = location[0];
        // The window location includes the status bar, so its height is subtracted to measure the
        // top from below it.
        int cropTop = location[1] - getStatusBarHeight();
        int cropWidth = cropView.getWidth();
        int cropHeight = cropView.getHeight();

        int containerWidth = container.getWidth(); // 整个container宽度
        int containerHeight = container.getHeight();

        // 横向的frame
        int x = cropLeft * cameraWidth / containerWidth;
        int y = cropTop * cameraHeight / containerHeight;
        int width = cropWidth * cameraWidth / containerWidth;
        int height = cropHeight * cameraHeight / containerHeight;
        cropRect = new Rect(x, y, width + x, height + y);
    }

    /**
     * Reads the resource id of status_bar_height from the platform's internal dimen class by
     * reflection, then converts it to pixels; any failure returns 0.
     */
    private int getStatusBarHeight() {
        int statusBarHeightRes = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            statusBarHeightRes = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(statusBarHeightRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // The guard means repeated callbacks open the camera only once per surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera2(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for a new surface instead of opening the camera right
        // away.
        hasSurface = false;
    }

    /**
     * May return null between onPause and the next successful camera open.
     */
    public Handler getHandler() {
        return handler;
    }

    public void handleDecode(Result rawResult, Bundle bundle) {
        // Reports activity to the inactivity timer, then closes the scanner before routing the
        // text.
        inactivityTimer.onActivity();
        finish();
        String content = rawResult.getText();
        handleResult(content);
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public void choosePicture() {
        // Asks for a single image and decodes only the first path; an empty or null list is
        // ignored.
        ImageUtils.pickImages(this, 1, new PathCollector() {
            @Override
            public void getPaths(List<String> paths) {
                if (!ListUtil.isEmpty(paths)) {
                    decodeImage(paths.get(0));
                }
            }
        });
    }

    public Rect getCropRect() {
        return cropRect;
    }

    /**
     * Every exit path passes through here, including decode results and camera errors. The null
     * check covers a finish that happens before onResume has created cameraManager, and the flash
     * is turned off after finishing.
     */
    @Override
    public void finish() {
        super.finish();
        if (cameraManager != null && cameraManager.isFlashOn()) {
            cameraManager.setFlash(false);
        }
    }

}
