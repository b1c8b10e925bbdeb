/*
 * Receives a location fix, queues it for the callback on the receiving thread, and stops the
 * client. When autoGeocode is set, it also reverse-geocodes the point and forwards only a
 * successful result to the same callback.
 */
package com.alex.location;

import android.os.Handler;

import com.alex.app.util.LocationHelper;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public class LocationReceiver implements BDLocationListener {
	private LocationHelper.LocationCallback callback;
	private LocationClient client;
	private GeoCoder geoCoder;
	private boolean autoGeocode = false;
	
	public LocationReceiver(LocationHelper.LocationCallback callback, LocationClient locationClient, boolean autoGeocode) {
		this.callback = callback;
		this.client = locationClient;
		this.autoGeocode = autoGeocode;
	}

	@Override
	public void onReceiveLocation(final BDLocation location) {

		// A null fix is ignored, and in that case this method does not stop the client.
		if (location != null) {
			// new Handler() binds to the calling thread's Looper, so onLocation runs on that
			// thread after this method returns. The thread must have a Looper, or the constructor
			// throws.
			Handler handler = new Handler();
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onLocation(location);
				}
			});

			// Stops the client after the first non-null fix, so any further fix needs another
			// start.
			client.stop();
			
			if (autoGeocode) {
				geoCoder = GeoCoder.newInstance();
		    	ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
		    	reverseGeoCodeOption.location(new LatLng(location.getLatitude(), location.getLongitude()));
		    	geoCoder.reverseGeoCode(reverseGeoCodeOption);
		    	geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
		    		@Override
		    		public void onGetGeoCodeResult(GeoCodeResult result) {
		    		}
		    		
		    		@Override
		    		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		    			// The GeoCoder is destroyed on both paths, and a failed lookup reaches no
		    			// callback.
		    			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
		    				geoCoder.destroy();
		    			} else {
		    				callback.onReverseGeocode(result);
		    				geoCoder.destroy();
		    			}
		    		}
				});
			}
		}
	}
}
