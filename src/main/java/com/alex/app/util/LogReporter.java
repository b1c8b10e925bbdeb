/*
 * Sends client reports to the server's "other" endpoint: push switch state, error logs, IM login
 * attempts and push receipts. Each report builds its parameters with RequestParams.buildParams,
 * posts through ApiClient with the io-to-main schedulers, and ends in an empty ResultConsumer and
 * a NoOpSubscriber, so replies are dropped and failures never reach the caller. Only
 * reportPushStatus keeps state, in preferences, so that it sends only when something has changed.
 */
package com.alex.app.util;

import android.app.Application;
import android.text.TextUtils;

import com.alex.e.bean.misc.Result;
import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.app.net.RequestParams;
import com.alex.app.net.ResultConsumer;

/**
 * 接口类日志上报
 */
public class LogReporter {

    /**
     * 拼接 id、当前用户 uid 和当前时间戳
     */
    public static String buildUidParam(String bbsPostId) {
        // Example: id 12 for uid 34 gives "12,34," followed by the current time in milliseconds.
        return bbsPostId + "," + AppState.getUserData().bbsUid + "," + System.currentTimeMillis();
    }

    /**
     * The first call always reports; later calls report only when the app or system push switch
     * differs from the values last saved under PURE_APP and PURE_SYSEM.
     */
    public static void reportPushStatus() {
        Application application = AppState.getApplication();
        boolean isAppPushEnabled = PreferenceHelper.isPushEnabled(application);
        boolean isSystemPushEnabled = PendingParams.isSystemPushEnabled(application);
        boolean isFirstTime = PrefUtil.getBoolean(application, "IS_PURE", true);
        boolean isPureApp = PrefUtil.getBoolean(application, "PURE_APP", false);
        boolean isPureSystem = PrefUtil.getBoolean(application, "PURE_SYSEM", false);
        if (isFirstTime || isAppPushEnabled != isPureApp || isSystemPushEnabled != isPureSystem) {
            // The new state is saved before the request is sent, so a failed request is not
            // retried until a switch changes again.
            PrefUtil.putBoolean(application, "PURE_APP", isAppPushEnabled);
            PrefUtil.putBoolean(application, "PURE_SYSEM", isSystemPushEnabled);
            if (isFirstTime) PrefUtil.putBoolean(application, "IS_PURE", false);
            ApiClient.getApi()
                    .postWithParamsAsync("other", "appPushStatusInsert", RequestParams.buildParams(
                            "device_id", DeviceUtils.getDeviceId(application),
                            "system_push_status", isSystemPushEnabled ? "1" : "0",
                            "app_push_status", isAppPushEnabled ? "1" : "0"))
                    .compose(RxSchedulers.ioToMain())
                    .doOnNext(new ResultConsumer<Result>() {
                        @Override
                        public void next(Result result) throws Exception {
                        }
                    }).subscribe(new NoOpSubscriber<Result>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    }
            );
        }
    }

    /**
     * 上报错误日志
     *
     * @param content 错误信息描述
     */
    public static void reportErrorLog(String type, String content) {
        // type and content are sent unchanged, and the server's reply is ignored.
        ApiClient.getApi()
                .postWithParamsAsync("other", "appErrorLogInsert", RequestParams.buildParams(
                        "type", type,
                        "content", content
                )).compose(RxSchedulers.ioToMain())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                    }
                }).subscribe(new NoOpSubscriber());
    }


    /**
     * @param request_start_time 请求发起时间
     * @param request_end_time   获取im服务返回时间
     * @param im_user_name       im账号
     * @param im_password        im密码
     * @param result             登录结果
     * @param connect_num        连接次数
     * @param im_sdk_version     sdkversion 版本号
     */
    public static void reportImLoginLog(String request_start_time, String request_end_time, String im_user_name, String im_password,
                                        String result, String connect_num, String im_sdk_version) {
        // An empty password is sent as it is; any other password is replaced by asterisks, so the
        // real value is not included in this report.
        ApiClient.getApi()
                .postWithParamsAsync("other", "imLoginLogInsert", RequestParams.buildParams(
                        "request_start_time", request_start_time,
                        "request_end_time", request_end_time,
                        "im_user_name", im_user_name,
                        "im_password", TextUtils.isEmpty(im_password) ? im_password : "******",
                        "result", result,
                        "connect_num", connect_num,
                        "im_sdk_version", im_sdk_version
                )).compose(RxSchedulers.ioToMain())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                    }
                }).subscribe(new NoOpSubscriber());
    }


    public static void reportPushLog(String push_id, String from_type) {
        // Sends push_id and from_type as given, together with this device's id.
        ApiClient.getApi()
                .postWithParamsAsync("other", "PushLogInsert", RequestParams.buildParams(
                        "push_id", push_id,
                        "device_id", DeviceUtils.getDeviceId(AppState.getApplication()),
                        "from_type", from_type
                )).compose(RxSchedulers.ioToMain())
                .doOnNext(new ResultConsumer<Result>() {
                    @Override
                    public void next(Result result) throws Exception {
                    }
                }).subscribe(new NoOpSubscriber());
    }
}
