/*
 * Starts Baidu location clients and delivers their fixes to a LocationCallback through a
 * LocationReceiver registered on each client. createLocationClient builds and configures a client
 * without starting it. startLocationClient and startLocation start one, and startLocating uses the
 * application context with DefaultLocationCallback. That callback stores each fix in AppState and
 * sends its coordinates to the server. Also converts POI lists and checks whether a location
 * provider is on.
 */
package com.alex.app.util;

import android.content.Context;
import android.location.LocationManager;
import android.support.annotation.NonNull;

import com.alex.e.bean.life.NearbyPoi;
import com.alex.e.bean.user.BDLocationWrapper;
import com.alex.location.LocationReceiver;
import com.alex.app.net.ApiClient;
import com.alex.app.net.RequestParams;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.ArrayList;
import java.util.List;

public class LocationHelper {

	public interface LocationCallback {

		void onLocation(BDLocation bdLocation);

		void onReverseGeocode(ReverseGeoCodeResult geocodeResult);
	}

	public static class DefaultLocationCallback implements LocationCallback {

		/**
		 * Called for each fix delivered to it, so with the 5000 ms scan span the stored location
		 * and the server report repeat for as long as the client runs.
		 */
		@Override
		public void onLocation(BDLocation bdLocation) {
			BDLocationWrapper wrapper = BDLocationWrapper.locationToWrapper(bdLocation);
			AppState.setLocation(wrapper);
			// 保存位置到服务器
			RxSchedulers.subscribeSilently(ApiClient.getApi().requestQuietly("user", "currentLocationAdd", RequestParams.buildParams("longitude",
					String.valueOf(bdLocation.getLongitude()), "latitude", String.valueOf(bdLocation.getLatitude()))));
		}

		@Override
		public void onReverseGeocode(ReverseGeoCodeResult geocodeResult) {
		}
	}

	/**
	 * Round-trips through JSON, so NearbyPoi fields are filled from PoiInfo fields of matching
	 * JSON names; a list ListUtil reports empty yields a new empty list.
	 */
	public static List<NearbyPoi> toNearbyPois(List<PoiInfo> pois) {
		return ListUtil.isEmpty(pois) ? new ArrayList<NearbyPoi>() : JsonUtil.parseArray(JsonUtil.toJson(pois), NearbyPoi.class);
	}

	public static void startLocating() {
		startLocation(new DefaultLocationCallback(), false);
	}

	public static void startLocationClient(Context context, LocationCallback callback, boolean reverseGeocode) {
		createLocationClient(context, callback, reverseGeocode).start();
	}

	private static void startLocation(LocationCallback callback, boolean reverseGeocode) {
		startLocationClient(AppState.getApplication(), callback, reverseGeocode);
	}

	/**
	 * True when either the GPS or the network provider is enabled; false only when both are off.
	 */
	public static boolean isLocationEnabled(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean locationGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean locationNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		return locationGPSEnabled || locationNetworkEnabled;
	}

	@NonNull
	public static LocationClient createLocationClient(Context context, LocationCallback callback, boolean reverseGeocode) {
		LocationClient client = new LocationClient(context);
		// The receiver is given the client and the reverseGeocode flag, and is registered before
		// the client can be started.
		client.registerLocationListener(new LocationReceiver(callback, client, reverseGeocode));

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 5000 ms rather than a single one.
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 设置高精度定位
		option.setIgnoreKillProcess(false);
		client.setLocOption(option);
		// Returned unstarted; the caller must call start() and is responsible for stopping it.
		return client;
	}

}
