/*
 * Carries the application lifecycle for the Tinker shell. When the base context is attached it
 * installs MultiDex, records the application and installs Tinker. onCreate does work only in the
 * main process: it starts a one-shot RxJava chain that initializes the SDKs on an I/O thread
 * unless AppState says this is already done. It then stops a finalizer watchdog on one ROM family.
 * A preference-backed crash counter and a data-clearing check are kept alongside.
 */
package com.alex.app;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.alex.app.net.DefaultRxSubscriber;
import com.alex.app.net.EmptyConsumer;
import com.alex.e.thirdparty.cache.CacheStore;
import com.alex.app.util.AppConfig2;
import com.alex.app.util.AppHelper;
import com.alex.app.util.AppState;
import com.alex.app.util.DeviceUtils;
import com.alex.app.util.HomeSaveStore;
import com.alex.app.util.LogUtil;
import com.alex.app.util.PrefUtil;
import com.alex.app.util.PreferenceHelper;
import com.alex.app.util.RomUtils;
import com.baidu.mapapi.SDKInitializer;
import com.mob.MobSDK;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

import io.reactivex.functions.Function;
import io.reactivex.Flowable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.lasque.tusdk.core.TuSdk;

public class AppLike extends DefaultApplicationLike {

    /**
     * Preference key for the crash record, stored as one count digit followed by a millisecond
     * timestamp.
     */
    private static final String HANDLE_CRASH = "handleCrash";

    /**
     * 10 × 60 × 1000 = 600000 ms, so crashes count as consecutive only within ten minutes of the
     * last recorded one.
     */
    private static final int CRASH_INTERVAL = 10 * 60 * 1000;

    /**
     * Reads the crash record and clears app data on a background thread once the count digit
     * reaches 3. The default starts with "1", so a missing record never triggers a clear.
     */
    private void crashToClear(final Context context) {
        String seqAndTime = PrefUtil.getString(context, HANDLE_CRASH, "1" + System.currentTimeMillis());
        int sequence = seqAndTime.charAt(0) - '0';
        if (sequence == 3) {

            new Thread(new Runnable() {
                public void run() {
                    AppHelper.clearAppData(context, true);
                }
            }).start();
        }
    }

    // Stored value is "<crash count digit><timestamp millis>"
    private void handleCrash(Context context) {
        // The count grows only while it is below 3 and the last crash is under ten minutes old.
        // For example, "2<t>" followed by a crash five minutes later becomes "3<now>". A crash at
        // count 3, or after the window, resets to "1<now>", so the count always fits in the one
        // digit read by charAt(0). With no record, the default "0<now>" has an age of about 0 and
        // stores "1<now>".
        String seqAndTime = PrefUtil.getString(context, HANDLE_CRASH, "0" + System.currentTimeMillis());
        int sequence = seqAndTime.charAt(0) - '0';
        long crashTime = Long.parseLong(seqAndTime.substring(1));
        if (sequence < 3 && (System.currentTimeMillis() - crashTime) < CRASH_INTERVAL) {
            PrefUtil.putString(context, HANDLE_CRASH, String.valueOf(sequence + 1) + System.currentTimeMillis());
        } else {
            PrefUtil.putString(context, HANDLE_CRASH, "1" + System.currentTimeMillis());
        }
    }

    /**
     * Enables Bugly Beta patching so patches download and apply automatically without asking the
     * user to restart. In debug builds the reported version gets a ".dev" suffix, and the device
     * is flagged as a development device.
     */
    private void hotfix() {
        Beta.enableHotfix = true;
        Beta.canAutoDownloadPatch = true;
        Beta.canAutoPatch = true;
        Beta.canNotifyUserRestart = false;
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(getApplication());
        userStrategy.setAppChannel("example");
        userStrategy.setAppPackageName(AppConfig.PACKAGE_NAME);
        if (AppConfig.DEBUG) {
            userStrategy.setAppVersion(AppConfig.VERSION_NAME + ".dev");
        } else {
            userStrategy.setAppVersion(AppConfig.VERSION_NAME);
        }
        Bugly.init(getApplication(), AppConfig2.qqAppId, AppConfig.DEBUG, userStrategy);
        Bugly.setIsDevelopmentDevice(getApplication(), AppConfig.DEBUG);
    }

    // Stops the FinalizerWatchdogDaemon via reflection on the matching ROM
    private void initOppo() {
        if (!RomUtils.isOppo()) return;

        // First tries to null the daemon's thread field. If that fails it calls the superclass's
        // stop method instead. Every failure is logged and swallowed, so startup continues either
        // way.
        try {
            Class<?> daemonClassClazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Field instField = daemonClassClazz.getDeclaredField("INSTANCE");
            instField.setAccessible(true);
            Object inst = instField.get(null);
            try {
                Field threadField = daemonClassClazz.getSuperclass().getDeclaredField("thread");
                threadField.setAccessible(true);
                threadField.set(inst, null);
            } catch (Throwable tr) {
                LogUtil.logMessage("stopWatchDog, set null occur error:" + tr);
                tr.printStackTrace();

                try {
                    Method stopMethod = daemonClassClazz.getSuperclass().getDeclaredMethod("stop");
                    stopMethod.setAccessible(true);
                    stopMethod.invoke(inst);
                } catch (Throwable t) {
                    LogUtil.logMessage("stopWatchDog, stop occur error:" + t);
                    t.printStackTrace();
                }
            }
        } catch (Throwable tr) {
            LogUtil.logMessage("stopWatchDog, get object occur error:" + tr);
            tr.printStackTrace();
        }
    }

    public AppLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @TargetApi(14)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex is installed before anything else here, since classes in secondary dex files
        // can't load until it is.
        MultiDex.install(base);
        AppState.setApplication(getApplication());
        // Tinker is installed after the application is recorded in AppState.
        Beta.installTinker(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Only initialize in the main process
        if (getApplication().getApplicationInfo().packageName.equals(DeviceUtils.getProcessName(getApplication()))) {
            // LeakCanary runs only in debug builds, and never inside its own analyzer process.
            if (AppConfig.DEBUG && !LeakCanary.isInAnalyzerProcess(getApplication())) {
                LeakCanary.install(getApplication());
            }

            SDKInitializer.initialize(getApplication());
            // Emits the initialized flag once, and the filter drops it when initialization already
            // happened. Because of subscribeOn, the map body runs on an I/O thread. doOnNext sets
            // the flag only after every init in map has returned. If any init throws, the flag
            // stays false and the error goes to DefaultRxSubscriber.
            Flowable.just(AppState.isInitialized())
                    .filter(new io.reactivex.functions.Predicate<Boolean>() {
                        @Override
                        public boolean test(Boolean aBoolean) throws Exception {
                            return !aBoolean;
                        }
                    })
                    .map(new Function<Boolean, Boolean>() {
                        @Override
                        public Boolean apply(Boolean aBoolean) throws Exception {
                            AppConfig2.initEnvironment();

                            CacheStore.init(getApplication());
                            HomeSaveStore.init();
                            hotfix();
                            TuSdk.init(getApplication(), AppConfig2.thirdPartyToken);
                            MobSDK.init(getApplication());
                            JPushInterface.setDebugMode(true);
                            JPushInterface.init(getApplication());
                            JMessageClient.setDebugMode(true);
                            JMessageClient.init(getApplication(), true);
                            boolean imEnabled = PreferenceHelper.isImEnabled(getApplication());
                            if (imEnabled) {
                                JMessageClient.setNotificationFlag(5);
                            } else {
                                JMessageClient.setNotificationFlag(4);
                            }

                            // The X5 callback only logs the view-init result; core-init completion
                            // is ignored.
                            QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
                                @Override
                                public void onViewInitFinished(boolean flag) {
                                    LogUtil.logMessage(" onViewInitFinished is " + flag);
                                }

                                @Override
                                public void onCoreInitFinished() {
                                }
                            };
                            QbSdk.initX5Environment(getApplication(), cb);
                            return true;
                        }
                    })
                    .doOnNext(new EmptyConsumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            super.accept(aBoolean);
                            AppState.setInitialized(true);
                        }
                    })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new DefaultRxSubscriber());
            // Runs on the calling thread right after subscribing, without waiting for the
            // background initialization.
            initOppo();
        }
    }

}
