/* Stand-in for the Baidu map SDK's BitmapDescriptor (closed SDK, not served): a marker image,
 * kept as its drawable resource id (nothing is drawn). */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
