package com.alex.app.net;

import android.text.TextUtils;

import c.aa;
import c.ac;
import c.t;
import c.u;
import c.y;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import com.alex.app.AppConfig;
import com.alex.app.util.AppConfig2;
import com.alex.app.util.AppState;
import com.alex.app.util.DeviceUtils;
import com.alex.app.util.LogUtil;
import com.alex.app.util.LoginChecker;
import com.alex.app.util.NetworkUtil;

import java.io.IOException;
import java.util.Map;

/**
 * Every request gets device, login and fixed cookies, a User-Agent and auth query parameters. A
 * failed request is turned into a synthetic JSON reply.
 */
public class HeaderInterceptor implements u {
    /**
     * When loginKey is set and either flag is false, the decrypted static loginKey replaces the
     * key from LoginChecker.
     */
    private static boolean loginKeyEncrypted = true;
    private static boolean loginKeyVerified = true;
    private static String loginKey;


    // Appends the auth parameters to the request URL as query parameters
    private t buildAuthUrl(aa request) {
        t.a_2 builder = request.a().o();

        // buildAuthParams reads the clock on each call, so every request carries a fresh authTime
        // and signature.
        for (Map.Entry<String, String> entry : RequestParams.buildAuthParams().entrySet()) {
            builder.a(entry.getKey(), entry.getValue());
        }

        return builder.c();
    }


    public static void setLoginKey(String loginKey) {
        HeaderInterceptor.loginKey = loginKey;
    }

    public static void setLoginKeyEncrypted(boolean loginKeyEncrypted) {
        HeaderInterceptor.loginKeyEncrypted = loginKeyEncrypted;
    }

    public static void setLoginKeyVerified(boolean loginKeyVerified) {
        HeaderInterceptor.loginKeyVerified = loginKeyVerified;
    }

    @Override
    public ac a(u.a_2 chain) {
        aa request = chain.a();

        ac response;
        StringBuilder cookie = new StringBuilder();

        String deviceInfo = DeviceUtils.getDeviceInfoJson(AppState.getApplication());
        // The stored device id is decrypted before it goes into the cookie.
        String deviceId = LoginChecker.decrypt(DeviceUtils.getDeviceId(AppState.getApplication()));
        String loginKey = LoginChecker.getLoginKey();

        if (!TextUtils.isEmpty(deviceInfo)) {
            cookie.append(AppConfig2.fileNamePrefix + "deviceInfo=" + deviceInfo);
            cookie.append(";");
        }
        if (!TextUtils.isEmpty(deviceId)) {
            cookie.append(AppConfig2.fileNamePrefix + "deviceId=" + deviceId);
            cookie.append(";");
        }


        if (!TextUtils.isEmpty(HeaderInterceptor.loginKey) && (!loginKeyEncrypted || !loginKeyVerified)) {
            loginKey = LoginChecker.decrypt(HeaderInterceptor.loginKey);
        }
        if (!TextUtils.isEmpty(loginKey)) {
            cookie.append(AppConfig2.fileNamePrefix + "userLoginKey=" + loginKey);
            cookie.append(";");
        }

        // These two cookies are always appended, with no ";" after the last one. Example: prefix +
        // "iconvAction=toGbk;" + prefix + "userLoginType=client".
        cookie.append(AppConfig2.fileNamePrefix + "iconvAction=toGbk").append(";");
        cookie.append(AppConfig2.fileNamePrefix + "userLoginType=client");
        String cookieStr = cookie.toString();

        if (TextUtils.isEmpty(cookieStr)) {
            cookieStr = "";
        }

        aa newRequest = request.e().a("User-Agent", DeviceUtils.getUserAgent())
                .b("Cookie", cookieStr)
                .a(buildAuthUrl(request))
                .b();

        LogUtil.logOther(newRequest.toString());
        String value = "";

        if (NetworkUtil.isNetworkAvailable()) {
            int maxStale = 0;
            try {
                response = chain.a(newRequest)
                        .i()
                        .b("Pragma")
                        .a("Cache-Control", "public ," + "max-age=" + maxStale).a();

                // The server's Date header feeds the clock offset that authTime uses.
                DeviceUtils.syncServerTime(response.m(), response.a("Date"));

                // Any status other than 200 calls AppConfig2.refreshApiRoot().
                if (response.c() != 200) {
                    AppConfig2.refreshApiRoot();
                }

                return response;
            } catch (IOException e) {
                e.printStackTrace();
                // The exception text goes into the synthetic reply only in debug builds.
                if (AppConfig.DEBUG) {
                    value = e.getMessage();
                }

                //取消不需要重连接口
                if (!TextUtils.equals("Canceled", e.getMessage())) {
                    AppConfig2.refreshApiRoot();
                }
                LogUtil.logMessage("Network Available " + e.getMessage());
            }
        } else {
            try {
                response = chain.a(newRequest)
                        .i()
                        .b("Pragma")
                        .a();

                if (response.c() != 200) {
                    AppConfig2.refreshApiRoot();
                }

                return response;
            } catch (IOException e) {
                e.printStackTrace();
                // Offline failures always report this fixed message.
                value = "当前网络不可用，请检查网络情况";
                LogUtil.logMessage("Network unAvailable " + e.getMessage());
            }
        }
        // After a failure in either branch, callers still get status 200 with action
        // "sty_out_of_network". ResultConsumer and ResultSubscriber treat that action as a network
        // failure.
        response = new ac.a_2()
                .a(newRequest)
                .a(y.HTTP_1_1)
                .a(ResponseBody.create(MediaType.parse("application/json; charset=UTF-8"),
                        "{\"action\":\"sty_out_of_network\",\"value\":\"" + value + "\"}"))
                .a(200)
                .a();

        return response;
    }
}
