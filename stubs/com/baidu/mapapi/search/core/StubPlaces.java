/* Part of the Baidu search SDK stand-in (closed SDK, not served; no such class in the SDK): the
 * small made-up list of places that GeoCoder and PoiSearch answer from, with no network. The
 * places lie at fixed offsets around the point searched, so the answers do not depend on where
 * the stand-in location client puts the user. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class StubPlaces {
    // name, address, latitude offset, longitude offset
    private static final Object[][] PLACES = {
            {"中心广场", "中心路1号", 0.001, 0.001},
            {"市民公园", "公园路8号", 0.004, -0.002},
            {"图书馆", "文化路20号", -0.006, 0.003},
            {"人民医院", "健康路5号", 0.010, 0.008},
            {"火车站", "站前路2号", -0.030, 0.020},
            {"体育中心", "体育路66号", 0.060, -0.040},
    };

    private StubPlaces() {
    }

    /**
     * The places within radiusMeters of center whose name or address contains the keyword (any
     * place for an empty keyword), nearest first.
     */
    public static List<PoiInfo> near(final LatLng center, String keyword, int radiusMeters) {
        List<PoiInfo> found = new ArrayList<>();
        for (int i = 0; i < PLACES.length; i++) {
            PoiInfo poi = new PoiInfo();
            poi.uid = "stub-poi-" + (i + 1);
            poi.name = (String) PLACES[i][0];
            poi.address = (String) PLACES[i][1];
            poi.location = new LatLng(center.latitude + (Double) PLACES[i][2], center.longitude + (Double) PLACES[i][3]);
            boolean matches = keyword == null || keyword.isEmpty() || poi.name.contains(keyword) || poi.address.contains(keyword);
            if (matches && distance(center, poi.location) <= radiusMeters) {
                found.add(poi);
            }
        }
        Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(distance(center, a.location), distance(center, b.location));
            }
        });
        return found;
    }

    /** Distance in metres (equirectangular approximation, enough for a few kilometres). */
    static double distance(LatLng a, LatLng b) {
        double meanLat = Math.toRadians((a.latitude + b.latitude) / 2);
        double dx = Math.toRadians(b.longitude - a.longitude) * Math.cos(meanLat);
        double dy = Math.toRadians(b.latitude - a.latitude);
        return 6371000 * Math.sqrt(dx * dx + dy * dy);
    }
}
