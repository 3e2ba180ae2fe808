/*
 * Screen for choosing a work place on an AMap 2D map, opening at a fixed default point at zoom 16.
 * The activity is its own LocationSource: the map calls activate, which starts fixes, and each
 * successful fix moves the location dot and updates currentAddress and currentLatLng. Search
 * typing, suggestion taps, map and marker touches, geocode results and confirm go to listener
 * classes built with this activity. requestInputTips and getAddress issue the suggestion and
 * reverse-geocode requests. The MapView follows the activity lifecycle, and pausing also stops
 * location updates.
 */
package com.midalia.szd.common.widget;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.midalia.szd.R;
import com.midalia.szd.adapter.TipAdapter;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.util.CommonUtils;

import java.util.List;

public class WorkPlaceSelect extends BaseActivity
        implements AMapLocationListener, LocationSource {

    /**
     * Initial camera target before any fix; LatLng takes latitude first, then longitude.
     */
    LatLng defaultLatLng = new LatLng(22.5453401715, 113.9412519521);

    LinearLayout listContainer;
    EditText searchEdit;
    ImageView deleteButton;
    ListView resultList;
    private MapView mapView;
    Marker marker;
    AMap aMap;

    boolean hasLocated = false;
    InputMethodManager inputMethodManager;
    private Inputtips inputTips;
    List<Tip> tipList;
    TipAdapter tipAdapter;
    private LocationSource.OnLocationChangedListener locationListener;
    private LocationManagerProxy locationManager;

    LatLng lastPoint;

    GeocodeSearch geocodeSearch;
    /**
     * Latest successful fix, written only by onLocationChanged; both are null until the first one.
     */
    LatLng currentLatLng;
    String currentAddress;

    /**
     * mapView.onCreate must get the saved state before getMap is used. initViews must run before
     * initListeners, because that method uses searchEdit, deleteButton, resultList and
     * geocodeSearch, which initViews assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_place_select);

        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();

        initViews();
        initListeners();
    }

    private void initListeners() {
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchEdit.setOnClickListener(new EditFocusListener(this));
        deleteButton.setOnClickListener(new ClearTextListener(this));
        resultList.setOnItemClickListener(new SuggestionClickListener(this));

        aMap.setOnMapClickListener(new MapClickListener(this));
        aMap.setOnMapTouchListener(new MapTouchListener(this));
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeResultListener(this));
        aMap.setOnMarkerClickListener(new MarkerClickListener(this));

    }

    private void initViews() {
        View titleBarView = findViewById(R.id.title_bar);
        CommonUtils.setTitleBar(this, titleBarView, R.drawable.icon_back,
                "选择地点", 0, "", "确定");
        View button = titleBarView.findViewById(R.id.title_bar_back);
        button.setBackgroundResource(R.drawable.selector);

        TextView confirm = (TextView) titleBarView.findViewById(R.id.title_bar_operate);
        confirm.setTextColor(getResources().getColor(R.color.theme));
        confirm.setBackgroundResource(R.drawable.selector);
        confirm.setOnClickListener(new ConfirmClickListener(this));

        searchEdit = (EditText) findViewById(R.id.et_content);
        deleteButton = (ImageView) findViewById(R.id.iv_delete);
        listContainer = (LinearLayout) findViewById(R.id.ll_lv_bg);
        resultList = (ListView) findViewById(R.id.lv_content);

        mapView = (MapView) findViewById(R.id.map);
        aMap = mapView.getMap();

        MyLocationStyle myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_me));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色

        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);// 设置缩放按钮是否显示
        // With this activity set as the location source, enabling the location layer leads the map
        // to call activate.
        aMap.setMyLocationEnabled(true);

        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(defaultLatLng, 16));

        geocodeSearch = new GeocodeSearch(getContext());
    }

    /**
     * The Inputtips client is created on the first request and reused, and its results go to
     * TipsResultListener. An AMapException from a request is printed and otherwise ignored.
     */
    final void requestInputTips(String s) {
        if (inputTips == null) {
            inputTips = new Inputtips(getContext(), new TipsResultListener(this));
        }
        try {
            inputTips.requestInputtips(s, null);
        } catch (AMapException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reverse geocoding runs asynchronously with a 200 radius and the "autonavi" coordinate type.
     * The result goes to the GeocodeResultListener set in initListeners.
     */
    public void getAddress(LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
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
        // Location updates stop whenever the screen pauses; onResume here resumes only the
        // MapView.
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


    /**
     * A fix is ignored unless the source is active and it succeeded, so fixes after deactivate are dropped.
     * Otherwise it moves the map's location dot and records the latest address and coordinate.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (locationListener != null && aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            locationListener.onLocationChanged(aMapLocation);

            currentAddress = aMapLocation.getAddress();
            currentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        }
    }

    /**
     * Required because AMapLocationListener also carries the plain location-listener callbacks;
     * only the AMapLocation overload does any work.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * The map's callback is stored on every call, but a location manager is created only when none
     * exists. deactivate nulls it, so the next activate starts updates afresh.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        locationListener = onLocationChangedListener;
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(this);
            // 网络定位，最短间隔2000毫秒，距离间隔10米
            locationManager.requestLocationData("lbs",
                    2000, 10, this);
        }
    }

    @Override
    public void deactivate() {
        locationListener = null;
        if (locationManager != null) {
            // Updates are removed before destroy, so this activity is no longer called back.
            locationManager.removeUpdates(this);
            locationManager.destroy();
        }
        locationManager = null;
    }

    /**
     * For iv_location it recentres the camera on the location dot; tapping ll_lv_bg hides that
     * suggestion container.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_location:
                // null before the first fix, in which case the tap does nothing.
                Location location = aMap.getMyLocation();
                if (location != null) {
                    LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                    // changeLatLng moves the camera without changing the zoom level.
                    aMap.animateCamera(CameraUpdateFactory.changeLatLng(ll));
                }
                break;
            case R.id.ll_lv_bg:
                view.setVisibility(View.GONE);
                break;
        }
    }
}
