/* Stand-in for the Baidu map SDK's MapView (closed SDK, not served): a plain FrameLayout (no map
 * tiles) whose BaiduMap keeps the status, markers and location set on it; a shown InfoWindow's
 * view is added as a child so its text is on screen. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }
}
