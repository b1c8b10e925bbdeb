/* Stand-in for the Baidu search SDK's PoiSearch (closed SDK, not served): a nearby search answers
 * on the main looper with the stand-in places (StubPlaces) within the radius whose name or address
 * holds the keyword; none gives RESULT_NOT_FOUND, no centre SEARCH_OPTION_ERROR. No network. */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StubPlaces;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(final PoiNearbySearchOption option) {
        if (destroyed) return false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) return;
                PoiResult result = new PoiResult();
                if (option.location == null) {
                    result.error = SearchResult.ERRORNO.SEARCH_OPTION_ERROR;
                } else {
                    result.allPoi = StubPlaces.near(option.location, option.keyword, option.radius);
                    if (result.allPoi.isEmpty()) result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                }
                listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
