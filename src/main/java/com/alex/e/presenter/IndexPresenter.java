/*
 * Runs the home screen's startup pop-ups as one chain. loadIndexAd fetches an opening ad and shows
 * it through showTopLine; if no ad is returned or the request fails, it goes to showUpdateDialog
 * instead. showUpdateDialog shows an update prompt or starts a background APK download, then hands
 * over to showPushDialog. showPushDialog either shows the push reminder or releases queued dialogs
 * through DialogManager.showPending. Where a dialog is shown, the next step starts from its
 * dismiss or close callback, so each dialog waits for the one before it to close. setViewPager
 * must be called before showTopLine delivers, because its callback reads the pager's current page.
 */
package com.alex.e.presenter;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.global.UpdateInfo;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.topic.TopLine;
import com.alex.e.component.DownloadIntentService;
import com.alex.app.misc.ValueSubscriber;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.j.contract.NoticeView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.AppState;
import com.alex.app.util.DeviceUtils;
import com.alex.app.util.DialogManager;
import com.alex.app.util.FileUtils;
import com.alex.app.util.GlobalConfig;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.NetworkUtil;
import com.alex.app.util.PendingParams;
import com.alex.app.util.PrefUtil;
import com.alex.app.util.PreferenceHelper;
import com.alex.app.util.RxSchedulers;
import com.alex.e.view.AdvDialogFragment;
import com.alex.e.view.CustomViewPager;
import com.alex.e.view.popup.PopupCallback;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class IndexPresenter extends HostViewPresenter<NoticeView> {
    /**
     * Its current page decides whether the ad dialog is shown. It is set through setViewPager and
     * read only in showTopLine's callback.
     */
    private CustomViewPager viewPager;

    public IndexPresenter(NoticeView host) {
        super(host);

    }

    private void showTopLine(TopLine topLine) {

        // The map step sleeps one second before passing the item on, so the ad dialog appears
        // about a second after the response arrives; bindLifecycle ties the stream to the host's
        // lifecycle.
        Observable.just(topLine).map(new Function<TopLine, TopLine>() {
            @Override
            public TopLine apply(TopLine line) throws Exception {
                Thread.sleep(1000);
                return line;
            }
        }).compose(bindLifecycle()).compose(RxSchedulers.ioToMain()).subscribe(new ValueSubscriber<TopLine>() {


            @Override
            public void next(TopLine topLine) {
                onTopLine(topLine);
            }

            public void onTopLine(TopLine topLine) {
                // The ad is shown only when the pager is on its first page; on any other page the
                // ad is skipped and the chain goes straight to the update check.
                if (viewPager.getCurrentItem() == 0) {
                    DialogManager.showAdv(getContext(), topLine);
                    // The update check waits for the ad dialog to be dismissed, so the two dialogs
                    // are not shown at the same time.
                    DialogManager.getAdvView().setDismissListener(new AdvDialogFragment.DismissListener() {
                        @Override
                        public void onDismissed() {
                            LogUtil.logMessage("onDismissListener");
                            showUpdateDialog();
                        }
                    });

                } else {
                    showUpdateDialog();
                }

            }
        });

    }

    private void showUpdateDialog() {
        // With no setting or no version_update, the chain goes straight to showPushDialog.
        AppGlobalSetting setting = GlobalConfig.getGlobalSetting();
        if (setting != null && setting.version_update != null) {
            final UpdateInfo update = setting.version_update;
            // Status 1 always qualifies for a prompt. Status 0 qualifies only when this version
            // differs from the stored ignored version. Any other status goes straight to the push
            // step.
            if (update.updateStatus == 1
                    || (update.updateStatus == 0 && !update.internalVersionNumber.equals(PreferenceHelper.getIgnoreVersion(getContext())))) {
                // On Wi-Fi the APK is checked or downloaded in the background instead of prompting
                // at once; off Wi-Fi the update prompt is shown directly.
                if (NetworkUtil.isWifi()) {
                    boolean apkDownloaded = FileUtils.isApkDownloaded(update.internalVersionNumber);
                    if (apkDownloaded) {

                        // The MD5 of the downloaded APK is computed as a stream step, not inline
                        // on the calling thread, and the result is compared when it is delivered.
                        Observable.just(update.internalVersionNumber).map(new Function<String, String>() {
                            @Override
                            public String apply(String s) throws Exception {
                                return md5For(s);
                            }

                            private String md5For(String version) {
                                return FileUtils.md5ForName(version);
                            }
                        }).compose(RxSchedulers.ioToMain()).subscribe(new ValueSubscriber<String>() {

                            @Override
                            public void next(String s) {
                                onMd5Ready(s);
                            }

                            private void onMd5Ready(String s) {
                                // The prompt is shown only when the file's MD5 equals apkFileMd5
                                // from the global settings; on a mismatch a fresh download is
                                // started and the chain moves on without a prompt.
                                if (TextUtils.equals(update.apkFileMd5, s)) {
                                    DialogManager.showUpdate(getContext(), update);
                                    DialogManager.getUpdateDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            showPushDialog();
                                        }
                                    });
                                } else {
                                    DownloadIntentService.start(getContext(), FileUtils.getDownloadDir(), update.appDownloadUrl, FileUtils.apkFileName(update.internalVersionNumber), false);
                                    showPushDialog();
                                }

                            }

                            // A failure while hashing still continues the chain, so the push step
                            // and queued dialogs are not held back.
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                showPushDialog();
                            }
                        });
                    } else {
                        // With no downloaded file yet, the download starts in the background and
                        // the chain continues without an update prompt.
                        DownloadIntentService.start(getContext(), FileUtils.getDownloadDir(), update.appDownloadUrl, FileUtils.apkFileName(update.internalVersionNumber), false);
                        showPushDialog();
                    }
                } else {
                    DialogManager.showUpdate(getContext(), update);
                    DialogManager.getUpdateDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            showPushDialog();
                        }
                    });
                }
            } else {
                showPushDialog();
            }

        } else {
            showPushDialog();
        }

    }

    private void showPushDialog() {
        AppGlobalSetting setting = GlobalConfig.getGlobalSetting();
        // open_remind_interval_time is compared against whole seconds since the last push prompt;
        // without settings it is 0, so any elapsed time counts as due. Example: interval 3600,
        // last prompt 1800 s ago gives 1800 >= 3600, which is false, so no push prompt.
        long timeInterval = setting != null && setting.app_push != null ? setting.app_push.open_remind_interval_time : 0;
        long long_show_push = PrefUtil.getLong("pushtime", 0L);
        long time = System.currentTimeMillis();
        boolean showPush = (time - long_show_push) / 1000 >= timeInterval;
        boolean first_open_app = PreferenceHelper.isPushEnabled(AppState.getApplication()) && PendingParams.hasPending(getContext());
        // The push prompt is skipped when push is enabled and pending parameters exist, or when
        // the interval has not passed; in either case the queued dialogs are released at once.
        if (first_open_app || !showPush) {
            DialogManager.setCanShowDialog(true);
            DialogManager.showPending(getActivity());
            DialogManager.clearViews();
        } else {
            // The same three-call release of queued dialogs runs in this popup's close callback,
            // so both branches end the sequence the same way.
            DialogManager.showPush(getContext());
            DialogManager.getPushView().setCallback(new PopupCallback() {
                @Override
                public void onClosed() {
                    DialogManager.setCanShowDialog(true);
                    DialogManager.showPending(getActivity());
                    DialogManager.clearViews();
                }
            });
            // The timestamp is written when the prompt is shown, not when it is closed, and it is
            // what the interval check above reads on the next call.
            PrefUtil.putLong("pushtime", System.currentTimeMillis());
        }
    }


    public void setViewPager(CustomViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Requests the opening ad for this device. ResultHandler processes every result first; then
     * action "display_success" means result.value holds a TopLine as JSON.
     */
    public void loadIndexAd() {
        String deviceId = DeviceUtils.getDeviceId(AppState.getApplication());
        ApiClient.getApi().get("adv", "indexOpen", RequestParams.buildParams("deviceId", deviceId)).compose(bindLifecycle())
                .compose(RxSchedulers.ioToMain()).doOnNext(new ResultConsumer<Result>() {

            @Override
            public void next(Result result) throws Exception {
                onIndexResult(result);
            }

            public void onIndexResult(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);
                boolean showAd = TextUtils.equals("display_success", result.action);
                if (showAd) {
                    TopLine line = JsonUtil.parseObject(result.value, TopLine.class);
                    showTopLine(line);
                } else {
                    showUpdateDialog();
                }
            }
        }).subscribe(new NoOpSubscriber<Result>() {
            // A failed request still continues to the update check, so the rest of the startup
            // chain runs.
            @Override
            public void onError(Throwable t) {
                super.onError(t);
                showUpdateDialog();
            }
        });
    }

}
