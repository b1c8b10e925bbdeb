/*
 * Gathers device identifiers and network details and turns them into request data: an encoded JSON
 * blob, an MD5 device ID, a user-agent string and a salted signature. Wi-Fi MAC lookups go through
 * getMacAddress2, which caches its answer in cachedMac, reading the wlan0 interface on API 23 and
 * above and WifiManager below. Server clock skew is kept in timeOffset as whole seconds.
 * syncServerTime sets it once per needsTimeSync cycle and persists it through PreferenceHelper,
 * resetTimeOffset rearms it, and getServerTime reads it with the persisted value as fallback.
 * Missing values fall back to fixed placeholders, such as the all-02 MAC or an ff MAC-style string
 * for the IMEI.
 */
package com.alex.app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alex.app.AppConfig;
import com.alex.e.bean.global.DeviceInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceUtils {
	/**
	 * Returns AppConfig.DPI as it stands; getUserAgent places this value in its version-code slot.
	 */
	public static int getVersionCode(){
		return AppConfig.DPI;
	}

	/**
	 * Holds the last Wi-Fi MAC found. While it equals the placeholder, getMacAddress2 looks the
	 * MAC up again. Any other value, including an empty string or null, is returned from then on
	 * without a new lookup.
	 */
	private static String cachedMac =  "02:00:00:00:00:00";
	/**
	 * Server-minus-local clock difference in whole seconds. syncServerTime sets it,
	 * resetTimeOffset clears it, and getServerTime reads it.
	 */
	public static long timeOffset;
	/**
	 * Lets syncServerTime compute the offset only once; resetTimeOffset sets it back to true.
	 */
	public static boolean needsTimeSync = true;

	/**
	 * Unpacks the int that WifiInfo reports, lowest byte first, so 0x0100A8C0 gives 192.168.0.1.
	 */
	private static String intToIp(int i) {
		return (i & 255) + "." + (i >> 8 & 255) + "." + (i >> 16 & 255) + "."
				+ (i >> 24 & 255);
	}

	public static String getMacAddress2(Context context) {
		if (!TextUtils.equals(cachedMac,"02:00:00:00:00:00")) {
			return cachedMac;
		}
		// From API 23, WifiManager no longer hands apps the real MAC, so the wlan0 interface is
		// read directly instead.
		if (Build.VERSION.SDK_INT >= 23) {
			cachedMac = getWlanMac();
		} else {
			cachedMac = getWifiMacAddress(context);
		}
		return cachedMac;
	}


	/**
	 * MD5 of the fixed salt, startTs and time joined by underscores, so the same startTs and time
	 * always give the same signature.
	 */
	public static String makeSignature(String startTs, String time) {
		return CodecUtil.md5("YOUR_SIGN_SALT" + "_" + startTs + "_" + time);
	}

	/**
	 * localTimeStamp is in milliseconds. A parsed server time 5,000 ms ahead of it gives a
	 * timeOffset of 5, and integer division drops the fraction, so 1,999 ms ahead gives 1.
	 */
	public static void syncServerTime(long localTimeStamp, String serverTimeStamp) {
		if (needsTimeSync && !TextUtils.isEmpty(serverTimeStamp)) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH);
			TimeZone tz = TimeZone.getTimeZone("GMT+8");
			// This sets the time zone of this parser only.
			dateFormat.setTimeZone(tz);
			long timestamp = 0;
			try {
				timestamp = dateFormat.parse(serverTimeStamp).getTime();
				timeOffset = (timestamp - localTimeStamp) / 1000;
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Cleared even when parsing failed, so a bad date is not retried until
			// resetTimeOffset. In that case the previous timeOffset is the value that gets
			// persisted.
			needsTimeSync = false;
			PreferenceHelper.setTimeDelta(AppState.getApplication(), timeOffset);
		}
	}

	/**
	 * Returns AppConfig.VERSION_NAME, which getUserAgent places in its channel slot.
	 */
	public static String getAppChannel() {
		return AppConfig.VERSION_NAME;
	}

	/**
	 * Returns the 02 placeholder when the adapter is absent or reflection fails. Below API 23 it
	 * also returns the placeholder when the BLUETOOTH permission is missing.
	 */
	public static String getBluetoothMac(Context context) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		String address = "02:00:00:00:00:00";
		if (Build.VERSION.SDK_INT >= 23) {
			if (adapter == null) {
				return address;
			}
			try {
				// From API 23 the public getter no longer gives the real address. This code
				// therefore reads the adapter's private mService field and invokes getAddress on
				// it; a null service leaves the placeholder.
				Field mServiceField = adapter.getClass().getDeclaredField("mService");
				mServiceField.setAccessible(true);
				Object bluetoothManagerService = mServiceField.get(adapter);
				if (bluetoothManagerService != null) {
					Method getAddressMethod = bluetoothManagerService.getClass().getMethod("getAddress");
					// Whatever the call returns, null included, replaces the placeholder.
					address = (String) getAddressMethod.invoke(bluetoothManagerService);
				}
			} catch (NoSuchFieldException | NoSuchMethodException | IllegalAccessException | InvocationTargetException ignore) {

			}
		} else {
			if (adapter != null && PermissionUtil
					.hasPermission(context, Manifest.permission.BLUETOOTH)) {
				address = adapter.getAddress();
			}
		}
		return address;
	}

	/**
	 * Slash-separated in this order: prefix, channel, version code, the literal Android, OS
	 * release, model, then the network type from NetworkUtil.
	 */
	public static String getUserAgent(){
		return AppConfig2.appPackagePrefix+"/"+getAppChannel()+ "/" + getVersionCode() + "/Android/"
				+ Build.VERSION.RELEASE + "/" + Build.MODEL + "/" + NetworkUtil.getNetworkType(true);
	}


	/**
	 * Each value is copied into DeviceInfo only when non-empty, so absent ones keep the bean's
	 * defaults. The JSON is then passed through EncodingUtil.encode before it is returned.
	 */
	public static String getDeviceInfoJson(Context context) {
		DeviceInfo deviceInfo = new DeviceInfo();
		String androidId = getAndroidId(context);
		String imei = getImei(context);
		// Besides supplying mac, this call fills cachedMac for later callers.
		String mac = getMacAddress2(context);
		String ipAddress = getIpAddress2(context);
		String serialNumber = Build.SERIAL;
		String wifiName = getWifiSsid(context);
		if (!TextUtils.isEmpty(androidId)) {
			deviceInfo.androidId = androidId;
		}
		if (!TextUtils.isEmpty(imei)) {
			deviceInfo.imei = imei;
		}
		if (!TextUtils.isEmpty(mac)) {
			deviceInfo.macAddress = mac;
		}
		if (!TextUtils.isEmpty(ipAddress)) {
			deviceInfo.ipAddress = ipAddress;
		}
		if (!TextUtils.isEmpty(serialNumber)) {
			deviceInfo.serial = serialNumber;
		}
		if (!TextUtils.isEmpty(wifiName)) {
			deviceInfo.wifiName = wifiName;
		}
		return EncodingUtil.encode(JsonUtil.toJson(deviceInfo));
	}


	/**
	 * Hashes the Android ID, IMEI, build signature, Wi-Fi MAC and Bluetooth MAC, joined with no
	 * separator, into a 32-character uppercase hex MD5. A null part enters the string as the text
	 * null.
	 */
	public static String getDeviceId(Context context) {
		String androidId = getAndroidId(context);
		String imei = getImei(context);
		String buildSignature = getBuildSignature();
		String macAddress = getMacAddress2(context);
		String blueToothMac = getBluetoothMac(context);
		String uniqueAllString = androidId + imei + buildSignature + macAddress + blueToothMac;
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		if (md5 != null) {
			md5.update(uniqueAllString.getBytes(), 0, uniqueAllString.length());
		}
		byte[] m = md5.digest();

		return encodeHex(m);
	}

	/**
	 * Writes each byte as two hex digits, padding values 0 to 15 with a leading zero, then
	 * uppercases the result: bytes 0x0A and 0xFF give 0a then ff, so the output is 0AFF.
	 */
	private static String encodeHex(byte[] bt) {
		String strHex = "";
		for (int n = 0; n < bt.length; n++) {
			// Masking with 0xFF turns a negative byte such as -1 into 255 before it is formatted.
			int currentInt = (bt[n] & 0xFF);
			if(currentInt <= 15)strHex = strHex + "0";
			strHex = strHex + Integer.toHexString(currentInt);
		}
		return strHex.toUpperCase(Locale.ENGLISH);
	}

	/**
	 * Zeroes the offset and rearms syncServerTime, so the next server date recomputes the offset.
	 */
	public static void resetTimeOffset() {
		timeOffset = 0L;
		needsTimeSync = true;
	}

	/**
	 * Returns the clock offset in seconds, not a time. An in-memory offset of 0, whether unset or
	 * truly zero, falls back to the value saved by syncServerTime.
	 */
	public static long getServerTime() {
		return timeOffset == 0 ? PreferenceHelper.getTimeDelta(AppState.getApplication()) : timeOffset;
	}

	/**
	 * Reads the name from /proc/<pid>/cmdline first. Only when that yields nothing does it scan
	 * the running processes for this pid, and it returns null if neither source finds one.
	 */
	public static String getProcessName(Context context) {
		String processName = null;
		try {
			File file = new File("/proc/" + android.os.Process.myPid()
					+ "/" + "cmdline");
			BufferedReader mBufferedReader = new BufferedReader(
					new FileReader(file));

			// trim removes every char up to U+0020, which includes the NUL bytes that end each
			// cmdline argument.
			processName = mBufferedReader.readLine().trim();

			mBufferedReader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(processName)) {
			return processName;
		}
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
				.getRunningAppProcesses()) {

			if (appProcess.pid == pid) {
				processName = appProcess.processName;
				break;
			}
		}

		return processName;
	}

	/**
	 * Matches the interface name wlan0 without regard to case and formats its hardware address. It
	 * returns an empty string when wlan0 has no address, and the placeholder when there is no
	 * wlan0 or enumeration throws.
	 */
	private static String getWlanMac() {
		try {

			List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif : all) {
				if (!nif.getName().equalsIgnoreCase("wlan0")) {
					continue;
				}

				byte[] macBytes = nif.getHardwareAddress();
				if (macBytes == null) {
					return "";
				}

				StringBuilder res1 = new StringBuilder();
				for (byte b : macBytes) {
					// %02X on a byte prints its unsigned value, so -1 gives FF. Bytes {0x1A, 0x2B}
					// build 1A:2B: before the trailing colon is removed.
					res1.append(String.format("%02X:", b));
				}

				if (res1.length() > 0) {
					res1.deleteCharAt(res1.length() - 1);
				}
				return res1.toString();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "02:00:00:00:00:00";
	}

	/**
	 * Chooses by the active network type. Mobile takes the first non-loopback IPv4 address on any
	 * interface, Wi-Fi converts WifiInfo's int, and Ethernet uses getIpv4Address. With no
	 * connection, another network type, or no match on mobile, it returns null.
	 */
	public static String getIpAddress2(Context context) {
		String ip = null;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.isConnected()) {
			if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				try {
					Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
					while (en.hasMoreElements()) {
						NetworkInterface networkInterface = en.nextElement();
						Enumeration<InetAddress> enumIpAddr = networkInterface
								.getInetAddresses();
						while (enumIpAddr.hasMoreElements()) {
							InetAddress inetAddress = enumIpAddr.nextElement();
							if (!inetAddress.isLoopbackAddress()
									&& inetAddress instanceof Inet4Address) {
								ip = inetAddress.getHostAddress();
								return ip;
							}
						}
					}
				} catch (SocketException e) {
					e.printStackTrace();
				}
			} else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				// 如果是wifi连接，通过wifi服务获取
				WifiManager wifiManager = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifiManager.getConnectionInfo();
				ip = intToIp(info.getIpAddress());

			} else if (activeNetInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
				// ethernet连接
				ip = getIpv4Address();
			}
		}
		return ip;
	}

	/**
	 * 获取ro.product.board、ro.product.brand等字段值，
	 * 取其长度再取10的模值
	 */
	private static String getBuildSignature() {
		// Produces 15 digits: the fixed 35, then one digit for each of 13 Build fields. For
		// example, a 12-character MODEL contributes 2.
		StringBuilder sb = new StringBuilder();
		sb.append("35");
		sb.append(Build.BOARD.length() % 10); // ro.product.board
		sb.append(Build.BRAND.length() % 10); // ro.product.brand
		sb.append(Build.CPU_ABI.length() % 10); // ro.product.cpu.abi
		sb.append(Build.DEVICE.length() % 10); // ro.product.device
		sb.append(Build.DISPLAY.length() % 10); // ro.build.display.id
		sb.append(Build.HOST.length() % 10); // ro.build.host
		sb.append(Build.ID.length() % 10); // ro.build.id
		sb.append(Build.MANUFACTURER.length() % 10); // ro.product.manufacturer
		sb.append(Build.MODEL.length() % 10); // ro.product.model
		sb.append(Build.PRODUCT.length() % 10); // ro.product.name
		sb.append(Build.TAGS.length() % 10); // ro.build.tags
		sb.append(Build.TYPE.length() % 10); // ro.build.type
		sb.append(Build.USER.length() % 10); // ro.build.user
		return sb.toString();
	}

	/**
	 * Returns the SSID only while the active network is a connected Wi-Fi link, otherwise null.
	 * WifiInfo wraps names that decode as UTF-8 in double quotes, and those quotes are kept.
	 */
	public static String getWifiSsid(Context context) {
		String ssid = null;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.isConnected()) {
			if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				// 如果是wifi连接，通过wifi服务获取
				WifiManager wifiManager = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				if (activeNetInfo != null) {
					ssid = wifiInfo.getSSID();
				}
			}
		}
		return ssid;
	}

	/**
	 * 以太网连接时使用
	 *
	 * @return String
	 */
	private static String getIpv4Address() {
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface networkInterface = en.nextElement();
				Enumeration<InetAddress> enumIpAddr = networkInterface
						.getInetAddresses();
				while (enumIpAddr.hasMoreElements()) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
		}
		return "0.0.0.0";
	}

	/**
	 * 获取IMEI
	 *
	 * @return String imei
	 */
	@SuppressLint({"HardwareIds", "MissingPermission"})
	private static String getImei(Context context) {
		// Without READ_PHONE_STATE, or if the call throws SecurityException, the fixed ff
		// MAC-style string is returned instead, so the result is never null.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		String imei = null;
		if (PermissionUtil
				.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
			try {
				imei = tm.getDeviceId();
			} catch (SecurityException ignore) {
			}
		}
		return imei == null ? "ff:ff:ff:ff:ff:ff" : imei;
	}


	/**
	 * 获取WIFI Mac
	 */
	@SuppressLint("HardwareIds")
	private static String getWifiMacAddress(Context context) {
		// Used by getMacAddress2 below API 23.
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifi.getConnectionInfo();
		return wifiInfo.getMacAddress();
	}


	/**
	 * 获取AndroidID
	 *
	 * @return String
	 */
	@SuppressLint("HardwareIds")
	private static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}


}
