/*
 * Launch screen that decides where the app goes after start-up. onCreate fires two requests: one
 * for the root config, which is stored when it parses and replaced by the previously stored config
 * on error, and one for the global settings. When the settings request ends, onTerminate shows one
 * fragment, in priority order first-run prompt, site status, login or today's open-screen ad, or
 * moves straight to MainActivity. goToMain is guarded by a flag so MainActivity is started at most
 * once, and replaceFragment skips the transaction once the activity is finishing.
 */
package com.alex.e.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alex.e.R;
import com.alex.e.base.BaseActivity;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.global.ADInfo;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.misc.RootConfig;
import com.alex.e.bean.topic.TopLine;
import com.alex.e.fragment.misc.StartAdvFragment;
import com.alex.e.fragment.misc.StartLoginFragment;
import com.alex.e.fragment.misc.StartPromptFragment;
import com.alex.e.fragment.misc.StartSiteFragment;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultSubscriber;
import com.alex.app.util.AppConfig2;
import com.alex.app.util.AppState;
import com.alex.app.util.ChatTimeFormatter;
import com.alex.app.util.FileUtils;
import com.alex.app.util.GlobalConfig;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.PrefUtil;
import com.alex.app.util.RxSchedulers;

/**
 * 启动页
 */
public class StartActivity extends BaseActivity {

    /**
     * Scans mobile_app_open in list order and returns the first non-null entry whose showdate list
     * holds a string equal to ChatTimeFormatter.getToday() and whose imageurl is cached under
     * adv_pic. Example: for entries A (not dated today), B (dated today but image not cached) and
     * C (dated today, cached), C is returned. With a null list, or no entry passing both tests,
     * the result is null.
     */
    public TopLine findAdvLine(ADInfo adInfo) {
        TopLine topline = null;
        if (adInfo.mobile_app_open != null) {
            for (int i = 0; i < adInfo.mobile_app_open.size(); i++) {
                topline = adInfo.mobile_app_open.get(i);
                if (topline != null) {
                    boolean isMatch = false;
                    if (topline.showdate != null) {
                        for (int j = 0; j < topline.showdate.size(); j++) {
                            String dateDes = topline.showdate.get(j);
                            if (TextUtils.equals(dateDes, ChatTimeFormatter.getToday())) {
                                isMatch = true;
                                break;
                            }
                        }
                    }
                    //只展示当天的广告
                    if (isMatch && GlobalConfig.isCached("adv_pic", topline.imageurl)) {
                        return topline;
                    }
                }
            }
        }
        return null;
    }

    private boolean navigated;

    public void goToMain() {
        // navigated turns later calls into no-ops, so the several paths that reach goToMain start
        // MainActivity only once.
        if (!navigated) {
            navigated = true;
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Finishing removes the launch screen, so going back from MainActivity does not return
            // here.
            finish();
        }
    }

    /**
     * Repeats the site-status and login choice made in onTerminate, without the first-run prompt
     * or the ad step.
     */
    public void routeStart() {
        AppGlobalSetting setting = GlobalConfig.getGlobalSetting();
        if (setting != null && setting.site != null && setting.site.status == 0) {
            setFragment(new StartSiteFragment());
            replaceFragment(getFragment());
        } else {
            if (!PrefUtil.getBoolean(StartActivity.this, "AUTO_LOGIN", false)) {
                setFragment(new StartLoginFragment());
                replaceFragment(getFragment());
            } else {
                goToMain();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        disInitialSwipeBack();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.framelayout);
        ApiClient.getApi().requestString(AppConfig2.rootConfigUrl).compose(RxSchedulers.<String>ioToMain()).doOnNext(new ResultConsumer<String>() {

            public void handleRootConfig(String res) throws Exception {
                // A null parse result leaves the stored root config untouched.
                RootConfig rootConfig = JsonUtil.parseObject(res, RootConfig.class);
                if (rootConfig != null) {
                    AppConfig2.setRootConfig(rootConfig);
                }
            }

            @Override
            public void next(String s) throws Exception {
                handleRootConfig(s);
            }
        }).subscribe(new NoOpSubscriber<String>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On a failed request the last stored root config is applied instead, if there is
                // one.
                RootConfig rootConfig = AppConfig2.getRootConfig();
                if (rootConfig != null) {
                    AppConfig2.applyRootConfig(rootConfig);
                }
            }
        });
        GlobalConfig.requestGlobalSetting().compose(RxSchedulers.<Boolean>ioToMain()).subscribe(new ResultSubscriber<Boolean>() {
            @Override
            public void next(Boolean aBoolean) {
                onSiteResult(aBoolean);
            }


            public void onSiteResult(Boolean success) {
            }

            @Override
            public void onTerminate() {
                FileUtils.downloadThreadExpressions();
                FileUtils.loadAreas();
                AppGlobalSetting setting = GlobalConfig.getGlobalSetting();
                //第一次需要提示界面
                if (setting != null && !PrefUtil.getBoolean(AppState.getApplication(), "PromptFirst", false)) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        exitFullScreen();
                        setStatus();
                    }
                    setFragment(new StartPromptFragment());
                    replaceFragment(getFragment());
                } else {
                    if (setting != null && setting.site != null && setting.site.status == 0) {
                        setFragment(new StartSiteFragment());
                        replaceFragment(getFragment());
                    } else {
                        if (!PrefUtil.getBoolean(StartActivity.this, "AUTO_LOGIN", false)) {
                            if (Build.VERSION.SDK_INT >= 23) {
                                exitFullScreen();
                                setStatus();
                            }
                            setFragment(new StartLoginFragment());
                        } else {
                            // A launch URI is kept in AppState only on the auto-login path, before
                            // the ad or MainActivity step.
                            Uri uri = StartActivity.this.getIntent().getData();
                            if (uri != null) {
                                AppState.uri = uri;
                            }

                            ADInfo adInfo = setting != null ? GlobalConfig.getGlobalSetting().adv : null;
                            // No ad list, or an empty one, goes straight to MainActivity; the
                            // return skips the replaceFragment call below.
                            if (adInfo == null || adInfo.mobile_app_open == null || adInfo.mobile_app_open.size() == 0) {
                                goToMain();
                                return;
                            }
                            TopLine topLine = findAdvLine(adInfo);
                            if (topLine == null) {
                                goToMain();
                                return;
                            }
                            setFragment(new StartAdvFragment());
                        }
                        // Shows whichever of the login or ad fragment was set above.
                        replaceFragment(getFragment());
                    }
                }
            }
        });
    }

    @Override
    public void replaceFragment(BaseFragment fragment) {
        // commitAllowingStateLoss lets the replacement go through even after state has been saved,
        // where a plain commit would throw; the checks drop it once the activity is gone or
        // finishing.
        if (getActivity() != null && !isFinishing())
            getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment).commitAllowingStateLoss();
    }
}
