/*
 * Process-wide static state: the Application context, the signed-in user, unread-notice counters,
 * location, and flags for initialization and user tracking. The user is kept in memory and
 * mirrored as JSON in preferences under "User_Data", so getUserData can rebuild it after a
 * restart; setApplication must run before either user accessor, since both reach preferences
 * through the stored Application. The user, notice and location getters never return null: they
 * create empty objects on first use.
 */
package com.alex.app.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import com.alex.e.bean.community.CheckNoticeResult;
import com.alex.e.bean.user.BDLocationWrapper;
import com.alex.e.bean.user.UserData;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 应用状态
 * 静动态属性的保存
 */
public class AppState {
	@SuppressLint("StaticFieldLeak") private static Application application;//app的上下文

	public static Uri uri;
	private static UserData userData;//用户信息
	private static boolean initialized;
	private static CheckNoticeResult notice;
	private static boolean userTrackingEnabled;
	private static BDLocationWrapper location;

	public static void setApplication(Application application) {
		AppState.application = application;
	}

	public static void setNotice(CheckNoticeResult notice) {
		AppState.notice = notice;
	}

	public static void setLocation(BDLocationWrapper location) {
		AppState.location = location;
	}

	public static void setUserData(UserData userData) {
		AppState.userData = userData;
		// Written through to preferences so the user survives a process restart.
		PrefUtil.putString(AppState.getApplication(), "User_Data", JsonUtil.toJson(userData));
	}

	/**
	 * An unread-counts push: the counters replace the held notice.
	 */
	public static void setUserData(CheckNoticeResult notice) {
		setNotice(notice);
	}

	/**
	 * The app-wide unread counters, as getNotice.
	 */
	public static CheckNoticeResult getInstance() {
		return getNotice();
	}

	/**
	 * A forum account is signed in (not only tracking).
	 */
	public static boolean isBbsUser() {
		return isLoggedIn();
	}

	public static void setInitialized(boolean initialized) {
		AppState.initialized = initialized;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static CheckNoticeResult getNotice() {
		// Lazily creates an empty notice so callers can read counters without null checks.
		if (notice == null) {
			notice = new CheckNoticeResult();
		}
		return notice;
	}

	public static void setUserTrackingEnabled(boolean enabled) {
		userTrackingEnabled = enabled;
		// The crash-report id is set only when a user is already held in memory, as uid and name
		// joined by "_", e.g. uid 42 and name "a" give "42_a"; disabling tracking leaves an
		// earlier id in place.
		if (userTrackingEnabled && (userData != null)) {
			CrashReport.setUserId(userData.bbsUid + "_" + userData.bbsUserName);
		}
	}

	public static Application getApplication() {
		return application;
	}

	/**
	 * 获取定位到的位置
	 *
	 * @return 返回定位信息
	 */
	public static BDLocationWrapper getLocation() {
		if (location == null) {
			location = new BDLocationWrapper();
		}
		return location;
	}

	/**
	 * 获取用户信息
	 *
	 * @return 返回用户信息
	 */
	public static UserData getUserData() {
		// On a cold start the user is parsed from the saved JSON; if nothing is saved or parsing
		// yields null, an empty UserData is held in memory but not saved.
		if (userData == null) {
			String cachedUser = PrefUtil.getString(AppState.getApplication(), "User_Data", null);
			if (!TextUtils.isEmpty(cachedUser)) {
				userData = JsonUtil.parseObject(cachedUser, UserData.class);
			}
		}

		if (userData == null) {
			userData = new UserData();
		}

		return userData;
	}

	/**
	 * 是否有登录
	 *
	 * @return 有返回true, 否则返回false
	 */
	public static boolean isLoggedIn() {
		UserData userData = getUserData();
		// Signed in means a non-empty bbsUid, so the empty placeholder from getUserData counts as
		// signed out.
		return !TextUtils.isEmpty(userData.bbsUid);
	}

	public static boolean isUserIdentified() {
		return userTrackingEnabled || isLoggedIn();
	}

	public static boolean isUserTrackingEnabled() {
		return userTrackingEnabled;
	}

	public static boolean isUserTrackingActive() {
		return userTrackingEnabled;
	}
}
