/*
 * Static helpers used across the app: notification builders that pick and register a notification
 * channel from a channel type and an optional push message, app-data clearing, manifest meta-data
 * lookup, a launcher shortcut whose creation is recorded in the "UserInfo" preferences, clipboard
 * copying, SMS SDK calls and a network check. Several methods reach the application through
 * AppState.getApplication(), so AppState.setApplication must have run first. createShortcut and
 * hasShortcut share the "IsShortCutExists" flag, and getMetaDataOrDefault wraps getMetaData's
 * exceptions.
 */
package com.alex.app.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.alex.e.R;
import com.alex.e.activity.main.StartActivity;
import com.alex.e.bean.misc.PushMessage;

public class AppHelper {

	/**
	 * 获取性别对应图片id
	 *
	 * @param gender 性别
	 * @return 返回对应图片id
	 */
	public static int getGenderIcon(String gender) {
		// Maps "1" or "男" to the man icon and "2" or "女" to the woman icon; any other value, null
		// included, leaves 0, meaning no icon.
		int resId = 0;
		if (TextUtils.equals(gender, "1") || TextUtils.equals(gender, "男")) {
			resId = R.drawable.ic_weibo_man;
		} else if (TextUtils.equals(gender, "2") || TextUtils.equals(gender, "女")) {
			resId = R.drawable.ic_weibo_woman;
		}
		return resId;
	}

	public static NotificationCompat.Builder buildNotification(Context context, NotificationManager manager,
			int channelType, String content) {
		// Without a push message, channel type 1 falls back to the sound-only channel.
		return buildNotification(context, manager, channelType, content, null);
	}

	/**
	 * 创建新通知
	 *
	 * @param context 上下文
	 * @param manager 通知管理者
	 * @param channelType 通知渠道
	 * @return 返回新通知
	 */
	@SuppressLint("WrongConstant") public static NotificationCompat.Builder buildNotification(
			Context context, NotificationManager manager,
			int channelType, String content, PushMessage message) {
		NotificationCompat.Builder builder;
		// On Android O and later a notification must belong to a channel, so a channel is chosen
		// from channelType and registered before the builder is created with its id.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String channelId = null;
			NotificationChannel willAddChannel = null;
			switch (channelType) {
				case 0:
					channelId = "e0575_1";
					willAddChannel = new NotificationChannel(channelId, "下载",
							NotificationManager.IMPORTANCE_DEFAULT);
					break;
				case 1:
					if (message != null && TextUtils.equals("unread_message",
							message.push_type)) {
						// Each sound/vibration combination gets its own channel id, because a
						// channel's sound, vibration and importance are fixed once created under
						// an id; e.g. sound 0 with vibrate 1 uses "e0575_2_vibrate_1" with a 100,
						// 100, 200 ms pattern.
						if (message.sound_remind_status == 1 && message.vibrate_remind_status == 1) {
							channelId = "e0575_2_all_1";
							willAddChannel =
									new NotificationChannel(channelId, "声音震动提醒",
											NotificationManager.IMPORTANCE_HIGH);
							willAddChannel.enableVibration(true);
							long[] vibrates = { 100, 100, 200 };
							willAddChannel.setVibrationPattern(vibrates);
						} else if (message.sound_remind_status == 0 && message.vibrate_remind_status == 1) {
							channelId = "e0575_2_vibrate_1";
							willAddChannel =
									new NotificationChannel(channelId, "震动提醒",
											NotificationManager.IMPORTANCE_HIGH);
							willAddChannel.enableVibration(true);
							long[] vibrates = { 100, 100, 200 };
							willAddChannel.setVibrationPattern(vibrates);
						} else if (message.sound_remind_status == 1 && message.vibrate_remind_status == 0) {
							channelId = "e0575_2_sound_1";
							willAddChannel =
									new NotificationChannel(channelId, "声音提醒",
											NotificationManager.IMPORTANCE_HIGH);
							willAddChannel.enableVibration(false);
						} else {
							// Any other combination, such as both flags 0, goes to a
							// low-importance silent channel.
							channelId = "e0575_2_none_1";
							willAddChannel =
									new NotificationChannel(channelId, "静音提醒",
											NotificationManager.IMPORTANCE_LOW);
							willAddChannel.enableVibration(false);
						}
					} else {
						// Pushes that are not unread-message pushes share the sound-only channel
						// id with the explicit sound-only case.
						channelId = "e0575_2_sound_1";
						willAddChannel = new NotificationChannel(channelId, "声音提醒",
								NotificationManager.IMPORTANCE_HIGH);
					}
					break;
				case 2:
					channelId = "e0575_3";
					willAddChannel = new NotificationChannel(channelId, "测试",
							NotificationManager.IMPORTANCE_HIGH);
					break;
			}
			// Registering an id that already exists does not recreate the channel, so calling this
			// on every notification is harmless.
			manager.createNotificationChannel(willAddChannel);
			builder = new NotificationCompat.Builder(context, channelId);
		} else {
			//创建构造者
			builder = new NotificationCompat.Builder(context);
		}
		//设置状态栏图标
		builder.setSmallIcon(getNotificationIcon());
		//设置通知栏图标
		builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), AppConfig2.logoResId));
		//设置应用名称
		builder.setContentTitle(AppConfig2.appName);
		// Priority only matters before Android O; from O on, the channel's importance decides how
		// prominent the notification is.
		builder.setPriority(Notification.PRIORITY_HIGH);
		//设置通知内容
		if (!TextUtils.isEmpty(content)) {
			builder.setContentText(content);
		}
		return builder;
	}

	/**
	 * 获取通知栏图标
	 *
	 * @return 返回图标
	 */
	private static int getNotificationIcon() {
		return AppConfig2.logoResId;
	}

	/**
	 * 清除应用数据
	 *
	 * @param shouldClearPrefs 是否清除shared preference
	 * @return 返回是否清除成功
	 */
	public static Boolean clearAppData(Context context, boolean shouldClearPrefs) {
		// Shared preferences are cleared only on request; the WebView databases, the Glide cache
		// and GlobalConfig.clearAdvPics always run.
		if (shouldClearPrefs) {
			PrefUtil.clear(context);
		}
		// Each database is removed with its SQLite -shm and -wal companion files; deleteDatabase's
		// result is ignored, so the method returns true even if none existed.
		context.deleteDatabase("webview.db");
		context.deleteDatabase("webview.db-shm");
		context.deleteDatabase("webview.db-wal");
		context.deleteDatabase("webviewCache.db");
		context.deleteDatabase("webviewCache.db-shm");
		context.deleteDatabase("webviewCache.db-wal");
		ImageUtils.clearGlideCache(context);
		GlobalConfig.clearAdvPics();
		return true;
	}

	/**
	 * 读取在AndroidManifest.xml中配置的属性
	 *
	 * @param context 上下文
	 * @param name 属性名称
	 */
	public static String getMetaData(Context context, String name) {
		String data = null;
		Object value = null;
		PackageManager pm = context.getPackageManager();
		try {
			// Reads the application's manifest meta-data bundle; any value type comes back through
			// toString, e.g. an integer entry 5 returns "5".
			ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (applicationInfo != null && applicationInfo.metaData != null) {
				value = applicationInfo.metaData.get(name);
			}
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not read the name in the manifest file.", e);
		}
		// A missing key throws instead of returning null, so callers that can tolerate absence
		// should use getMetaDataOrDefault.
		if (value == null) {
			throw new RuntimeException("The name '" + name + "' is not defined in the manifest file's meta data.");
		}
		data = value.toString();
		return data;
	}

	public static String getMetaDataOrDefault(Context context, String name, String defaultValue) {
		String value;
		try {
			// getMetaData throws rather than returning null, so the default is used exactly when
			// the lookup fails or the key is missing.
			value = AppHelper.getMetaData(context, name);
		} catch (RuntimeException e) {
			value = null;
		}
		return value != null ? value : defaultValue;
	}

	public static void unregisterSmsHandlers() {
		SMSSDK.unregisterAllEventHandler();
	}

	/**
	 * 创建快捷方式
	 *
	 * @param context 上下文
	 */
	public static void createShortcut(Context context) {
		// Uses the launcher install-shortcut broadcast; "duplicate" false asks the launcher not to
		// add a second icon, and the shortcut opens StartActivity as a launcher entry.
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, AppConfig2.appName);
		shortcut.putExtra("duplicate", false);
		Intent openIntent = new Intent(Intent.ACTION_MAIN);
		openIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		openIntent.setClass(context, StartActivity.class);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, openIntent);
		Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(context, AppConfig2.logoResId);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		context.sendBroadcast(shortcut);
		// The flag is written as soon as the broadcast is sent, whether or not a launcher accepted
		// it; hasShortcut reads this same flag.
		AppState.getApplication().getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE).edit().putBoolean("IsShortCutExists", true).apply();
	}

	public static void registerSmsHandler(EventHandler handler) {
		SMSSDK.registerEventHandler(handler);
	}

	/**
	 * 复制文本到剪切板
	 *
	 * @param text 复制的文本
	 * @param toast 复制成功提示
	 */
	public static void copyToClipboard(String text, String toast) {
		ClipboardManager manager = (ClipboardManager) AppState.getApplication()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied text also serves as the clip's label.
		ClipData data = ClipData.newPlainText(text, text);
		manager.setPrimaryClip(data);
		// A null or empty toast falls back to the default message.
		if (TextUtils.isEmpty(toast)) {
			toast = "已复制到剪贴板";
		}
		ToastUtil.show(toast);
	}

	/**
	 * 获取语音验证码
	 *
	 * @param phone 接收验证码的电话号码
	 */
	public static void requestVoiceVerifyCode(String phone) {
		// The country code is fixed at "86"; outcomes reach the handlers added through
		// registerSmsHandler.
		SMSSDK.getVoiceVerifyCode("86", phone);
	}

	/**
	 * 是否有app快捷方式
	 *
	 * @return 返回是否有app快捷方式
	 */
	public static boolean hasShortcut() {
		return AppState.getApplication().getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE).getBoolean("IsShortCutExists", false);
	}

	public static boolean isWifiOrNoNetwork() {
		// Returns true when there is no active network, the active network is Wi-Fi, or
		// PreferenceHelper.isNetSet is false; e.g. on mobile data with isNetSet true it returns
		// false.
		boolean allowNoti = PreferenceHelper.isNetSet(AppState.getApplication());
		NetworkInfo networkInfo = ((ConnectivityManager) AppState.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return networkInfo == null
				|| networkInfo.getType() == ConnectivityManager.TYPE_WIFI
				|| !allowNoti;
	}
}
