/*
 * Gathers the app's server addresses, SDK identifiers and local cache paths as interface
 * constants. Each is built once from AppConfig2 (and one from AppConfig) when this interface is
 * first initialized, so every class that reads them sees the same strings.
 */
package com.alex.app;

import com.alex.app.util.AppConfig2;

public interface ApiUrls {

    /**
     * siteUrl is joined to the path with no separator, so it has to carry its own trailing slash.
     */
    String SOCKET_URL = AppConfig2.siteUrl + "socket.php?c=message";

    String USER_INFO_ACTION = AppConfig2.userInfoAction;
    String WEIBO_LIST_ACTION = AppConfig2.weiboListAction;
    String WEB_VIEW_ACTION = AppConfig2.webViewAction;
    String X5_WEB_VIEW_ACTION = AppConfig2.x5WebViewAction;
    String WX_APP_ID = AppConfig2.wxAppId;
    String BASE_URL_F = AppConfig2.wxAppId;
    String WX_MCH_ID = AppConfig2.wxMchId;
    /**
     * URI schemes: user pages (scheme://.../@uid) and topic lists (scheme://#topic#).
     */
    String BASE_URL_B = AppConfig2.userInfoAction;
    String SCHEME = AppConfig2.weiboListAction;
    String CLOUD_APP_ID = AppConfig2.cloudAppId;
    String APK_DOWNLOAD_URL = AppConfig2.webBaseUrl + "phone/example.apk";
    String LOGO_URL = AppConfig2.apiBaseUrl + "static/logo/" + AppConfig2.shareImageName;

    /**
     * All three cache directories are pathPrefix joined directly to a folder name, with no
     * separator added here.
     */
    String APK_DIR = AppConfig2.pathPrefix + "apkDir";
    String IMAGE_CACHE_DIR = AppConfig2.pathPrefix + "imagecache";
    String VOICE_CACHE_DIR = AppConfig2.pathPrefix + "voicecache";

    /**
     * Derived from AppConfig.PACKAGE_NAME as it stands when this interface is initialized.
     */
    String FILE_PROVIDER_AUTHORITY = AppConfig.PACKAGE_NAME + ".fileProvider";
}
