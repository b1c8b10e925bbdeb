/*
 * Static getters and setters over two SharedPreferences files, "UserPreference" and "ShareWeibo",
 * opened by name in private mode on every call. Getters return a fixed default when a key is
 * absent. Setters use apply, so the new value shows at once in memory while the disk write
 * finishes in the background. A getter and its setter must use the same file and exact key name.
 */
package com.alex.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

public class PreferenceHelper {

	public static long getTimeDelta(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("UserPreference", Context.MODE_PRIVATE);
		// 0 until setTimeDelta has stored a value.
		return preferences.getLong("TimeDelta", 0);
	}

	public static void setTimeDelta(Context context, long timeDelta) {
		SharedPreferences preferences = context.getSharedPreferences("UserPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("TimeDelta", timeDelta);
		editor.apply();
	}

	public static boolean isImEnabled(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("UserPreference", Context.MODE_PRIVATE);
		// An absent key counts as enabled.
		return preferences.getBoolean("ImSet", true);
	}

	public static boolean isPushEnabled(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("UserPreference", Context.MODE_PRIVATE);
		// Push is on by default.
		return preferences.getBoolean("PushSet", true);
	}

	public static void setPushEnabled(Context context, boolean push) {
		SharedPreferences preferences = context.getSharedPreferences("UserPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("PushSet", push);
		editor.apply();
	}

	public static boolean isNetSet(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("UserPreference", Context.MODE_PRIVATE);
		// Off by default.
		return preferences.getBoolean("NetSet", false);
	}

	public static void setNetSet(Context context, boolean netset) {
		SharedPreferences preferences = context.getSharedPreferences("UserPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("NetSet", netset);
		editor.apply();
	}

	public static boolean isBlackBg(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("UserPreference", Context.MODE_PRIVATE);
		return preferences.getBoolean("BlackBg", false);
	}

	public static void setBlackBg(Context context, boolean blackBg) {
		SharedPreferences preferences = context.getSharedPreferences("UserPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("BlackBg", blackBg);
		editor.apply();
	}

	public static int getTextSize(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("UserPreference", Context.MODE_PRIVATE);
		// Defaults to 2 when no size has been saved.
		return preferences.getInt("TextSize", 2);
	}

	public static void setTextSize(Context context, int textSize) {
		SharedPreferences preferences = context.getSharedPreferences("UserPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("TextSize", textSize);
		editor.apply();
	}

	/**
	 * 获取举报理由
	 */
	public static List<String> getReportReasons(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("ShareWeibo", Context.MODE_PRIVATE);
		// Kept in "ShareWeibo" as JSON array text; the default list uses single quotes and goes
		// through the same JsonUtil.parseArray as stored values.
		String json = preferences.getString("report_reason", "['非法信息','淫秽图片','盗用图片','与版块内容不符','广告信息']");
		return JsonUtil.parseArray(json, String.class);
	}

	public static void setReportReasons(Context context, List<String> reasons) {
		// Serialized with JsonUtil, so getReportReasons parses back the same list of strings.
		String json = JsonUtil.toJson(reasons);
		SharedPreferences preferences = context.getSharedPreferences("ShareWeibo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("report_reason", json);
		editor.apply();
	}

	public static boolean isShareLocation(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("UserPreference", Context.MODE_PRIVATE);
		// Location sharing is on by default.
		return preferences.getBoolean("ShareLoc", true);
	}

	public static void setShareLocation(Context context, boolean shareLocation) {
		SharedPreferences preferences = context.getSharedPreferences("UserPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("ShareLoc", shareLocation);
		editor.apply();
	}

	public static void setLocationSwitch(Context context, boolean on) {
		// Stored in "ShareWeibo", apart from the ShareLoc value in "UserPreference", so the two
		// switches never affect each other.
		SharedPreferences preferences = context.getSharedPreferences("ShareWeibo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("location_switch", on);
		editor.apply();
	}

	public static String getIgnoreVersion(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("UserPreference", Context.MODE_PRIVATE);
		// Empty string when no version has been saved.
		return preferences.getString("IgnoreVersion", "");
	}

	/**
	 * Night mode is the black background setting ("BlackBg").
	 */
	public static boolean isNightMode(Context context) {
		return isBlackBg(context);
	}

	public static void setNightMode(Context context, boolean nightMode) {
		// Writes BlackBg, so isNightMode and isBlackBg always return the same value.
		setBlackBg(context, nightMode);
	}
}
