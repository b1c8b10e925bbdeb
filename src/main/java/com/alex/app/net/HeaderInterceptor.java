/*
 * OkHttp interceptor that decorates every request and turns I/O failures from sending into a
 * normal response. It builds a Cookie header from device info, device id, the login key and two
 * fixed entries, sets the User-Agent, adds signed auth parameters to the URL and then proceeds. A
 * non-200 reply calls AppConfig2.refreshApiRoot(); so does an online I/O failure, unless its
 * message is Canceled. After a failed send it returns a synthetic 200 reply whose JSON action is
 * sty_out_of_network, which ResultConsumer and ResultSubscriber check for.
 */
package com.alex.app.net;

import android.text.TextUtils;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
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

public class HeaderInterceptor implements Interceptor {
    /**
     * These are static and set through the setters below, so they apply to every instance. While
     * both flags keep their default of true, the stored loginKey is ignored and LoginChecker's key
     * is used.
     */
    private static boolean loginKeyEncrypted = true;
    private static boolean loginKeyVerified = true;
    private static String loginKey;


    // Appends the auth parameters to the request URL as query parameters
    private HttpUrl buildAuthUrl(Request request) {
        HttpUrl.Builder builder = request.url().newBuilder();

        // buildAuthParams builds fresh values on each call, so every request carries its own
        // authTime and signature.
        for (Map.Entry<String, String> entry : RequestParams.buildAuthParams().entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }

        return builder.build();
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
    public Response intercept(Interceptor.Chain chain) {
        Request request = chain.request();

        Response response;
        StringBuilder cookie = new StringBuilder();

        String deviceInfo = DeviceUtils.getDeviceInfoJson(AppState.getApplication());
        String deviceId = LoginChecker.decrypt(DeviceUtils.getDeviceId(AppState.getApplication()));
        String loginKey = LoginChecker.getLoginKey();

        // Each entry is prefixed with AppConfig2.fileNamePrefix and ends with ';'. Example: with
        // prefix P, empty device info, device id d1 and no login key, the header is
        // PdeviceId=d1;PiconvAction=toGbk;PuserLoginType=client.
        if (!TextUtils.isEmpty(deviceInfo)) {
            cookie.append(AppConfig2.fileNamePrefix + "deviceInfo=" + deviceInfo);
            cookie.append(";");
        }
        if (!TextUtils.isEmpty(deviceId)) {
            cookie.append(AppConfig2.fileNamePrefix + "deviceId=" + deviceId);
            cookie.append(";");
        }


        // The stored key replaces LoginChecker's key only when it is non-empty and at least one of
        // the two flags has been set false. It is decrypted before use.
        if (!TextUtils.isEmpty(HeaderInterceptor.loginKey) && (!loginKeyEncrypted || !loginKeyVerified)) {
            loginKey = LoginChecker.decrypt(HeaderInterceptor.loginKey);
        }
        if (!TextUtils.isEmpty(loginKey)) {
            cookie.append(AppConfig2.fileNamePrefix + "userLoginKey=" + loginKey);
            cookie.append(";");
        }

        cookie.append(AppConfig2.fileNamePrefix + "iconvAction=toGbk").append(";");
        cookie.append(AppConfig2.fileNamePrefix + "userLoginType=client");
        String cookieStr = cookie.toString();

        if (TextUtils.isEmpty(cookieStr)) {
            cookieStr = "";
        }

        // header replaces any existing User-Agent, whereas addHeader adds this Cookie alongside
        // any Cookie header the request already had.
        Request newRequest = request.newBuilder().header("User-Agent", DeviceUtils.getUserAgent())
                .addHeader("Cookie", cookieStr)
                .url(buildAuthUrl(request))
                .build();

        LogUtil.logOther(newRequest.toString());
        String value = "";

        if (NetworkUtil.isNetworkAvailable()) {
            int maxStale = 0;
            try {
                response = chain.proceed(newRequest)
                        .newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public ," + "max-age=" + maxStale).build();

                // Passes the local receive time and the server's Date header to
                // DeviceUtils.syncServerTime. buildAuthParams later adds
                // DeviceUtils.getServerTime() to authTime.
                DeviceUtils.syncServerTime(response.receivedResponseAtMillis(), response.header("Date"));

                if (response.code() != 200) {
                    AppConfig2.refreshApiRoot();
                }

                return response;
            } catch (IOException e) {
                e.printStackTrace();
                // The exception text reaches the fallback body only in debug builds; otherwise
                // value stays empty.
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
                response = chain.proceed(newRequest)
                        .newBuilder()
                        .removeHeader("Pragma")
                        .build();

                if (response.code() != 200) {
                    AppConfig2.refreshApiRoot();
                }

                return response;
            } catch (IOException e) {
                e.printStackTrace();
                // This fixed message becomes the value of the fallback body, and ResultSubscriber
                // shows it as a toast.
                value = "当前网络不可用，请检查网络情况";
                LogUtil.logMessage("Network unAvailable " + e.getMessage());
            }
        }
        // Reached only when proceed threw. Code 200 makes Retrofit convert this body into an
        // ordinary Result instead of raising an HTTP error.
        response = new Response.Builder()
                .request(newRequest)
                .protocol(Protocol.HTTP_1_1)
                .body(ResponseBody.create(MediaType.parse("application/json; charset=UTF-8"),
                        "{\"action\":\"sty_out_of_network\",\"value\":\"" + value + "\"}"))
                .code(200)
                .message("OK")
                .build();

        return response;
    }
}
