/*
 * Shows a message dialog with a title, a body, and cancel and confirm buttons; each text is given
 * either as a string or as a string resource id. Callers set texts, listeners and options first,
 * then call show. bindViews reads those values only once, so setter calls made later do not change
 * a dialog already on screen. Button taps go through HintCancelClickListener and
 * HintConfirmClickListener, which run the caller's listener and then dismiss. With blur enabled, a
 * background view is covered by a shrunken snapshot of itself while the dialog is resumed, and
 * onDestroyView removes the cover.
 */
package com.midalia.szd.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.midalia.szd.R;
import com.midalia.szd.common.util.CommonUtils;

public class CustomHintDialog extends DialogFragment {

	private TextView titleView;
	private TextView contentView;
	/**
	 * Package-visible so the click listener classes can pass the button to the caller's listener.
	 */
	TextView cancelView;
	TextView confirmView;
	/**
	 * Holds either a String or an Integer resource id, depending on which setter was used; the
	 * other three value fields work the same way.
	 */
	private Object titleValue;
	private Object contentValue;
	private Object cancelValue;
	private Object confirmValue;
	OnClickListener cancelListener;
	OnClickListener confirmListener;
	private Context context;
	private View view;
	private boolean showCancel = true;
	/**
	 * The view to blur, or null when blur is off.
	 */
	private View blurBackground;

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog builder = new Dialog(getActivity(), R.style.NoTitleDialogStyle);
		// A touch outside the dialog cancels it.
		builder.setCanceledOnTouchOutside(true);
		return builder;
	}

	@Override
	public void onResume() {
		super.onResume();
		Window window = getDialog().getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		// The window spans the full width with a transparent background, so only the inflated
		// layout shows.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Blur is applied only once the view has been laid out and has no foreground yet, so a
		// repeated onResume does not stack another snapshot.
		if (blurBackground != null && blurBackground.getWidth() > 0 && blurBackground.getForeground() == null) {
			// A snapshot shrunk eightfold and stretched back is laid over the background view.
			Bitmap small = Bitmap.createBitmap(Math.max(1, blurBackground.getWidth() / 8),
					Math.max(1, blurBackground.getHeight() / 8), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(small);
			// Drawing at one-eighth scale fits the whole view into the small bitmap; a 1080 by
			// 1920 view gives 135 by 240 pixels, and Math.max keeps each side at least 1 for very
			// small views.
			canvas.scale(1 / 8f, 1 / 8f);
			blurBackground.draw(canvas);
			BitmapDrawable blurred = new BitmapDrawable(getResources(), small);
			// Filtering smooths the bitmap when it is stretched back to full size, which gives the
			// blurred look.
			blurred.setFilterBitmap(true);
			blurBackground.setForeground(blurred);
		}
	}

	@Override
	public void onDestroyView() {
		if (blurBackground != null) {
			// Removes the snapshot so the background view looks normal again once the dialog's
			// view is gone.
			blurBackground.setForeground(null);
		}
		super.onDestroyView();
	}

	public void setEnableBlur(boolean enableBlur, View background) {
		// Passing false drops the view, so onResume skips the blur.
		this.blurBackground = enableBlur ? background : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The layout is inflated without being attached; the fragment attaches it to the dialog.
		view = inflater.inflate(R.layout.custom_hint_dialog, container, false);
		context = getActivity();
		bindViews();
		bindClickListeners();
		return view;
	}

	private void bindClickListeners() {
		cancelView.setOnClickListener(new HintCancelClickListener(this));
		confirmView.setOnClickListener(new HintConfirmClickListener(this));
	}

	private void bindViews() {
		titleView = (TextView) view.findViewById(R.id.tv_title);
		contentView = (TextView) view.findViewById(R.id.tv_content);
		cancelView = (TextView) view.findViewById(R.id.tv_cancel);
		confirmView = (TextView) view.findViewById(R.id.tv_confirm);

		// A String is shown as it is; any other value is parsed back into a resource id and looked
		// up. A null title or content becomes empty text.
		titleView
				.setText(titleValue == null ? "" : (titleValue instanceof String ? titleValue
						.toString() : context.getString(Integer
						.valueOf(titleValue.toString()))));
		contentView
				.setText(contentValue == null ? "" : (contentValue instanceof String ? contentValue
						.toString() : context.getString(Integer
						.valueOf(contentValue.toString()))));

		// The buttons fall back to the default cancel and confirm strings when no text was set.
		cancelView
				.setText(cancelValue == null ? getString(R.string.cancel)
						: (cancelValue instanceof String ? cancelValue
								.toString() : context.getString(Integer
								.valueOf(cancelValue.toString()))));

		confirmView.setText(confirmValue == null ? getString(R.string.confirm)
				: (confirmValue instanceof String ? confirmValue.toString()
						: context.getString(Integer.valueOf(confirmValue
								.toString()))));

		// Without cancel, the button row is narrowed to 144 dp and centred so the confirm button
		// stands alone.
		if (!showCancel) {
			cancelView.setVisibility(View.GONE);
			LinearLayout buttonLayout = (LinearLayout) view
					.findViewById(R.id.button_layout);
			LinearLayout.LayoutParams layoutParams = new LayoutParams(
					CommonUtils.dip2px(context, 144), LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER;
			buttonLayout.setLayoutParams(layoutParams);
		}

		// Empty title or content is hidden, so setTitle("") removes the title line entirely.
		if (TextUtils.isEmpty(titleView.getText().toString())) {
			titleView.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(contentView.getText().toString())) {
			contentView.setVisibility(View.GONE);
		}
	}

	public void setTitle(String title) {
		this.titleValue = title;
	}

	public void setTitle(int id) {
		this.titleValue = id;
	}

	public void setContent(String content) {
		this.contentValue = content;
	}

	public void setContent(int id) {
		this.contentValue = id;
	}

	public void setCancel(String cancel, OnClickListener click) {
		this.cancelValue = cancel;
		this.cancelListener = click;
	}

	public void setCancel(int id, OnClickListener click) {
		this.cancelValue = id;
		this.cancelListener = click;
	}

	public void setConfirm(String confirm, OnClickListener click) {
		this.confirmValue = confirm;
		this.confirmListener = click;
	}

	public void setConfirm(int id, OnClickListener click) {
		this.confirmValue = id;
		this.confirmListener = click;
	}

	public void setShowCancel(boolean showCancel) {
		this.showCancel = showCancel;
	}

	/**
	 * The context must be a FragmentActivity or the cast fails; commitAllowingStateLoss lets the
	 * dialog be added even after the activity has saved its state.
	 */
	public void show(Context context) {
		FragmentManager supportFragmentManager = ((FragmentActivity) context)
				.getSupportFragmentManager();
		FragmentTransaction transaction = supportFragmentManager
				.beginTransaction();
		transaction.add(this, "dialog");
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Same as show(Context), but with a fragment tag chosen by the caller instead of "dialog".
	 */
	public void show(Context context, String tag) {
		FragmentManager supportFragmentManager = ((FragmentActivity) context)
				.getSupportFragmentManager();
		FragmentTransaction transaction = supportFragmentManager
				.beginTransaction();
		transaction.add(this, tag);
		transaction.commitAllowingStateLoss();
	}

}
