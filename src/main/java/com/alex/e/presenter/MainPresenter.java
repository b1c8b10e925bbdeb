/*
 * Runs the main screen's startup and lifecycle work: auto-login, permission prompts, lab and
 * upload settings, the sidebar background, the double-press exit and timed refresh on resume.
 * onStart2 triggers auto-login. A successful login refreshes the host's session, then runs the
 * notifier's location, activity-prompt, push and timer steps in that order. Push and red-envelope
 * events from the notifier go straight to the host through the PushView methods. markRefreshTime
 * and onResumeRefresh share AppConfig2.lastUpdateTime to decide when a resumed screen refreshes
 * itself.
 */
package com.alex.e.presenter;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.sharesdk.framework.ShareSDK;

import com.alex.e.R;
import com.alex.e.bean.community.EditPersonalInfo;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.misc.PushMessage;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.user.HongBaoActData;
import com.alex.e.lab.LabConfig;
import com.alex.app.misc.AppManager;
import com.alex.e.g.feature.HomePresenter;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.ResultConsumer;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.j.contract.PushView;
import com.alex.e.ui.view.MainView;
import com.alex.app.util.ActivityUtil;
import com.alex.app.util.AppConfig2;
import com.alex.app.util.AppState;
import com.alex.app.util.FileUtils;
import com.alex.app.util.GlobalConfig;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogReporter;
import com.alex.app.util.LogUtil;
import com.alex.app.util.LoginChecker;
import com.alex.app.util.PermissionUtil;
import com.alex.app.util.PrefUtil;
import com.alex.app.util.RxSchedulers;
import com.alex.app.util.ToastUtil;

public class MainPresenter extends HostViewPresenter<MainView> implements PushView {


    /**
     * Created with this presenter as its view, so its push callbacks arrive in showPush,
     * showHongBao and onPushDismiss.
     */
    private HomePresenter notifier = new HomePresenter(this);
    /**
     * Time of the last press that showed the exit hint. It starts at 0, so the first press always
     * shows the hint.
     */
    private long lastBackPressTime;

    public MainPresenter(MainView view) {
        super(view);
    }

    @Override
    public void onInit(Bundle savedInstanceState) {

    }

    @Override
    public void onStart2() {
        autoLoginIfNeeded(getActivity());
    }

    private void autoLoginIfNeeded(Context context) {
        // Runs only while user tracking is inactive and the AUTO_LOGIN preference is true; an
        // unset preference counts as false.
        if (!AppState.isUserTrackingActive() && PrefUtil.getBoolean(context, "AUTO_LOGIN", false)) {
            doAutoLogin();
        }
    }

    private void doAutoLogin() {
        // No request is made without a stored token.
        if (!TextUtils.isEmpty(LoginChecker.getToken())) {
            ApiClient.getApi()
                    .post("user", "loginInfo")
                    .compose(bindLifecycle())
                    .compose(RxSchedulers.applySchedulers())
                    .doOnNext(new ResultConsumer() {
                        @Override
                        public void next(Object data) throws Exception {
                            handleResponse((Result) data);
                        }

                        public void handleResponse(Result data) throws Exception {
                            if (TextUtils.equals(data.action, "display_success")) {

                                EditPersonalInfo info = JsonUtil.parseObject(data.value, EditPersonalInfo.class);
                                // The reply's profile is saved as the logged-in user before the
                                // host and notifier are refreshed, so both see the new login.
                                LoginChecker.saveLogin(LoginChecker.toUserInfo(info), 3);

                                //初始化
                                host.refreshSession();
                                notifier.checkLocationPermission();
                                notifier.loadActivityPrompt();
                                notifier.handlePushIntent();
                                notifier.startRefreshTimer();
                            }
                        }
                    })
                    .subscribe(new NoOpSubscriber<Result>() {
                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                        }
                    });
        }
    }

    public void loadSidebarBackground(ImageView img) {
        AppGlobalSetting setting = GlobalConfig.getGlobalSetting();
        // With no global setting the URL is empty and no file path is built.
        String sidebar_background_image_url = setting != null ? setting.theme.sidebar_background_image_url : "";
        // A non-empty URL maps to a file under ThemeCache in the app's files directory, named from
        // the URL, so the image loads from local storage; sidebar_bg is the error fallback.
        String fileAddress = !TextUtils.isEmpty(sidebar_background_image_url) ? "file://" + getContext().getFilesDir() + "/ThemeCache/" + FileUtils.getFileName(sidebar_background_image_url, true) : sidebar_background_image_url;

        ImageUtils.loadImageWithError(fileAddress, img, R.drawable.sidebar_bg);
        if (setting != null && setting.image_watermark != null) {
            //下载图片
            ImageUtils.downloadImageFile(setting.image_watermark.image_url);
        }
    }

    @Override
    public void showPush(PushMessage message, boolean display) {
        host.onReceived(message, display);
    }

    @Override
    public void showHongBao(HongBaoActData hongBao) {
        host.showHongBao(hongBao);
    }

    @Override
    public void onPushDismiss() {
        host.onDataEmpty();
    }

    @Override
    public void release() {
        if (notifier != null) {
            notifier.clearView();
        }

        super.release();
    }

    private void cleanup() {
    }

    public void requestPermissions() {
        if (getActivity() != null) {

            // 定位权限
            boolean isAskLocation = PrefUtil.getBoolean(getContext(), "AskLocation", true);
            if (isAskLocation) {
                PermissionUtil.requestLocationPermission(getActivity(), new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onPermissionResult(boolean permissionGranted) {
                        if (!permissionGranted) {
                            if (getActivity() != null) {
                                PrefUtil.putBoolean(getActivity(), "AskLocation", false);
                            }
                        }
                    }
                });
            }


            // Storage is requested on every call; a refusal only shows a toast.
            PermissionUtil.requestWriteStoragePermission(getActivity(), new PermissionUtil.PermissionCallback() {
                @Override
                public void onPermissionResult(boolean permissionGranted) {
                    if (!permissionGranted) {
                        ToastUtil.show("请开启权限，可能会影响后续使用");
                    }
                }
            });

            // 电话权限
            PermissionUtil.requestPermissions(getActivity(), new PermissionUtil.PermissionCallback() {
                @Override
                public void onPermissionResult(boolean permissionGranted) {
                    if (!permissionGranted) {
                        LogUtil.logMessage("call " + permissionGranted);
                    }
                }
            }, Manifest.permission.READ_PHONE_STATE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // isPhoneState holds the permission state seen on the last call, true if never
                // stored. Example: stored true and the permission now missing, so the preference
                // becomes false and one report is sent. The next call finds both false and sends
                // nothing.
                boolean isPhoneState = PrefUtil.getBoolean(getContext(), "isPhoneState", true);
                boolean hasPermission = PermissionUtil.hasPermission(getContext(), Manifest.permission.READ_PHONE_STATE);
                if (isPhoneState != hasPermission) {
                    PrefUtil.putBoolean(getContext(), "isPhoneState", hasPermission);
                }

                if (!hasPermission) {
                    // Reports only a change to missing, never a repeat of the same state.
                    if (isPhoneState != hasPermission) {
                        // reported
                        LogReporter.reportErrorLog("phone_state", LogReporter.buildUidParam(String.valueOf(hasPermission)));
                    }
                }
            }
        }
    }

    /**
     * Reads the lab flags with their defaults, then applies upload limits from the global setting.
     * GlobalConfig must already hold a setting when this runs.
     */
    public void loadLabSettings() {
        // 读取实验室配置文件
        LabConfig.logEnabled = PrefUtil.getBoolean(getActivity(), "LAB_WEIBO_IMAGES", true);
        LabConfig.cacheEnabled = PrefUtil.getBoolean(getActivity(), "LAB_WEIBO_COMMENT", true);
        LabConfig.testMode = PrefUtil.getBoolean(getActivity(), "LAB_WEIBO_LIKE", true);
        LabConfig.debugEnabled = PrefUtil.getBoolean(getActivity(), "LAB_WEIBO_LONG_CLICK", true);
        LabConfig.versionCode = PrefUtil.getInt(getActivity(), "LAB_WEIBO_SINGLE_IMAGE", 80);
        LabConfig.scaleFactor = PrefUtil.getFloat(getActivity(), "LAB_THREAD_WIDTH_RATIO", 2.0F);

        AppGlobalSetting setting = GlobalConfig.getGlobalSetting();
        if (setting.image_upload != null) {
            ImageUtils.MAX_WIDTH = setting.image_upload.max_width;
            ImageUtils.MAX_HEIGHT = setting.image_upload.max_height;
            ImageUtils.DEFAULT_QUALITY = setting.image_upload.compression_quality;

            LabConfig.pageSize = 1;
            LabConfig.retryCount = 1;
            LabConfig.timeoutSeconds = 1;
            ActivityUtil.disableAnimation = setting.image_upload.disable_animation;
        }


        // loggedIn is set true only when hongbao status is 1; it is never reset to false here.
        if (setting.hongbao != null && setting.hongbao.status == 1) {
            LabConfig.loggedIn = true;
        }
    }

    public void handleBackPress() {
        // Two presses within two seconds exit. Example: a press at t shows the hint. A second
        // press at t+1500 ms exits, while one at t+2500 ms shows the hint again and restarts the
        // window.
        if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
            ToastUtil.show("再按一次 退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            AppState.setUserTrackingEnabled(false);
            // Errors from cache deletion are swallowed, so the activities still finish.
            try {
                ShareSDK.deleteCache();
            } catch (Exception e) {
            }
            AppManager.getInstance().finishAllActivities();
            cleanup();
        }
    }

    public void onResumeRefresh() {
        notifier.handlePendingUri();

        host.createBehindTransformer();

        notifier.handlePushIntent();

        //自动刷新
        AppGlobalSetting setting = GlobalConfig.getGlobalSetting();

        // Refreshes only when a previous refresh time is recorded and the interval is non-zero.
        // The interval is in seconds, so 300 means 300000 ms must have passed since
        // markRefreshTime.
        if (AppConfig2.lastUpdateTime != 0 && setting != null && setting.other != null
                && setting.other.page_auto_refresh_interval_time != 0 && System.currentTimeMillis() - AppConfig2.lastUpdateTime >=
                setting.other.page_auto_refresh_interval_time * 1000) {
            host.createAboveTransformer();
        }
    }

    public void markRefreshTime() {
        AppConfig2.lastUpdateTime = System.currentTimeMillis();
    }

    public void onStop() {
        // Leaving the screen registers the push receiver through the notifier.
        notifier.registerPushReceiver();
    }
}
