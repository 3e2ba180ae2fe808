/*
 * In-app web page screen. The constructor creates the WebViewClient and WebChromeClient once.
 * onCreate inflates the layout, and initViews then wires the title bar, configures the WebView,
 * and installs those clients, a download listener and a JsBridge. It then loads the url extra.
 * Page scripts can copy text, open the image viewer or start the camera, and the photo path
 * returns to the page through onActivityResult. Lifecycle methods pause and resume the WebView,
 * and both back paths walk web history before the activity closes.
 */
package com.midalia.szd.common.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.app.BaseActivity;
import com.midalia.szd.common.util.CommonUtils;
import com.midalia.szd.community.ImageViewerActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class Browser extends BaseActivity implements View.OnClickListener {

	WebView webView;
	ProgressBar progressBar;
	View customView = null;
	TextView titleText;
	
	private File photoFile;
	private android.webkit.ValueCallback<Uri> fileChooserCallback;

	private final String emptyUrl = "";

	private View titleBar = null;
	
	private WebViewClient webViewClient; 
	WebChromeClient webChromeClient;
	/**
	 * Both clients exist before onCreate, so initViews, onPause and onKeyDown can use them without
	 * a null check.
	 */
	public Browser() {
		super();
		webViewClient = new BrowserWebViewClient(this);
		webChromeClient = new BrowserChromeClient(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_browser);
		initViews();
	}
	
	@SuppressLint("JavascriptInterface")
	private void initViews(){
		CommonUtils.showLoadingDialog(getApplicationContext());
		titleBar = findViewById(R.id.title_bar);
		CommonUtils.setTitleBar(this, titleBar, R.drawable.icon_back, "", 0);
		View backView = titleBar.findViewById(R.id.title_bar_back);
		backView.setOnClickListener(this);
		titleText = (TextView) titleBar.findViewById(R.id.title_bar_title);
		// Caps the title at 60% of screen width; for example, a 1080 px wide screen gives
		// (int)(1080 * 0.6) = 648 px.
		titleText.setMaxWidth((int)(CommonUtils.getScreenWidth(this) * 0.6));
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		
		webView = (WebView) findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		configureWebSettings(settings);

		// A colour of 0 is fully transparent, so the layout behind shows until the page paints.
		webView.setBackgroundColor(0);
		webView.setInitialScale(50);

		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(webChromeClient);
		
		webView.setDownloadListener(new BrowserDownloadListener(this));
		// Page scripts reach the JsBridge methods through a global object named JavascripClass;
		// only methods marked @JavascriptInterface are callable.
		webView.addJavascriptInterface(new JsBridge(), "JavascripClass");
		String url = getIntent().getStringExtra("url");
		// TextUtils.isEmpty treats a missing extra (null) and an empty string alike, and both fall
		// back to emptyUrl.
		if (TextUtils.isEmpty(url)) {
			webView.loadUrl(emptyUrl);
		} else {
			webView.loadUrl(url);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebSettings(WebSettings settings) {
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);

		settings.setSupportZoom(true);

		settings.setAllowFileAccess(true);

		settings.setLoadsImagesAutomatically(true);
		settings.setLightTouchEnabled(true);

		settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

		settings.setDomStorageEnabled(true);
		settings.setAppCacheEnabled(false);
		File cacheDirPath = getExternalCacheDir();
		String cachePath = new File(cacheDirPath, "vedio").getPath();
		settings.setAppCachePath(cachePath);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 1024 * 1024 * 10 = 10,485,760 bytes, that is 10 MB.
		settings.setAppCacheMaxSize(1024 * 1024 * 10);

		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		settings.setGeolocationEnabled(true);
		// Geolocation permission data lives in a locationDB folder under the external cache; mkdir
		// creates only that last directory level, and only when it is absent.
		File dir = new File(cacheDirPath, "locationDB");
		if(!dir.exists()){
			dir.mkdir();
		}
		settings.setGeolocationDatabasePath(dir.getAbsolutePath());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only RESULT_OK is handled, so a cancelled camera leaves the page untouched.
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			// 100 is the request code that JsBridge.openCamera passes to startActivityForResult.
			case 100:
				// photoFile was set by openCamera before the camera started. The path is wrapped
				// in single quotes inside a javascript: URL, for example
				// setPhotoPath('/storage/.../IMG<millis>.jpg').
				String path = photoFile.getAbsolutePath();
				webView.loadUrl("javascript:setPhotoPath('" + path + "')");
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null) {
			try {
				// WebView.onResume is looked up by reflection, so when it is absent the
				// NoSuchMethodException is only logged.
				Method onResume = webView.getClass().getMethod("onResume");
				onResume.invoke(webView, (Object[]) null);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} 
			// resumeTimers affects every WebView in the process and balances the pauseTimers call
			// in onPause.
			webView.resumeTimers();
		}
	}
	
	@Override
	protected void onPause() {
		if (webView != null) {
			try {
				Method onPause = webView.getClass().getMethod("onPause");
				onPause.invoke(webView, (Object[])null);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} 
			// The chrome client is asked to hide any custom view before timers stop.
			webChromeClient.onHideCustomView();
			webView.pauseTimers();
		}
		// super.onPause runs last, after the WebView has been paused.
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		if(webView != null){
			webView.stopLoading();
			webView.destroy();
		}
		fileChooserCallback = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Check if the key event was the Back Key and if there's history
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// A shown custom view is hidden first, and web history is still checked on the same
			// press.
			if (customView != null) {
				webChromeClient.onHideCustomView();
			}

			if (webView.canGoBack()) {
				webView.goBack();
				// When history exists, super.onKeyDown is skipped, so the activity stays open and
				// only the page goes back.
				return false;
			}
		}
		// If it wasn't the Back key or there's no web page history, let the
		// activity handle it.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back:
			// Mirrors the hardware back key: go back one step in page history, or finish when
			// there is none.
			if(webView.canGoBack()){
				webView.goBack();
			} else {
				finish();
			}
			break;

		default:
			break;
		}
	}

	protected class JsBridge {
		@JavascriptInterface
		public void getUserInfo(){
		}
		
		@JavascriptInterface
		public void compressImage(String originPath){
		}
		
		@JavascriptInterface
		public void copyContent(String content){
			ClipboardManager clipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
			clipboardManager.setText(content);
		}
		
		@JavascriptInterface
		public void showBigImage(int index, String imgString){
			// Splits on commas; "a.jpg,,b.jpg" keeps the empty middle entry, while trailing empty
			// entries are dropped. The index is passed on unchanged as ImageViewerActivity.INDEX.
			String[] tempArr = imgString.split(",");
			if(tempArr == null){
				return;
			}
			ArrayList<String> imgs = new ArrayList<String>();
			for (int i = 0; i < tempArr.length; i++) {
				imgs.add(tempArr[i]);
			}
			if(imgs.isEmpty()){
				return;
			}
			Intent intent = new Intent(Browser.this, ImageViewerActivity.class);
			intent.putExtra(ImageViewerActivity.INDEX, index);
			intent.putExtra(ImageViewerActivity.IMAGE_LIST, imgs);
			startActivity(intent);
		}
		
		@JavascriptInterface
		public void openCamera(){
			// The file is named from the current millisecond time at the external storage root and
			// is kept in photoFile for onActivityResult.
			photoFile = new File(Environment.getExternalStorageDirectory(), "IMG" + System.currentTimeMillis() + ".jpg");
			try {
				// A failure to create the file is only logged, and the camera is still launched
				// with that file's URI.
				photoFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			intent.putExtra("orientation", 0);
			// Request code 100 routes the result to the matching case in onActivityResult.
			startActivityForResult(intent, 100);
		}
	}
}
