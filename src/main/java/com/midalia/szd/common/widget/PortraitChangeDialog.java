/*
 * Offers a bottom sheet for picking a picture from an album or the camera, plus a cancel button.
 * Each choice starts an activity for result with its own request code. The request goes through
 * the fragment when one was given and through the activity otherwise, so the host's
 * onActivityResult must match these codes. The camera writes into photoFile, which cropPhoto later
 * reads, so cropping must use this same instance or one given the file through setPhotoFile. The
 * host also forwards permission results so that a granted camera request can go ahead.
 */
package com.midalia.szd.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.midalia.szd.R;
import com.midalia.szd.album.AlbumListActivity;

import java.io.File;
import java.io.IOException;

public class PortraitChangeDialog extends Dialog implements
		View.OnClickListener {

	/**
	 * Request codes that the host compares in onActivityResult; each action uses a different one.
	 */
	public static final int REQUEST_ALBUM = 0x1C86;

	public static final int REQUEST_CAMERA = 0x1C85;

	public static final int REQUEST_PHOTO_CUT = 0x1C87;

	/**
	 * When set, replaces the built-in album screen for the album button.
	 */
	private AlbumOpenListener openListener;

	public static final String TEMP_FILE = "tempImage";

	/**
	 * The target of the last camera capture and the source for cropping; null until openCamera or
	 * setPhotoFile runs.
	 */
	private File photoFile;

	private Activity activity;

	private Fragment fragment;

	private boolean albumVisible = true;

	private boolean cameraVisible = true;

	public PortraitChangeDialog(Context context, Fragment fragment) {

		super(context, R.style.custom_dialog);
		// Results are started from this activity when no fragment is given, so any other kind of
		// context is rejected.
		if (!(context instanceof Activity)) {
			throw new IllegalArgumentException("context be not Activity");
		}
		activity = (Activity) context;
		this.fragment = fragment;
	}

	/**
	 * Read only in onCreate, so it must be called before the dialog is first shown.
	 */
	public void setVisibility(boolean album, boolean camera) {
		albumVisible = album;
		cameraVisible = camera;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.dialog_change_portrait);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Pins the sheet to the bottom of the screen at full width.
		params.gravity = Gravity.BOTTOM;
		findViewById(R.id.album).setOnClickListener(this);
		findViewById(R.id.camera).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);

		if (!albumVisible) {
			findViewById(R.id.album).setVisibility(View.GONE);
		}

		if (!cameraVisible) {
			findViewById(R.id.camera).setVisibility(View.GONE);
		}
	}

	private void openCamera() {
		// Each capture gets a new file in the cache folder, named by the current time in
		// milliseconds.
		photoFile = new File(getCachePath(), System.currentTimeMillis()
				+ ".jpg");
		try {
			photoFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("orientation", 0);
		// The camera is asked to write the full image into photoFile rather than return it in the
		// result.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		if (fragment == null) {
			activity.startActivityForResult(intent, REQUEST_CAMERA);
		} else {
			fragment.startActivityForResult(intent, REQUEST_CAMERA);
		}
	}

	protected void openAlbum() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		if (fragment == null) {
			activity.startActivityForResult(intent, REQUEST_ALBUM);
		} else {
			fragment.startActivityForResult(intent, REQUEST_ALBUM);
		}
	}

	protected void cropPhoto() {
		// Crops whatever photoFile points to, so photoFile must be set first.
		Uri uri = Uri.fromFile(photoFile);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 这两项为裁剪框的比例.
		intent.putExtra("aspectY", 1);// 这两项为裁剪框的比例.
		intent.putExtra("outputX", 100);// 返回数据的大小
		intent.putExtra("outputY", 100);// 返回数据的大小
		intent.putExtra("scale", true);
		// Requests that the cropped image come back in the result intent.
		intent.putExtra("return-data", true);
		if (fragment == null) {
			activity.startActivityForResult(intent, REQUEST_PHOTO_CUT);
		} else {
			fragment.startActivityForResult(intent, REQUEST_PHOTO_CUT);
		}
	}

	public String getCachePath() {
		String cachePath = null;
		// The external cache is preferred; when it is unavailable or its path is empty, the
		// internal cache directory is used.
		if (activity.getExternalCacheDir() != null) {
			cachePath = activity.getExternalCacheDir().getAbsolutePath();
		}

		if (TextUtils.isEmpty(cachePath)) {
			cachePath = activity.getCacheDir().getAbsolutePath();
		}
		return cachePath;
	}

	public File getPhotoFile() {
		return photoFile;
	}

	public void setPhotoFile(File photoFile) {
		this.photoFile = photoFile;
	}

	@Override
	public void onClick(View v) {
		// The album and camera buttons leave the dialog open; only cancel dismisses it.
		switch (v.getId()) {
		case R.id.album:
			// A custom album listener takes over entirely; otherwise the app's album list opens,
			// limited to one picture.
			if (openListener != null) {
				openListener.onOpen();
			} else {
				Intent intent = new Intent(activity, AlbumListActivity.class);
				intent.putExtra("limit", 1);
				if (fragment == null) {
					activity.startActivityForResult(intent, REQUEST_ALBUM);
				} else {
					fragment.startActivityForResult(intent, REQUEST_ALBUM);
				}
			}
			break;
		case R.id.camera:
			openCamera();
			break;
		case R.id.cancel:
			dismiss();
			break;
		}
	}

	public void onDestroy() {
		// Clears the activity and fragment references, so the dialog must not be used afterwards,
		// since every open path reads them.
		dismiss();
		activity = null;
		fragment = null;
	}

	/**
	 * Forwarded by the host: a granted camera request opens the camera.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first result is checked, so the camera request is expected to ask for a single
		// permission.
		if (requestCode == REQUEST_CAMERA && grantResults.length > 0
				&& grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
			openCamera();
		}
	}

	public AlbumOpenListener getOnOpenCustomAlbumListener() {
		return openListener;
	}

	public void setOnOpenCustomAlbumListener(AlbumOpenListener openListener) {
		this.openListener = openListener;
	}

	public interface AlbumOpenListener {

		void onOpen();

	}
}
