/*
 * Bottom-anchored dialog that wraps its height to a view given at construction and can be
 * cancelled with back or a touch outside.
 */
package com.jalvinor.legalcloud.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jalvinor.legalcloud.R;

public class ViewDialog extends Dialog {
	private View contentView;

	public ViewDialog(Context context, View view) {
		super(context, R.style.MyDialogStyleBottom);
		
		setupWindow(context, view);
	}

	private void setupWindow(Context context, View contentView) {
		this.contentView = contentView;
		
		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The view is stored in the constructor but attached only here, when the dialog is first
		// created.
		this.setContentView(contentView);
		super.onCreate(savedInstanceState);
	}
}
