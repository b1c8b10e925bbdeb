/*
 * Shows public bicycle stations as markers on a Baidu map, together with the user's live location.
 * initViews calls initMap, which centres the map on a default point, starts a location client that
 * polls every 1000 ms and installs a marker-click handler. loadData fetches all stations and adds
 * one marker per station, with the marker's z-index set to the station's position in
 * bicyclePoints. The click handler reads that z-index back to find the station, so the markers and
 * the list must keep the same order. The lifecycle overrides forward pause, resume and destroy to
 * the MapView.
 */
package com.alex.e.fragment.life;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.app.net.ApiClient;
import com.alex.app.net.ResultConsumer;
import com.alex.app.net.ResultHandler;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ScreenUtils;
import com.alex.e.R;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.life.BicyclePoint;
import com.alex.e.bean.misc.Result;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class BicycleFragment extends BaseFragment {
    @BindView(R.id.bmapView)
    MapView mMapView;

    /**
     * 百度地图对象
     */
    BaiduMap baiduMap;
    /**
     * 使用百度的定位SDK
     */
    LocationClient locationClient;
    /**
     * Created when the field is initialised, so it already exists when initMap registers it with
     * the location client.
     */
    public LocationReceiver locationListener = new LocationReceiver();
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //mapView 销毁后不在处理新接收的位置
            if (bdLocation == null || mMapView == null) {
                return;
            }
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .direction(100).latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            // 设置定位数据
            baiduMap.setMyLocationData(locData);

            // Only the first fix pans the camera to the user. Later fixes move the location dot
            // but leave the camera where the user put it.
            if (firstLocate) {
                firstLocate = false;
                //定位到自己的位置
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
                baiduMap.animateMapStatus(mapStatusUpdate);
            }
        }
    }
    /**
     * 是否第一次定位
     */
    boolean firstLocate = true;
    /**
     * 自定义Marker图标
     */
    BitmapDescriptor bicycleIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_bicycle);
    protected InfoWindow infoWindow;

    /**
     * Needs mMapView to be bound already, because the map object is taken from it first.
     */
    private void initMap() {
        baiduMap = mMapView.getMap();
        //默认的地图中心
        LatLng myLatLng = new LatLng(30.002552, 120.594146);

        // 设置地图中心和缩放级别
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(myLatLng).zoom(17).build());
        baiduMap.setMapStatus(msu);
        //设置可见
        baiduMap.setMyLocationEnabled(true);

        // 定位初始化
        locationClient = new LocationClient(getContext());
        // The listener is registered before start so that no fix is missed.
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        //打开GPS
        option.setOpenGps(true);
        //返回的定位结果是百度经纬度，默认值gcj02
        option.setCoorType("bd09ll");
        //设置发起定位请求的间隔时间（ms）
        option.setScanSpan(1000);

        //设置 LocationClientOption
        locationClient.setLocOption(option);
        //开始定位
        locationClient.start();

        //点击Marker显示信息弹窗
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // loadData set the z-index to the station's index in bicyclePoints, so it serves
                // here as the lookup key into that list.
                int zIndex = marker.getZIndex();
                //点击显示信息
                BicyclePoint bicyclePoint = bicyclePoints.get(zIndex);
                TextView textView = new TextView(getContext());
                textView.setPadding(ScreenUtils.dpToPx(3.0F), ScreenUtils.dpToPx(3.0F), ScreenUtils.dpToPx(3.0F), ScreenUtils.dpToPx(3.0F));
                textView.setBackgroundColor(0x99FF9A00);
                textView.setTextColor(Color.WHITE);
                StringBuffer sb = new StringBuffer();
                sb.append(bicyclePoint.name + "\n")
                        .append("可借:" + bicyclePoint.availBike + " , " + "可还:" + bicyclePoint.availVacancy + "\n")
                        .append("地址:" + bicyclePoint.address);
                textView.setText(sb.toString());
                LatLng latLng = marker.getPosition();
                //弹窗显示在Marker上面
                infoWindow = new InfoWindow(textView, latLng, -ScreenUtils.dpToPx(50 / 2));
                //显示弹窗
                baiduMap.showInfoWindow(infoWindow);
                //点击弹窗关闭弹窗
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        baiduMap.hideInfoWindow();
                    }
                });
                // Returns true to report the click as handled.
                return true;
            }
        });
    }

    @Override
    protected void initViews() {
        initMap();
    }

    private List<BicyclePoint> bicyclePoints;

    @Override
    protected void loadData() {
        // Posts c=left, a=bicycle and isall=1. On success the result value is parsed as a JSON
        // array of stations.
        ApiClient.postAsync(this, new ResultConsumer() {
            public void onResult(Result result) throws Exception {
                ResultHandler.handleResult(getContext(), result);
                // ResultHandler deals with every result first. Markers are added only when the
                // action is display_success.
                if (TextUtils.equals(result.action, "display_success")) {
                    //转化数据
                    bicyclePoints = JsonUtil.parseArray(result.value, BicyclePoint.class);

                    for (int i = 0; i < bicyclePoints.size(); i++) {
                        BicyclePoint bicyclePoint = bicyclePoints.get(i);
                        // 自定义图标显示在地图上
                        MarkerOptions option = new MarkerOptions()
                                .position(new LatLng(bicyclePoint.lat, bicyclePoint.lng))
                                .icon(bicycleIcon)
                                .zIndex(i);
                        // Each call adds a new overlay. Nothing in this method clears earlier
                        // markers before adding.
                        baiduMap.addOverlay(option);
                    }
                }
            }

            @Override
            public void next(Object o) throws Exception {
                // Casts to Result and routes the call through onResult.
                onResult((Result) o);
            }
        }, "c", "left", "a", "bicycle", "isall", "1");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_bicycle;
    }


    //    --------------------------------Lifecycle--------------------------------------
    @Override
    public void onDestroy() {
        // Location updates are stopped and the location layer is turned off before the MapView is
        // destroyed. Setting mMapView to null afterwards makes LocationReceiver ignore any late
        // callbacks.
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to the map view so its rendering stops while the fragment is paused.
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the resume to the map view so rendering restarts.
        mMapView.onResume();

    }
}
