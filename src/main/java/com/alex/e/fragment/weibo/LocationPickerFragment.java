/*
 * Lets the user pick a nearby place, or "no location", and reports the choice to the host activity
 * as JSON. The location client's callbacks store the current position in location. They also fill
 * selectedAdapter with reverse-geocoded places, and the search box becomes visible once that
 * result arrives. Typing runs a nearby keyword search around location, and the results go into
 * poiList, which is shown through searchAdapter. Clearing the text switches back to
 * selectedAdapter. A row tap sends the place followed by code 11.
 */
package com.alex.e.fragment.weibo;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.app.misc.SimpleTextWatcher;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.LocationHelper;
import com.alex.app.util.SnackbarUtil;
import com.alex.e.R;
import com.alex.e.base.BaseFragment;
import com.alex.e.base.SimpleAdapter;
import com.alex.e.bean.life.NearbyPoi;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.view.DisableEnterEditText;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.List;

public class LocationPickerFragment extends BaseFragment {

    @BindView(R.id.search) DisableEnterEditText mEtSearch;
    @BindView(R.id.lv_main) ListView mListView;
    @BindView(R.id.send) Button mButton;

    /**
     * This is the backing list of searchAdapter. It is cleared and refilled in place, so the
     * adapter only needs notifyDataSetChanged.
     */
    private List<NearbyPoi> poiList = new ArrayList<>();

    /**
     * 当前位置，用作附近搜索的中心点
     */
    private LatLng location;
    private LocationClient locationClient;
    private BaseAdapter searchAdapter;
    private PoiSelectAdapter selectedAdapter;
    private PoiSearch poiSearch;

    /**
     * initViews reads this value back as a NearbyPoi. Null means nothing has been chosen yet.
     */
    public static LocationPickerFragment newInstance(Parcelable location) {
        Bundle args = new Bundle();
        args.putParcelable("0", location);
        LocationPickerFragment fragment = new LocationPickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void startLocating() {
        // The client is created once and reused. start() runs on every loadData call.
        if (locationClient == null) {
            locationClient = LocationHelper.createLocationClient(getContext(), new LocationHelper.DefaultLocationCallback() {
                @Override
                public void onLocation(BDLocation bdLocation) {
                    super.onLocation(bdLocation);
                    // location stays null until the first fix arrives. Each nearby search uses
                    // whatever value it holds at that moment.
                    location = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                }

                @Override
                public void onReverseGeocode(ReverseGeoCodeResult result) {
                    // The callback is ignored once the views are unbound, which sets mEtSearch to
                    // null. The adapter check skips it after onDestroy.
                    if (mEtSearch == null || result == null) return;
                    mEtSearch.setVisibility(View.VISIBLE);
                    if (selectedAdapter != null) {
                        selectedAdapter.setItems(LocationHelper.toNearbyPois(result.getPoiList()));
                    }
                }
            }, true);
        }
        locationClient.start();
    }

    @Override
    protected void initViews() {
        mButton.setVisibility(View.GONE);
        mEtSearch.setHint("搜索附近位置");

        // A missing argument becomes an empty NearbyPoi with a null uid, so the "no location" row
        // shows as selected. The starting choice is sent to the host right away, before any tap.
        NearbyPoi poi = getArguments().getParcelable("0");
        if (poi == null) poi = new NearbyPoi();
        ((BaseFragment.FragmentListener) getActivity()).onFragCallback(new FragCallback(JsonUtil.toJson(poi)));

        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // A null or failed result keeps the previous list.
                if (poiResult == null || poiResult.error != SearchResult.ERRORNO.NO_ERROR) return;
                poiList.clear();
                poiList.addAll(LocationHelper.toNearbyPois(poiResult.getAllPoi()));
                // The adapter is created on the first successful result and shares poiList.
                if (searchAdapter == null) {
                    searchAdapter = new PoiSearchResultAdapter(poiList, R.layout.item_location_picker, getActivity());
                } else {
                    searchAdapter.notifyDataSetChanged();
                }
                // The results are shown only if the box still has text, so a late reply does not
                // cover the selection list after the text is cleared.
                if (mEtSearch.getText().length() != 0) {
                    mListView.setAdapter(searchAdapter);
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The item is taken from whichever adapter is current. Row 0 of the selection list
                // is the empty placeholder and means "no location".
                NearbyPoi nearbyPoi = (NearbyPoi) parent.getAdapter().getItem(position);
                ((BaseFragment.FragmentListener) getActivity()).onFragCallback(new FragCallback(JsonUtil.toJson(nearbyPoi)));
                ((BaseFragment.FragmentListener) getActivity()).onFragCallback(new FragCallback(11));
            }
        });
        mEtSearch.setVisibility(View.GONE);
        mEtSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s.length() > 0) {
                    // Every edit that leaves text starts a new search within 10000 m of location.
                    poiSearch.searchNearby(new PoiNearbySearchOption().keyword(s.toString()).location(location).radius(10000));
                } else {
                    // An empty box restores the geocoded list and scrolls it to the top.
                    mListView.setAdapter(selectedAdapter);
                    mListView.setSelection(0);
                }
            }
        });
        // This list starts empty and holds no rows until the reverse geocode calls setItems.
        mListView.setAdapter(selectedAdapter = new PoiSelectAdapter(getActivity()));
        selectedAdapter.setSelectedPoi(poi);
    }

    @Override
    protected void loadData() {
        startLocating();
        if (!LocationHelper.isLocationEnabled(getContext())) {
            // Locating still starts whether or not location is enabled. The snackbar only warns
            // the user.
            SnackbarUtil.showMessage(getView(), "GPS定位未开启，请开启", -2);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_listview;
    }

    @Override
    public void onDestroy() {
        // The client is stopped and selectedAdapter is set to null. A reverse-geocode reply that
        // arrives later then skips setItems.
        if (locationClient != null) locationClient.stop();
        super.onDestroy();
        selectedAdapter = null;
        if (poiSearch != null) {
            poiSearch.destroy();
        }
    }

    /**
     * Row 0 is always a placeholder for "no location". It is marked when selectedPoi has a null
     * uid. Any other row is marked when selectedPoi has a uid and the same name, so places that
     * share a name are all marked. setSelectedPoi must run before rows bind, because bindView
     * reads selectedPoi's fields.
     */
    private static class PoiSelectAdapter extends SimpleAdapter<NearbyPoi> {

        private NearbyPoi selectedPoi = null;

        private PoiSelectAdapter(Context context) {
            super(new ArrayList<NearbyPoi>(), R.layout.item_location_picker, context);
        }

        @Override
        public void bindView(View view, NearbyPoi data, int position) {
            TextView tvNoLocation = (TextView) findView(view, R.id.tv_no_location);
            TextView tvLocationName = (TextView) findView(view, R.id.tv_loc_name);
            TextView tvLocationAddress = (TextView) findView(view, R.id.tv_loc_address);
            ImageView ivSelected = (ImageView) findView(view, R.id.iv_selected);
            if (position == 0) {
                tvNoLocation.setVisibility(View.VISIBLE);
                tvLocationName.setVisibility(View.GONE);
                tvLocationAddress.setVisibility(View.GONE);
                if (selectedPoi.uid == null) {
                    ivSelected.setVisibility(View.VISIBLE);
                    tvNoLocation.setTextColor(ContextCompat.getColor(context, R.color.theme_orange));
                } else {
                    ivSelected.setVisibility(View.GONE);
                    tvNoLocation.setTextColor(0xFF2B2B2B);
                }
            } else {
                tvNoLocation.setVisibility(View.GONE);
                tvLocationName.setVisibility(View.VISIBLE);
                tvLocationAddress.setVisibility(View.VISIBLE);
                tvLocationName.setText(data.name);
                tvLocationAddress.setText(data.address);
                // Rows are matched by name, not by uid.
                if (selectedPoi.uid != null && selectedPoi.name.equals(data.name)) {
                    ivSelected.setVisibility(View.VISIBLE);
                    tvLocationName.setTextColor(ContextCompat.getColor(context, R.color.theme_orange));
                } else {
                    ivSelected.setVisibility(View.GONE);
                    tvLocationName.setTextColor(0xFF2B2B2B);
                }
            }
        }

        void setSelectedPoi(NearbyPoi selectedPoi) {
            this.selectedPoi = selectedPoi;
        }

        @Override
        public void setItems(List<NearbyPoi> items) {
            // Every refill puts an empty NearbyPoi first. For example, 5 geocoded places give 6
            // rows, and place 1 appears at position 1.
            this.items.clear();
            this.items.add(new NearbyPoi());
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Shows search results as plain rows, with no placeholder and no selection mark.
     */
    private class PoiSearchResultAdapter extends SimpleAdapter<NearbyPoi> {

        private PoiSearchResultAdapter(List<NearbyPoi> data, int layoutId, Context context) {
            super(data, layoutId, context);
        }

        @Override
        public void bindView(View view, NearbyPoi data, int position) {
            TextView tvLocationName = (TextView) findView(view, R.id.tv_loc_name);
            TextView tvLocationAddress = (TextView) findView(view, R.id.tv_loc_address);
            tvLocationName.setText(data.name);
            tvLocationAddress.setText(data.address);
        }
    }
}
