/*
 * Shows talents near the user on an AMap map, acts as the map's own location source, and searches
 * the server around the camera position. The first successful location fix stores the user's
 * position and runs the first search. After that, CameraChangeListener searches again whenever the
 * camera settles, and a filter result also triggers a new search. All search parameters live in
 * one RequestParams that searchTalents, onActivityResult and the container's filter button read or
 * change. Marker icons are made by clipping an avatar to a circle over a male or female pin
 * bitmap, and MarkerIconCallback swaps in an icon once an avatar image loads. MarkerClickListener
 * fills the pager fields on first use, and the page and camera listeners read them.
 */
package com.midalia.szd.talent;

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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.midalia.szd.R;
import com.midalia.szd.adapter.ChanceMapPagerAdapter;
import com.midalia.szd.app.BaseFragment;
import com.midalia.szd.common.model.TalentMapResponse;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.net.ApiClient;
import com.midalia.szd.net.RequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TalentMapFragment extends BaseFragment implements AMapLocationListener, LocationSource {

	private static final String TAG = "TalentMapFragment";

	private View rootView;

	AMap aMap;

	private OnLocationChangedListener locationListener;

	/**
	 * Camera target used before any fix; replaced by the position from the first fix.
	 */
	private LatLng center = new LatLng(22.5453401715, 113.9412519521);

	private LocationManagerProxy locationManager;

	BitmapDescriptor manIcon;

	BitmapDescriptor womanIcon;

	private RequestParams params;
	
	List<TalentMapResponse.Talent> talents;
	
	List<Marker> markers;
	
	ViewStub viewStub;
	
	ViewPager viewPager;
	
	View pagerContainer;
	
	TextView countText;
	
	ChanceMapPagerAdapter pagerAdapter;
	
	Bitmap manBitmap;
	
	Bitmap womanBitmap;
	
	Map<String, Bitmap> avatarCache;
	
	private Bitmap defaultAvatar;
	
	private int bitmapWidth;
	
	private int bitmapHeight;
	
	private int avatarPadding;
	
	private int bitmapSize;
	
	private Paint paint;
	
	private PorterDuffXfermode xfermode;
	
	DisplayImageOptions imageOptions;
	
	ImageLoader imageLoader;
	
	ImageSize avatarSize;
	
	/**
	 * Set on the first error-free fix; until then CameraChangeListener ignores camera moves.
	 */
	boolean locationReady = false;
	
	/**
	 * True between onResume and onPause; camera-change searches run only while it is true.
	 */
	boolean resumed;
	
	/**
	 * Cleared by the first successful fix, so the user position is stored and searched only once.
	 */
	private boolean firstLocation = true;
	
	/**
	 * Set after each filter result and read by the container through isFilter to choose the filter
	 * icon.
	 */
	private boolean filtered = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// ensureMap must run before initMap and initListeners, both of which use aMap.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_talent_map, container, false);
			ensureMap();
			initMap();
			initListeners();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	private void initMap() {
		avatarCache = new HashMap<String, Bitmap>();
		// ARGB_4444 uses half the memory per pixel of ARGB_8888 for loaded avatars.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.ARGB_4444).build();
		imageLoader = ImageLoader.getInstance();
		
		avatarPadding = CommonUtils.dip2px(getActivity(), 2);
		defaultAvatar = BitmapFactory.decodeResource(getResources(), R.drawable.default_portrait);
		manBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_map_man);
		womanBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_map_women);
		bitmapWidth = manBitmap.getWidth();
		bitmapHeight = manBitmap.getHeight();
		// The avatar square is the pin width minus padding on both sides. For example, a 60 px pin
		// with 4 px padding leaves a 52 px avatar.
		bitmapSize = bitmapWidth-avatarPadding*2;
		avatarSize = new ImageSize(bitmapSize, bitmapSize);
		paint = new Paint();
		paint.setAntiAlias(true);
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
		manIcon = BitmapDescriptorFactory.fromBitmap(makeMarkerIcon(manBitmap, defaultAvatar, null));
		womanIcon = BitmapDescriptorFactory.fromBitmap(makeMarkerIcon(womanBitmap, defaultAvatar, null));
		
		viewStub = (ViewStub) rootView.findViewById(R.id.vs);
		
		rootView.findViewById(R.id.iv_location).setOnClickListener(new MyLocationClickListener(this));
		
		MyLocationStyle locationStyle = new MyLocationStyle();
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_me));
        locationStyle.strokeColor(Color.TRANSPARENT);
        locationStyle.radiusFillColor(Color.argb(0,0,0,0));
        aMap.setMyLocationStyle(locationStyle);
        // Registering this fragment as location source means enabling my-location below makes the
        // map call activate, which starts location updates.
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationEnabled(true);
        // Opens at zoom level 16 around the starting center until the first fix arrives.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(center, 16));
        
        // A sex of "0" with empty industrys and jobs counts as no filter in onActivityResult. The
        // distance value is replaced by each searchTalents call.
        params = new RequestParams();
        params.put("industrys", "");
        params.put("jobs", "");
    	params.put("sex", "0");
    	params.put("maxSize", "50");
    	params.put("distance", "50000");
	}

	private void initListeners() {
		aMap.setOnMarkerClickListener(new MarkerClickListener(this));
		aMap.setOnCameraChangeListener(new CameraChangeListener(this));
		
	}
	
	final LatLngBounds getVisibleBounds() {
		return aMap.getProjection().getVisibleRegion().latLngBounds;
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	final void addPageListener() {
		viewPager.addOnPageChangeListener(new TalentPageChangeListener(this));
	}

	public void setViewPagerGone() {
		if(pagerContainer != null) {
			pagerContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Writes the search point and radius into the shared params and sends the request;
	 * TalentMapResponseCallback handles the reply. The radius is cut to whole metres with a floor
	 * of 1000, so 734.6 becomes 1000 and 2500.9 becomes 2500. The return value is always null.
	 */
	public Object searchTalents(double lat, double lng, float distance) {
		// searchLng and searchLat hold the point being searched. The separate lat and lng keys,
		// set once in onLocationChanged, hold the user's first fix.
		params.put("searchLng", lng+"");
		params.put("searchLat", lat+"");
		int dis = new Float(distance).intValue();
		if(dis<1000) {
			params.put("distance", "1000");
		} else {
			params.put("distance", String.valueOf(dis));
		}
		ApiClient.get("/talent/map.html", params, TalentMapResponse.class, new TalentMapResponseCallback(this));
		return null;
	}

	/**
	 * Builds a new bitmap the size of the pin: the background is drawn first, then the circular
	 * avatar inset by avatarPadding. It is synchronized because the shared paint's xfermode is
	 * switched during drawing.
	 */
	private synchronized Bitmap makeMarkerIcon(Bitmap background, Bitmap avatar, String id) {
		Bitmap avatarFrame = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_4444);
		// extractThumbnail scales and centre-crops the avatar to the square size.
		Bitmap corner = ThumbnailUtils.extractThumbnail(avatar, bitmapSize, bitmapSize);
		Canvas avatarFrameCanvas = new Canvas(avatarFrame);
		// The circle is drawn first as a mask; SRC_IN then keeps avatar pixels only where the
		// circle is opaque.
		paint.setXfermode(null);
		avatarFrameCanvas.drawCircle(bitmapSize/2, bitmapSize/2, bitmapSize/2, paint);
		paint.setXfermode(xfermode);
		avatarFrameCanvas.drawBitmap(corner, 0f, 0f, paint);
		Bitmap markerIcon = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(markerIcon);
		canvas.drawBitmap(background, 0f, 0f, null);
		canvas.drawBitmap(avatarFrame, avatarPadding, avatarPadding, null);
		// The circle bitmap has already been drawn into the icon, so it is freed at once.
		if(avatarFrame != null && !avatarFrame.isRecycled()) {
			avatarFrame.recycle();
		}
		// Only icons with an id are cached. The default icons built in initMap pass null. Above 200
		// entries the cache is cleared; markers may still show those bitmaps, so they are not recycled.
		if (!TextUtils.isEmpty(id)) {
			if (avatarCache.size() > 200) {
				avatarCache.clear();
			}
			avatarCache.put(id, markerIcon);
		}
		return markerIcon;
	}

	@Override
	public void onResume() {
		super.onResume();
		ensureMap();
		resumed = true;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
	}

	/**
	 * Gets the map from the child SupportMapFragment with id map; once set, aMap is kept.
	 */
	private void ensureMap() {
		if (aMap == null) {
			aMap = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMap();
		}
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Error code 0 marks a successful fix; failed fixes change nothing here.
		if (locationListener != null && aLocation != null && aLocation.getErrorCode() == 0) {
			locationReady = true;
			locationListener.onLocationChanged(aLocation);// 显示系统小蓝点
			// Only the first fix stores the user position and starts a search; later fixes only
			// update the map's location display.
			if(firstLocation) {
				firstLocation = false;
				center = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());
				params.put("lng", center.longitude+"");
				params.put("lat", center.latitude+"");
				// This local center is the camera target and is used only to work out the radius;
				// the search itself is centred on the fix stored in this.center.
				LatLng center = aMap.getCameraPosition().target;
				LatLngBounds latLngBounds = getVisibleBounds();
				float distance = AMapUtils.calculateLineDistance(center, latLngBounds.northeast);
				searchTalents(this.center.latitude, this.center.longitude, distance);
			}
		}
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		this.locationListener = listener;
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(getActivity());
			// Requests fixes from the "lbs" provider every 2000 ms or every 10 m of movement,
			// delivered to onLocationChanged(AMapLocation).
			locationManager.requestLocationData("lbs", 2000L, 10, this);
		}
	}

	@Override
	public void deactivate() {
		// Stops updates and releases the proxy, so a later activate creates a new one.
		locationListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		locationManager = null;
	}
	
	/**
	 * Copies the filter screen's choices into params, using "" or "0" for missing values. It then
	 * hides the pager, searches around the current camera, and updates filtered and the
	 * container's filter icon. It is reached through the container, which forwards only OK results
	 * for request code 1000.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String industrys = data.getStringExtra("industrys");
		String jobPids = data.getStringExtra("jobPids");
		String jobs = data.getStringExtra("jobs");
		String sex = data.getStringExtra("sex");
		params.put("industrys", TextUtils.isEmpty(industrys) ? "" : industrys);
		params.put("jobPids", TextUtils.isEmpty(jobPids) ? "" : jobPids);
		params.put("jobs", TextUtils.isEmpty(jobs) ? "" : jobs);
		params.put("sex", TextUtils.isEmpty(sex) ? "0" : sex);
		String industrysText = data.getStringExtra("industrysText");
		String jobsText = data.getStringExtra("jobsText");
		String sexText = data.getStringExtra("sexText");
		params.put("industrysText", TextUtils.isEmpty(industrysText) ? "" : industrysText);
		params.put("jobsText", TextUtils.isEmpty(jobsText) ? "" : jobsText);
		params.put("sexText", TextUtils.isEmpty(sexText) ? "" : sexText);
		CommonUtils.showLoadingDialog(getActivity());
		if(pagerContainer != null) {
			pagerContainer.setVisibility(View.GONE);
		}
		LatLng center = aMap.getCameraPosition().target;
		LatLngBounds latLngBounds = getVisibleBounds();
		float distance = AMapUtils.calculateLineDistance(center, latLngBounds.northeast);
		searchTalents(aMap.getCameraPosition().target.latitude, aMap.getCameraPosition().target.longitude, distance);
		if(TextUtils.isEmpty(params.get("industrys")) && TextUtils.isEmpty(params.get("jobs")) && params.get("sex").equals("0")) {
			filtered = false;
		} else {
			filtered = true;
		}
		((TalentContainerFragment)getParentFragment()).setRightIcon(filtered);
	}
	
	public RequestParams getParams() {
		return params;
	}
	
	public boolean isFilter() {
		return filtered;
	}

	/**
	 * Image-loader listener that rebuilds a marker's icon once the talent's avatar arrives,
	 * caching it under cacheKey. The field named avatar is passed as the pin background, and the
	 * loaded bitmap is used as the avatar.
	 */
	class MarkerIconCallback extends SimpleImageLoadingListener {
		private Marker marker;
		private Bitmap avatar;
		private String cacheKey;

		public MarkerIconCallback(Marker marker, Bitmap avatar, String cacheKey) {
			this.marker = marker;
			this.avatar = avatar;
			this.cacheKey = cacheKey;
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
			super.onLoadingComplete(imageUri, view, bitmap);
			if (bitmap != null) {
				try {
					marker.setIcon(BitmapDescriptorFactory.fromBitmap(makeMarkerIcon(avatar, bitmap, cacheKey)));
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}
			}
		}
	}
}
