/*
 * Shows the interview place as a marker with an open info window on a 2D AMap map, along with the
 * user's own position. The activity is its own LocationSource. Enabling the my-location layer
 * makes the map call activate, which creates and starts a high-accuracy location client. Fixes
 * arrive in onLocationChanged and are forwarded to the map's listener, and the first fix frames
 * both points. onPause calls deactivate, which stops and destroys the client and clears it, so a
 * later activate call builds a new one. The MapView lifecycle calls are forwarded from the
 * matching activity callbacks.
 */
package com.midalia.szd.job;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.util.CommonUtils;

/**
 * 面试地图定位界面
 */
public class InterviewPlaceMap extends BaseActivity implements AMapLocationListener, LocationSource{
    private MapView mapView;
    private AMap aMap;
    /**
     * Supplied by the map in activate and cleared in deactivate; fixes are forwarded only while it
     * is set.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    private Bundle extras;
    /**
     * Taken from the latest successful fix and kept after deactivate.
     */
    private LatLng currentLatLng; // 当前位置
    private String currentAddress; // 当前地址
    private LatLng placeLatLng;
    /**
     * Built once, from the first fix, and its being non-null stops later fixes from reframing the
     * camera.
     */
    private LatLngBounds bounds;    // 坐标边界
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.job_interview_place_map);

        mapView = (MapView) findViewById(R.id.map);
        // The MapView must receive the saved-state bundle before getMap is used.
        mapView.onCreate(bundle);
        aMap = mapView.getMap();

        extras = getIntent().getExtras();
        initMap();
    }

    private void initMap() {
        View titleBar=findViewById(R.id.title_bar);
        if (extras!=null&&extras.containsKey("title")) {
            CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back, extras.getString("title"), 0, "", "");
        } else {
            CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back, "面试地点", 0, "", "");
        }
        titleBar.findViewById(R.id.title_bar_back).setBackgroundResource(R.drawable.selector);
        mapView = (MapView) findViewById(R.id.map);
        aMap = mapView.getMap();
        // getDouble returns 0.0 for a missing key, so absent coordinates place the marker at
        // latitude 0, longitude 0.
        placeLatLng = new LatLng(extras.getDouble("lat"), extras.getDouble("lng"));
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_me));
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        // A transparent stroke and a zero-alpha fill hide the accuracy circle, so only the icon
        // marks the user.
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(myLocationStyle);
        // The source has to be registered before setMyLocationEnabled(true), because enabling the
        // layer is what leads the map to call activate.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位

        // Centers on the place at zoom 14 before any fix; the first fix then reframes the view.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(placeLatLng, 14));

        String address = extras.getString("address");
        aMap.setInfoWindowAdapter(new PlaceInfoWindowAdapter(this));
        Marker placeMarker = aMap.addMarker(new MarkerOptions().position(placeLatLng)
                .title(address).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_interview_location)).draggable(true));

        // Opens the info window right away, so the address is visible without tapping the marker.
        placeMarker.showInfoWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops location updates whenever the screen is not in the foreground.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected boolean isSlidingEnabled() {
        return false;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Forwards the fix to the map's position layer only while activated and when it succeeded.
        if (mListener != null && aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            mListener.onLocationChanged(aMapLocation);
            currentAddress = aMapLocation.getAddress();
            currentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        }

        // Runs only on the first successful fix, so later fixes do not move the camera. The view fits
        // both points with 100 px padding, then zooms out one level for extra margin.
        if (bounds==null && currentLatLng != null) {
            bounds = new LatLngBounds.Builder().include(currentLatLng).include(placeLatLng).build();
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
            aMap.animateCamera(CameraUpdateFactory.zoomOut());
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // A client that already exists is left running, so a repeat call only replaces the
        // listener.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mLocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // The listener is cleared first, so any fix that still arrives is not forwarded.
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        // Resetting to null lets the next activate call create a fresh client.
        mLocationClient = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_location:
                // Recenters on the map's own location without changing zoom, and does nothing
                // until a fix exists.
                Location myLocation = aMap.getMyLocation();
                if (myLocation != null) {
                    aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(myLocation.getLatitude(),
                            myLocation.getLongitude())));
                }
                break;
        }
    }
}
