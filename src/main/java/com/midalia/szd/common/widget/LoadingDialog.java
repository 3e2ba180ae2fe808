/*
 * Loading dialog that cannot be dismissed by touching outside it. Cancelling it, for example with
 * the back key, calls the subclass's loadCancel.
 */
package com.midalia.szd.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.midalia.szd.R;

/**
 * 通用加载等待对话框
 */
public abstract class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, String msg) {
		super(context, R.style.DialogStyle);
		setCanceledOnTouchOutside(false);//设置点击其他区域不会消失
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a non-null root and no attach flag, inflate attaches the layout to the new
		// FrameLayout and returns that FrameLayout, which becomes the content view.
		View wordView = inflater.inflate(R.layout.common_loading_dialog, new FrameLayout(context));
		setContentView(wordView);
		setOnCancelListener(new LoadingDialogCancelListener(this));
	}

	/**
	 * 当取消了软件的加载动作时，需要执行的动作
	 */
	public abstract void loadCancel();
}
