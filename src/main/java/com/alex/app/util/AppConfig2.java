package com.alex.app.util;

import android.text.TextUtils;

import com.alex.app.net.ApiClient;
import com.alex.e.R;
import com.alex.e.bean.misc.RootConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Per-app settings: names, ids, resources and the server addresses. Every address derives from
 * one server base, read from the system property "app.server" (default a loopback address, so
 * runs and tests reach the stand-in backend on this machine). The API root can later move to one
 * named by the root config. Also holds the session's reply drafts and the day's sign-in token.
 */
public class AppConfig2 {

    public static final String DEFAULT_SERVER = "http://127.0.0.1:8765/";

    /**
     * Path of the root config under the server base.
     */
    public static final String ROOT_CONFIG_PATH = "root_config.json";

    /**
     * The main app reads its API roots from RootConfig.e0575_app, and it picks the main-app
     * logos and pickers.
     */
    public static boolean isMainApp = true;

    public static String appName = "Community";
    public static String appPackagePrefix = "community";
    public static String appScheme = "community://";
    public static String userInfoAction = "communityuser";
    public static String weiboListAction = "communitytopic";
    public static String webViewAction = "communityweb";
    public static String x5WebViewAction = "communityx5web";

    /**
     * Prefix of the cookie names, e.g. "c_" gives "c_deviceId".
     */
    public static String fileNamePrefix = "c_";
    public static String cachePrefix = "c_";

    /**
     * Folder joined after a storage root, e.g. getCacheDir() + "/community/" + "imagecache".
     */
    public static String pathPrefix = "/community/";
    public static String shareImageName = "logo.png";

    public static String qqAppId = "qq_app_id";
    public static String wxAppId = "wx_app_id";
    public static String wxMchId = "wx_mch_id";
    public static String cloudAppId = "cloud_app_id";
    public static String thirdPartyToken = "third_party_token";

    public static int logoResId = R.mipmap.logo;
    public static int startLogoResId = R.mipmap.logo;
    public static int homeLogoResId = R.drawable.ic_home_logo;

    /**
     * Time of the last automatic refresh of the main page, in ms; 0 before the first.
     */
    public static long lastUpdateTime;

    public static String serverUrl;
    public static String rootConfigUrl;
    public static String apiBaseUrl;
    public static String siteUrl;
    public static String webBaseUrl;
    public static String bbsBaseUrl;
    /**
     * The live chat websocket, on the server under "ws" (ws:// or wss:// as the server is http or https).
     */
    public static String socketUrl;

    /**
     * Host parts that mark a link as the site's own: "host:port" for the site, plus a path for
     * the forum, the client pages and the user zone, e.g. "127.0.0.1:8765/bbs".
     */
    public static String wwwHost;
    public static String bbsHost;
    public static String clientHost;
    public static String zoneHost;

    private static final List<String> apiRoots = new ArrayList<>();
    private static int apiRootIndex;

    private static final Map<String, String> values = new HashMap<>();
    private static final Map<String, List<String>> lists = new HashMap<>();
    private static String currentToken;

    static {
        initEnvironment();
    }

    /**
     * Reads the server base again and derives every address from it. A base without a trailing
     * slash gets one.
     */
    public static synchronized void initEnvironment() {
        String server = System.getProperty("app.server", DEFAULT_SERVER);
        if (!server.endsWith("/")) {
            server = server + "/";
        }
        serverUrl = server;
        rootConfigUrl = server + ROOT_CONFIG_PATH;
        apiBaseUrl = server;
        siteUrl = server;
        webBaseUrl = server;
        bbsBaseUrl = server + "bbs/";
        socketUrl = server.replaceFirst("^http", "ws") + "ws";
        String host = server.substring(server.indexOf("://") + 3, server.length() - 1);
        wwwHost = host;
        bbsHost = host + "/bbs";
        clientHost = host + "/client";
        zoneHost = host + "/zone";
        homeLogoResId = isMainApp ? R.drawable.ic_home_logo : R.drawable.ic_home_logo2;
        apiRoots.clear();
        apiRoots.add(apiBaseUrl);
        apiRootIndex = 0;
    }

    /**
     * Keeps the config for later starts, then applies it.
     */
    public static void setRootConfig(RootConfig rootConfig) {
        PrefUtil.putString(AppState.getApplication(), "RootConfig", JsonUtil.toJson(rootConfig));
        applyRootConfig(rootConfig);
    }

    /**
     * The config kept by setRootConfig, or null.
     */
    public static RootConfig getRootConfig() {
        String json = PrefUtil.getString(AppState.getApplication(), "RootConfig", null);
        return JsonUtil.parseObject(json, RootConfig.class);
    }

    /**
     * Moves the API to this app's default root and keeps its extra roots for refreshApiRoot. A
     * config without an entry or default root for this app changes nothing.
     */
    public static synchronized void applyRootConfig(RootConfig rootConfig) {
        RootConfig.AppBean bean = isMainApp ? rootConfig.getE0575_app() : rootConfig.getSc0575_app();
        if (bean == null || TextUtils.isEmpty(bean.getApi_root_default_url())) {
            return;
        }
        apiRoots.clear();
        apiRoots.add(withSlash(bean.getApi_root_default_url()));
        if (bean.getApi_root_extend_urls() != null) {
            for (String url : bean.getApi_root_extend_urls()) {
                if (!TextUtils.isEmpty(url)) {
                    apiRoots.add(withSlash(url));
                }
            }
        }
        apiRootIndex = 0;
        setApiBaseUrl(apiRoots.get(0));
    }

    /**
     * After a failed request: moves the API to the next known root, wrapping round. With a single
     * root nothing changes.
     */
    public static synchronized void refreshApiRoot() {
        if (apiRoots.size() > 1) {
            apiRootIndex = (apiRootIndex + 1) % apiRoots.size();
            setApiBaseUrl(apiRoots.get(apiRootIndex));
        }
    }

    private static void setApiBaseUrl(String url) {
        if (!TextUtils.equals(url, apiBaseUrl)) {
            apiBaseUrl = url;
            ApiClient.resetApi();
        }
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    public static String getValue(String key) {
        return values.get(key);
    }

    public static void putValue(String key, String value) {
        values.put(key, value);
    }

    public static void removeValue(String key) {
        values.remove(key);
    }

    /**
     * Never null: an unknown key gives an empty list.
     */
    public static List<String> getList(String key) {
        List<String> list = lists.get(key);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    public static void putList(String key, List<String> list) {
        lists.put(key, list == null ? new ArrayList<String>() : new ArrayList<>(list));
    }

    public static void removeList(String key) {
        lists.remove(key);
    }

    /**
     * Today's date followed by the uid once the day's sign-in is done, else null.
     */
    public static String getCurrentToken() {
        return currentToken;
    }

    public static void setCurrentToken(String token) {
        currentToken = token;
    }
}
