/* Stand-in for the Baidu location SDK's BDLocation (closed SDK, not served): one position fix as
 * LocationClient reports it; no network, the values come from the stub.location.* settings. */
package com.baidu.location;

public class BDLocation {
    double latitude;
    double longitude;
    float radius;
    String province;
    String city;
    String district;
    String address;

    /**
     * The fix the stand-in reports: system properties stub.location.lat, .lng, .province, .city,
     * .district and .address, each with a plain made-up default.
     */
    static BDLocation fromSettings() {
        BDLocation location = new BDLocation();
        location.latitude = Double.parseDouble(System.getProperty("stub.location.lat", "30.0"));
        location.longitude = Double.parseDouble(System.getProperty("stub.location.lng", "120.5"));
        location.radius = 30f;
        location.province = System.getProperty("stub.location.province", "示例省");
        location.city = System.getProperty("stub.location.city", "示例市");
        location.district = System.getProperty("stub.location.district", "示例区");
        location.address = System.getProperty("stub.location.address",
                location.province + location.city + location.district + "中心路1号");
        return location;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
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

    public String getAddrStr() {
        return address;
    }
}
