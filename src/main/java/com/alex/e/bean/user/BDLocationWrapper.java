package com.alex.e.bean.user;

import com.baidu.location.BDLocation;

/**
 * The parts of a location fix the app keeps (AppState): the region names sent with the weather
 * and shortcut requests. A fresh wrapper, before any fix, holds nulls.
 */
public class BDLocationWrapper {
    private String province;
    private String city;
    private String district;

    public static BDLocationWrapper locationToWrapper(BDLocation location) {
        BDLocationWrapper wrapper = new BDLocationWrapper();
        wrapper.province = location.getProvince();
        wrapper.city = location.getCity();
        wrapper.district = location.getDistrict();
        return wrapper;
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
