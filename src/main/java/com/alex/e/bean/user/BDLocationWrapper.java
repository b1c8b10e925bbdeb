package com.alex.e.bean.user;

import com.baidu.location.BDLocation;

/**
 * The parts of a location fix the app keeps (AppState): the coordinates sent with the nearby
 * searches and the region names sent with the weather request. A fresh wrapper, before any fix,
 * holds 0 and nulls.
 */
public class BDLocationWrapper {
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String district;

    public static BDLocationWrapper locationToWrapper(BDLocation location) {
        BDLocationWrapper wrapper = new BDLocationWrapper();
        wrapper.latitude = location.getLatitude();
        wrapper.longitude = location.getLongitude();
        wrapper.province = location.getProvince();
        wrapper.city = location.getCity();
        wrapper.district = location.getDistrict();
        return wrapper;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
