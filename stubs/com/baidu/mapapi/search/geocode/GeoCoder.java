/* Stand-in for the Baidu search SDK's GeoCoder (closed SDK, not served): a reverse geocode answers
 * on the main looper, through the listener set by then, with the stand-in places (StubPlaces)
 * within 1000 m of the point; none there gives RESULT_NOT_FOUND. No network. */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StubPlaces;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (destroyed) return false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) return;
                ReverseGeoCodeResult result = new ReverseGeoCodeResult();
                if (option.location == null) {
                    result.error = SearchResult.ERRORNO.SEARCH_OPTION_ERROR;
                } else {
                    result.poiList = StubPlaces.near(option.location, null, 1000);
                    if (result.poiList.isEmpty()) result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                }
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
