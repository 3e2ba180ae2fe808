/*
 * Shows jobs on an AMap 2D map and searches around a point with a radius taken from the visible
 * area. The fragment is its own LocationSource: the map calls activate, which starts location
 * updates. The first successful fix in onLocationChanged stops the updates through deactivate and
 * calls searchJobs. searchJobs posts the shared params to "/job/map.html", and ChanceDataCallback
 * handles the result. Filter results in onActivityResult update the same params and search again
 * around the camera target. Marker icons are a gender background with a circular avatar made by
 * createMarkerIcon. MarkerIconListener rebuilds an icon once its avatar image has loaded, and
 * icons built with a key are cached in bitmapCache.
 */
package com.midalia.szd.chance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.location.Location;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.VisibleRegion;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.midalia.szd.R;
import com.midalia.szd.adapter.JobPagerAdapter;
import com.midalia.szd.app.BaseFragment;
import com.midalia.szd.common.model.ChanceMapData;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.RequestParams;
import com.midalia.szd.net.ApiClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChanceMapFragment extends BaseFragment implements AMapLocationListener,
        LocationSource {
    private LocationSource.OnLocationChangedListener locationListener;
    private LocationManagerProxy locationManager;
    private int markerWidth;
    private int markerHeight;
    private int avatarSize;
    private int borderWidth;
    /*缓存地图marker图标*/
    Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    /*默认定位*/
    private LatLng defaultLatLng = new LatLng(22.5453401715, 113.9412519521);

    private View rootView;
    AMap map;
    private RequestParams params;
    /**
     * True between onResume and onPause.
     */
    boolean mapVisible;
    private Paint paint;
    private PorterDuffXfermode xfermode;
    private Bitmap defaultPortrait;
    Bitmap manBitmap;
    Bitmap womanBitmap;

    private boolean filtered = false;//是否筛选过

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view and map are set up once and then kept. ensureMap has to run before
        // initMapAndIcons, because initMapAndIcons configures map.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_chance_map, container,
                    false);
            ensureMap();
            initMapAndIcons();
            bindMapListeners();
        }
        // A kept view may still hang on an earlier container. It is detached so it can be returned
        // and added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initMapAndIcons() {
        // ARGB_4444 uses half the memory of ARGB_8888 for each loaded avatar, at the cost of color
        // depth.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory()
                .cacheOnDisc().bitmapConfig(Bitmap.Config.ARGB_4444).build();
        imageLoader = ImageLoader.getInstance();
        borderWidth = CommonUtils.dip2px(getActivity(), 2);
        defaultPortrait = BitmapFactory.decodeResource(getResources(),
                R.drawable.default_portrait);

        manBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_map_man);
        womanBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_map_women);
        // Every marker icon is sized from the man background bitmap, for both genders.
        markerWidth = manBitmap.getWidth();
        markerHeight = manBitmap.getHeight();
        // The avatar fills the marker width minus a border on each side. Example: a 60 px wide
        // marker with a 4 px border (2 dip at density 2) gives a 52 px avatar.
        avatarSize = markerWidth - borderWidth * 2;
        imageSize = new ImageSize(avatarSize, avatarSize);
        paint = new Paint();
        paint.setAntiAlias(true);
        // SRC_IN keeps source pixels only where the destination is already opaque.
        // createMarkerIcon uses this to clip the avatar to the circle it draws first.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        // The default icons use the placeholder portrait and a null key, so they are not put in
        // bitmapCache.
        manIcon = BitmapDescriptorFactory.fromBitmap(createMarkerIcon(
                manBitmap, defaultPortrait, null));
        womanIcon = BitmapDescriptorFactory.fromBitmap(createMarkerIcon(
                womanBitmap, defaultPortrait, null));
        pagerStub = (ViewStub) rootView.findViewById(R.id.vs);
        rootView.findViewById(R.id.iv_location).setOnClickListener(new LocateClickListener(this));
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.icon_map_me));
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        // A fully transparent fill and stroke hide the accuracy circle around the user's location
        // icon.
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        map.setMyLocationStyle(myLocationStyle);
        // With this fragment as location source, setMyLocationEnabled(true) makes the map call
        // activate, and that starts the location updates.
        map.setLocationSource(this);
        map.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        map.getUiSettings().setZoomControlsEnabled(false);
        map.setMyLocationEnabled(true);
        // The camera starts on defaultLatLng at zoom 16 until the first fix arrives.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                defaultLatLng, 16));
        params = new RequestParams();
        params.put("industrys", "");
        params.put("jobs", "");
        params.put("salary", "0");
        // Map requests ask for up to 100 jobs. The area comes from searchLat, searchLng and
        // distance, which searchJobs sets.
        params.put("pageSize", "100");
        params.put("publishType","0");
    }

    private void bindMapListeners() {
        map.setOnMarkerClickListener(new MarkerClickListener(this));
        map.setOnCameraChangeListener(new CameraChangeListener(this));
    }

    /**
     * Gives the corners of the current view. Callers measure from the camera target to the
     * northeast corner to choose the search radius.
     */
    final LatLngBounds visibleBounds() {
        VisibleRegion visibleRegion = map.getProjection()
                .getVisibleRegion();
        return visibleRegion.latLngBounds;
    }

    /*岗位详情信息区*/
    ViewPager viewPager;
    ViewStub pagerStub;
    View viewPagerContainer;
    JobPagerAdapter pagerAdapter;
    List<ChanceMapData.JobDetail> jobDetails;
    List<Marker> markers;
    TextView hintText;
    /*ImageLoader图片加载*/
    DisplayImageOptions displayOptions;
    com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    BitmapDescriptor manIcon;
    BitmapDescriptor womanIcon;
    ImageSize imageSize;
    boolean firstLoad = true;

    final void bindPageChangeListener() {
        viewPager.addOnPageChangeListener(new JobPagerChangeListener(this));
    }

    public void setViewPagerGone() {
        if (viewPagerContainer != null) {
            viewPagerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the centre as searchLat and searchLng and the radius as distance. intValue truncates,
     * so 742.6 becomes 742 and is raised to "1000", while 2500.9 is sent as "2500". The result
     * arrives later in ChanceDataCallback, and the return value is always null.
     */
    public Object searchJobs(double latitude, double longitude, float distance) {
        params.put("searchLng", "" + longitude);
        params.put("searchLat", "" + latitude);
        int radius = new Float(distance).intValue();
        // search at least 1000 around the point
        if (radius < 1000) {
            params.put("distance", "1000");
        } else {
            params.put("distance", String.valueOf(radius));
        }
        ApiClient.get("/job/map.html", params, ChanceMapData.class, new ChanceDataCallback(this));
        return null;
    }

    /**
     * The avatar is center-cropped to an avatarSize square, clipped to a circle, and drawn over
     * the gender background offset by borderWidth on both axes. Example: with a 60 px marker and a
     * 4 px border, the 52 px circle covers pixels 4 to 56 along the width.
     */
    private synchronized Bitmap createMarkerIcon(Bitmap background,
                                                 Bitmap avatar, String key) {
        Bitmap roundBitmap = Bitmap.createBitmap(avatarSize, avatarSize,
                Bitmap.Config.ARGB_4444);
        Bitmap scaleBitmap = ThumbnailUtils.extractThumbnail(avatar,
                avatarSize, avatarSize);
        Canvas canvas = new Canvas(roundBitmap);
        // paint is shared between calls and is left in SRC_IN mode by the previous call. The mode
        // has to be cleared first, or the circle itself would be drawn with SRC_IN onto an empty
        // bitmap.
        paint.setXfermode(null);
        // The circle's centre and radius both use integer division, so a 52 px avatar gives centre
        // (26, 26) and radius 26.
        canvas.drawCircle(avatarSize / 2, avatarSize / 2, avatarSize / 2, paint);
        paint.setXfermode(xfermode);
        canvas.drawBitmap(scaleBitmap, 0, 0, paint);
        Bitmap bitmap = Bitmap.createBitmap(markerWidth, markerHeight,
                Bitmap.Config.ARGB_4444);
        canvas = new Canvas(bitmap);
        canvas.drawBitmap(background, 0, 0, null);
        canvas.drawBitmap(roundBitmap, borderWidth, borderWidth, null);

        // After being drawn into the marker bitmap, the round bitmap is no longer needed and is
        // freed.
        if (roundBitmap != null && !roundBitmap.isRecycled()) {
            roundBitmap.recycle();
        }

        // Only icons with a key are stored, under that key. Above 200 entries, the cache is
        // cleared first; markers may still show those bitmaps, so they are not recycled here.
        if (!TextUtils.isEmpty(key)) {
            if (bitmapCache.size() > 200) {
                bitmapCache.clear();
            }
            bitmapCache.put(key, bitmap);
        }
        return bitmap;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the lookup in case the map was not yet available when the view was created.
        ensureMap();
        mapVisible = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        mapVisible = false;
    }

    private void ensureMap() {
        // Takes the map from the SupportMapFragment with id map that sits inside this fragment's
        // layout.
        if (map == null)
            map = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map))
                    .getMap();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Only the first successful fix is used. It is forwarded to the map, updates are stopped through
        // deactivate, and jobs around it are loaded.
        if (locationListener != null && location != null && location.getErrorCode() == 0) {
            locationListener.onLocationChanged(location);
            defaultLatLng = new LatLng(location.getLatitude(),
                    location.getLongitude());
            deactivate();
            // The user's own position goes into lng and lat, separate from searchLat and
            // searchLng. Later searches around other points still send it.
            params.put("lng", defaultLatLng.longitude + "");
            params.put("lat", defaultLatLng.latitude + "");
            // The radius is the line distance from the camera target to the northeast corner of
            // the view, which is about half the view's diagonal. A value under 1000 is raised to
            // 1000 in searchJobs.
            LatLng latLng = map.getCameraPosition().target;
            LatLngBounds bounds = visibleBounds();
            searchJobs(defaultLatLng.latitude, defaultLatLng.longitude,
                    AMapUtils.calculateLineDistance(latLng, bounds.northeast));
        }
    }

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
     * A location manager is created only when none exists. It asks the "lbs" provider for updates
     * every 2000 ms or 10 m, and the updates go to onLocationChanged(AMapLocation).
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        this.locationListener = listener;
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(getActivity());
            locationManager.requestLocationData("lbs", 2000, 10, this);
        }
    }

    @Override
    public void deactivate() {
        locationListener = null;
        firstLoad = false;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destroy();
        }
        locationManager = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled. Request code MAP updates the filters and searches
        // again around the camera target.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ChanceFragment.MAP) {
                String industrys = data.getStringExtra("industrys");
                String jobPids = data.getStringExtra("jobPids");
                String jobs = data.getStringExtra("jobs");
                String salary = data.getStringExtra("salary");
                String jobType=data.getStringExtra("jobType");
                params.put("industrys", TextUtils.isEmpty(industrys) ? "" : industrys);
                params.put("jobPids", TextUtils.isEmpty(jobPids) ? "" : jobPids);
                params.put("jobs", TextUtils.isEmpty(jobs) ? "" : jobs);
                params.put("salary",TextUtils.isEmpty(salary) ? "0" : salary);
                params.put("publishType",TextUtils.isEmpty(jobType) ? "0" : jobType);

                String industrysText = data.getStringExtra("industrysText");
                String jobsText = data.getStringExtra("jobsText");
                String salaryText = data.getStringExtra("salaryText");
                String jobTypeText=data.getStringExtra("jobTypeText");
                params.put("industrysText", TextUtils.isEmpty(industrysText) ? "" : industrysText);
                params.put("jobsText", TextUtils.isEmpty(jobsText) ? "" : jobsText);
                params.put("salaryText",TextUtils.isEmpty(salaryText) ? "" : salaryText);
                params.put("jobTypeText",TextUtils.isEmpty(jobTypeText) ? "" : jobTypeText);
                CommonUtils.showLoadingDialog(getActivity());
                if (viewPagerContainer != null)
                    viewPagerContainer.setVisibility(View.GONE);
                // The new search is centred on where the camera is now, not on the user's fix.
                LatLng latLng = map.getCameraPosition().target;
                LatLngBounds bounds = visibleBounds();
                searchJobs(latLng.latitude, latLng.longitude,
                        AMapUtils.calculateLineDistance(latLng, bounds.northeast));
            }
            // This is worked out for every RESULT_OK result, not only for MAP. Example: industrys
            // "", jobs "", salary "0" and publishType "0" give filtered = false, and any other
            // value gives true. salary and publishType are always present, because initMapAndIcons
            // sets them.
            if (TextUtils.isEmpty(params.get("industrys"))&&
                    TextUtils.isEmpty(params.get("jobs"))&&
                    params.get("salary").equals("0")&&
                    params.get("publishType").equals("0"))
                filtered=false;
            else
                filtered=true;
            ((ChanceFragment) getParentFragment()).setFilter(filtered);
        }
    }

    /**
     * Returns the live params, so a caller's changes go out with the next map search.
     */
    public RequestParams getParams() {
        return params;
    }

    public boolean isFilter() {
        return filtered;
    }

    /**
     * Once a marker's avatar image has loaded, sets that marker's icon to a new one built from the
     * stored background and the loaded image, cached under key. A null image leaves the current
     * icon. Exceptions are logged and do not end the callback.
     */
    class MarkerIconListener extends SimpleImageLoadingListener {
        private Marker marker;
        private Bitmap icon;
        private String key;

        public MarkerIconListener(Marker marker, Bitmap icon, String key) {
            this.marker = marker;
            this.icon = icon;
            this.key = key;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            super.onLoadingComplete(imageUri, view, bitmap);
            if (bitmap != null) {
                try {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(createMarkerIcon(
                            icon, bitmap, key)));
                } catch (Exception e) {
                    Log.e("ChanceMapFragment", e.toString());
                }
            }
        }
    }
}
