package com.alex.app.util;

import android.text.TextUtils;

import com.alex.app.net.ApiClient;
import com.alex.app.net.NoOpSubscriber;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.global.UpdateInfo;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.topic.TopLine;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The site's global settings (AppGlobalSetting), fetched at start and after login, held in memory
 * and kept in preferences for the next start. Each fetch also caches the start-ad images under
 * filesDir/splashCache and the side-menu background under filesDir/ThemeCache, named by
 * FileUtils.getFileName(url, true), where StartAdvFragment and MainPresenter read them.
 */
public class GlobalConfig {

    /**
     * The settings call: app.php?c=other&a=globalSetting, answered display_success with the
     * settings JSON as value.
     */
    public static final String CONTROLLER = "other";
    public static final String ACTION = "globalSetting";

    private static final String ADV_DIR = "/splashCache/";
    private static final String THEME_DIR = "/ThemeCache/";

    private static AppGlobalSetting globalSetting;

    /**
     * Fetches and stores the settings; emits true when they were stored. Runs on the caller's
     * schedulers.
     */
    public static Observable<Boolean> requestGlobalSetting() {
        return ApiClient.getApi().requestAppAction(CONTROLLER, ACTION).map(new Function<Result, Boolean>() {
            @Override
            public Boolean apply(Result result) throws Exception {
                if (!TextUtils.equals("display_success", result.action)) {
                    return false;
                }
                AppGlobalSetting setting = JsonUtil.parseObject(result.value, AppGlobalSetting.class);
                if (setting == null) {
                    return false;
                }
                globalSetting = setting;
                PrefUtil.putString(AppState.getApplication(), "GlobalSetting", result.value);
                cacheImages(setting);
                return true;
            }
        });
    }

    /**
     * Fetches the settings in the background; on success the pages hear "globalSetting".
     */
    public static void loadGlobalSetting() {
        requestGlobalSetting().compose(RxSchedulers.<Boolean>ioToMain()).subscribe(new NoOpSubscriber<Boolean>() {
            @Override
            public void next(Boolean success) {
                if (success) {
                    EventPoster.postGlobalSetting();
                }
            }
        });
    }

    /**
     * The last fetched settings, else those kept from an earlier start, else null.
     */
    public static AppGlobalSetting getGlobalSetting() {
        if (globalSetting == null && AppState.getApplication() != null) {
            String json = PrefUtil.getString(AppState.getApplication(), "GlobalSetting", null);
            globalSetting = JsonUtil.parseObject(json, AppGlobalSetting.class);
        }
        return globalSetting;
    }

    public static String getAboutUsUrl() {
        AppGlobalSetting setting = getGlobalSetting();
        return setting == null || setting.other == null ? null : setting.other.about_us_url;
    }

    public static String getGcoinMallUrl() {
        AppGlobalSetting setting = getGlobalSetting();
        return setting == null || setting.other == null ? null : setting.other.gcoin_shopping_mall_url;
    }

    public static String getTaskCenterUrl() {
        AppGlobalSetting setting = getGlobalSetting();
        return setting == null || setting.other == null ? null : setting.other.task_center_url;
    }

    public static String getAuthPhoneMoreAccountUrl() {
        AppGlobalSetting setting = getGlobalSetting();
        return setting == null || setting.user == null ? null : setting.user.auth_phone_more_account_url;
    }

    /**
     * The copy link of a user's home page: copy_home_url with the uid as parameter "uid", e.g.
     * ".../home?uid=12".
     */
    public static String getUserHomeUrl(String userId) {
        AppGlobalSetting setting = getGlobalSetting();
        if (setting == null || setting.user == null || setting.user.copy_home_url == null) {
            return "";
        }
        String url = setting.user.copy_home_url;
        return url + (url.contains("?") ? "&" : "?") + "uid=" + userId;
    }

    /**
     * "" when no unit name is set.
     */
    public static String getMoneyUnitName() {
        AppGlobalSetting setting = getGlobalSetting();
        if (setting == null || setting.integral == null || setting.integral.money_unit_name == null) {
            return "";
        }
        return setting.integral.money_unit_name;
    }

    public static UpdateInfo getVersionUpdate() {
        AppGlobalSetting setting = getGlobalSetting();
        return setting == null ? null : setting.version_update;
    }

    /**
     * Whether the image of this url is cached; type "adv_pic" is a start ad, any other a theme
     * image.
     */
    public static boolean isCached(String type, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return cacheFile(dirOf(type), url).exists();
    }

    public static void clearAdvPics() {
        File[] files = new File(AppState.getApplication().getFilesDir() + ADV_DIR).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static String dirOf(String type) {
        return TextUtils.equals("adv_pic", type) ? ADV_DIR : THEME_DIR;
    }

    private static File cacheFile(String dir, String url) {
        return new File(AppState.getApplication().getFilesDir() + dir + FileUtils.getFileName(url, true));
    }

    private static void cacheImages(AppGlobalSetting setting) {
        if (setting.adv != null && setting.adv.mobile_app_open != null) {
            for (TopLine topLine : setting.adv.mobile_app_open) {
                if (topLine != null) {
                    download(ADV_DIR, topLine.imageurl);
                }
            }
        }
        if (setting.theme != null) {
            download(THEME_DIR, setting.theme.sidebar_background_image_url);
        }
    }

    /**
     * Skips empty and non-http urls and images already cached. A failed download leaves no file,
     * so the image counts as not cached.
     */
    private static void download(String dir, String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return;
        }
        File target = cacheFile(dir, url);
        if (target.exists()) {
            return;
        }
        target.getParentFile().mkdirs();
        File part = new File(target.getPath() + ".part");
        Request request = new Request.Builder().url(url).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            part.renameTo(target);
        } catch (Exception e) {
            part.delete();
            LogUtil.logMessage("cache image failed: " + url + " " + e);
        }
    }
}
