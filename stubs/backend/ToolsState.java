/*
 * Part of the stand-in backend: the tools' state beside the Store: the public bicycle stations of
 * the life tab's map and the web pages users reported.
 */
package backend;

import java.util.ArrayList;
import java.util.List;

public final class ToolsState {

    /** A bicycle station: where it is, its docks, and how many bikes stand in them. */
    public static final class Station {
        public final int id;
        public final String name, address;
        public final double lat, lng;
        public final int capacity;
        public int bikes;

        Station(int id, String name, String address, double lat, double lng, int capacity, int bikes) {
            this.id = id;
            this.name = name;
            this.address = address;
            this.lat = lat;
            this.lng = lng;
            this.capacity = capacity;
            this.bikes = bikes;
        }
    }

    /** One report of a web page (other/webViewReportAdd). */
    public static final class WebReport {
        public final String uid, title, url, reason;

        WebReport(String uid, String title, String url, String reason) {
            this.uid = uid;
            this.title = title;
            this.url = url;
            this.reason = reason;
        }
    }

    public final List<Station> stations = new ArrayList<>();
    public final List<WebReport> webReports = new ArrayList<>();

    ToolsState() {
        stations.add(new Station(1, "中心广场站", "人民路1号", 30.0030, 120.5950, 20, 12));
        stations.add(new Station(2, "湖滨站", "湖滨路8号", 30.0010, 120.5920, 16, 0));
    }
}
