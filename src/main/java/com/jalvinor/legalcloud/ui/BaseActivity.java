/*
 * Shared base for the app's screens. onCreate stores the activity as context, locks the screen to
 * portrait and pushes the activity onto ActivityStack. onDestroy removes it again, so the stack
 * holds each screen from creation to destruction. Subclasses get toast helpers and one reusable
 * loading dialog: showLoading creates the dialog lazily or reuses it with a new message, and
 * dismissLoading hides it and drops the reference. initViews and initData are empty hooks that the
 * subclass calls itself, in that order.
 */
package com.jalvinor.legalcloud.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.json.ActivityStack;
import com.jalvinor.legalcloud.views.HintDialog;

/**
 * @ClassName: BaseActivity
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

	/** TAG标记打印日志 【BaseActivity】 */
	protected final String tag = BaseActivity.class.getSimpleName();

	/**
	 * Set to this activity in onCreate; every toast and the loading dialog use it, so these
	 * helpers must not be called before onCreate.
	 */
	protected Context context;

	/** 加载Dialog */
	protected HintDialog loadingDialog;

	private void lockPortrait() {
		// 设置摇晃由竖屏转横屏，继续设置竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/** Binds the views; a subclass calls it itself after setContentView. */
	protected void initViews() {
	}

	/** Fills the views; a subclass calls it itself after initViews. */
	protected void initData() {
	}

	public void showToast(int resId) {
		showToast(resId, Toast.LENGTH_SHORT);
	}

	public void showToast(int resId, int duration) {
		Toast.makeText(context, resId, duration).show();
	}

	public void showToast(String message) {
		showToast(message, Toast.LENGTH_SHORT);
	}

	public void showToast(String message, int duration) {
		// A null message is ignored instead of being handed to Toast.
		if (message != null) {
			Toast.makeText(context, message, duration).show();
		}
	}

	/**
	 * @param message
	 *            显示信息
	 * @param cancelable
	 *            点击返回是否消失 true消失 false不消失
	 */
	public void showLoading(String message, boolean cancelable) {
		// Reused across calls: a second showLoading only swaps the message and the cancelable flag
		// on the same dialog.
		if (loadingDialog == null) {
			loadingDialog = new HintDialog(context, message);
		} else {
			loadingDialog.setMessage(message);
		}
		// 设置是否能够取消对话框
		loadingDialog.setCancelable(cancelable);
		// Skipping show when the dialog is already visible lets repeated calls keep a single
		// dialog on screen.
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	/**
	 * @param cancelable
	 *            点击返回是否消失 true消失 false不消失
	 */
	public void showLoading(boolean cancelable) {
		showLoading(getString(R.string.loading), cancelable);
	}

	/**
	 * @param resId
	 *            通知id
	 */
	public void cancelNotification(int resId) {
		NotificationManager notificatioMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificatioMgr.cancel(resId);
	}

	public void showLoading() {
		showLoading(getString(R.string.loading), true);
	}

	public void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so the next showLoading always builds a
		// fresh dialog.
		loadingDialog = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		// 设置摇晃由竖屏转横屏，继续设置竖屏
		lockPortrait();

		// 加入Activity栈
		ActivityStack.getInstance().push(this);
	}

	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy so the stack does not keep an activity that is being
		// destroyed.
		ActivityStack.getInstance().remove(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.a.a.a.b(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.a.a.a.a(this);
	}
}
