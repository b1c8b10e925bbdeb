package com.alex.e.g.feature;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alex.e.activity.main.StartActivity;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.misc.PushMessage;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.user.HongBaoActData;
import com.alex.e.g.base.PresenterBase;
import com.alex.e.j.contract.PushView;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.ResultConsumer;
import com.alex.app.util.AppConfig2;
import com.alex.app.util.AppState;
import com.alex.app.util.GlobalConfig;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ListUtil;
import com.alex.app.util.LocationHelper;
import com.alex.app.util.PermissionUtil;
import com.alex.app.util.PreferenceHelper;
import com.alex.app.util.RxSchedulers;

/**
 * Work the main screen hands off once the user is known: pushes that opened the app, the launch
 * link, the recharge red-packet prompt, the location upload, the refresh clock and the push
 * service. What is to be shown goes back to the PushView.
 */
public class HomePresenter extends PresenterBase<PushView> {

    public HomePresenter(PushView view) {
        super(view);
    }

    /**
     * A push tapped in the notification bar while no screen listened arrives as PUSH_MSG_DATA on
     * the main screen's intent. It is shown once; the extra is removed.
     */
    public void handlePushIntent() {
        Activity activity = view != null ? view.getActivity() : null;
        if (activity == null || activity.getIntent() == null) {
            return;
        }
        Intent intent = activity.getIntent();
        String json = intent.getStringExtra("PUSH_MSG_DATA");
        if (!TextUtils.isEmpty(json)) {
            intent.removeExtra("PUSH_MSG_DATA");
            PushMessage message = JsonUtil.parseObject(json, PushMessage.class);
            if (message != null) {
                view.showPush(message, false);
            }
        }
    }

    /**
     * The link the app was launched with (kept by the start screen) opens the screen that handles
     * it, once.
     */
    public void handlePendingUri() {
        Uri uri = AppState.uri;
        if (uri == null || view == null) {
            return;
        }
        AppState.uri = null;
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(view.getContext().getPackageName());
        for (ResolveInfo info : view.getContext().getPackageManager().queryIntentActivities(intent, 0)) {
            // The start screen took the link in the first place, so another screen must show it.
            if (!StartActivity.class.getName().equals(info.activityInfo.name)) {
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                view.startActivity2(intent);
                return;
            }
        }
    }

    /**
     * Asks for the recharge red packets when the global setting has them on (hongbao.status 1).
     */
    public void loadActivityPrompt() {
        AppGlobalSetting setting = GlobalConfig.getGlobalSetting();
        if (setting == null || setting.hongbao == null || setting.hongbao.status != 1) {
            return;
        }
        ApiClient.getApi().request("other", "activityPrompt")
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                        if (view != null && TextUtils.equals("display_success", result.action)) {
                            HongBaoActData data = JsonUtil.parseObject(result.value, HongBaoActData.class);
                            if (data != null && !ListUtil.isEmpty(data.pack_infos)) {
                                view.showHongBao(data);
                            }
                        }
                    }
                }).subscribe(new NoOpSubscriber());
    }

    /**
     * With the location permission already granted, the current location is fixed and uploaded.
     * No prompt is shown here.
     */
    public void checkLocationPermission() {
        if (view != null && PermissionUtil.hasPermission(view.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            LocationHelper.startLocating();
        }
    }

    /**
     * Auto refresh on resume counts from now.
     */
    public void startRefreshTimer() {
        AppConfig2.lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * Puts the push service in line with the user's push setting; the receivers declared in the
     * manifest then get the messages.
     */
    public void registerPushReceiver() {
        if (view == null || view.getActivity() == null) {
            return;
        }
        Context context = view.getActivity().getApplicationContext();
        if (PreferenceHelper.isPushEnabled(context)) {
            JPushInterface.resumePush(context);
        } else {
            JPushInterface.stopPush(context);
        }
    }
}
