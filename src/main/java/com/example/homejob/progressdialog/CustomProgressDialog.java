/*
 * A loading dialog with a spinning icon and a message line. Use createDialog to build it: it sets
 * the layout that show() and setMessage() look up by id.
 */
package com.example.homejob.progressdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.homejob.R;

/**
 * 自定义加载框：转动的图标加一行提示文字
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Applies the CustomProgressDialog style, sets the layout, and centres the window before
	 * returning.
	 */
	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog customProgressDialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		customProgressDialog.setContentView(R.layout.customprogressdialog);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return customProgressDialog;
	}

	/**
	 * 显示时开始转动图标
	 */
	@Override
	public void show() {
		super.show();
		// The animation restarts on every show, so a dialog shown again spins again.
		ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.progress_round);
		imageView.startAnimation(animation);
	}

	/**
	 * 设置提示文字
	 */
	public void setMessage(String strMessage) {
		// The layout is already set by createDialog, so this works before show(), as the
		// activities below call it.
		TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		tvMsg.setText(strMessage);
	}
}
