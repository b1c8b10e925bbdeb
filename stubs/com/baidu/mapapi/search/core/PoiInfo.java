/* Stand-in for the Baidu search SDK's PoiInfo (closed SDK, not served): one place in a search
 * answer. Public fields, as the app serialises the list to JSON. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String uid;
    public String name;
    public String address;
    public String phoneNum;
    public String postCode;
    public LatLng location;
    public boolean hasCaterDetails;
    public boolean isPano;
}
