/* Stand-in for the Baidu map SDK's BaiduMap (closed SDK, not served): keeps the map status, the
 * markers added, the user's location data and the shown InfoWindow, all readable back. With no
 * map to tap, clickMarker stands in for a tap on a marker. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mapView;
    private final List<Marker> markers = new ArrayList<>();
    private MapStatus mapStatus = new MapStatus(new LatLng(0, 0), 12f);
    private MyLocationData locationData;
    private boolean myLocationEnabled;
    private OnMarkerClickListener markerClickListener;
    private InfoWindow infoWindow;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public Marker addOverlay(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.applyTo(mapStatus);
    }

    /** No animation: the status changes at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** A tap on one of this map's markers: the listener's answer, false with no listener. */
    public boolean clickMarker(Marker marker) {
        return markerClickListener != null && markers.contains(marker) && markerClickListener.onMarkerClick(marker);
    }

    /** One InfoWindow at a time, as on the real map: a new one replaces the shown one. */
    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        mapView.addView(window.view);
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            mapView.removeView(infoWindow.view);
            infoWindow = null;
        }
    }

    void clear() {
        hideInfoWindow();
        markers.clear();
        markerClickListener = null;
    }
}
