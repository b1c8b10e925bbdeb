/* Stand-in for the Baidu map SDK's BitmapDescriptorFactory (closed SDK, not served). */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
