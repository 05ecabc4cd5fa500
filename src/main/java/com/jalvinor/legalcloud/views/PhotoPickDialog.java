/*
 * Bottom-anchored dialog offering two choices, photograph and photos, plus cancel; a choice is
 * reported to the OnOptionListener as index 0 or 1, and every button click, cancel included, then
 * dismisses the dialog.
 */
package com.jalvinor.legalcloud.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.jalvinor.legalcloud.R;

/**
 * @类名: PhotoPickDialog
 * @功能描述: 拍照对话框<br/>
 * 
 */
public class PhotoPickDialog extends Dialog implements
		android.view.View.OnClickListener {
	private OnOptionListener listener;
	private Button photographButton;
	private Button photosButton;

	public void setOnOptionListener(OnOptionListener listener) {
		this.listener = listener;
	}

	public PhotoPickDialog(Context context, int height) {
		super(context, R.style.MyDialogStyleBottom);
		setupWindow(context, height);
	}

	private void setupWindow(Context context, int height) {
		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// A height of 0 keeps the window's default height.
		if (height != 0)
			lp.height = height;
		dialogWindow.setAttributes(lp);
		this.setCancelable(true);
	}

	@Override
	public void onClick(View v) {
		// Cancel matches neither button, so it only reaches dismiss; with no listener set, the two
		// choices also just dismiss.
		if (listener != null) {
			if (v == photographButton)
				listener.onOptionSelected(photographButton, 0);
			else if (v == photosButton)
				listener.onOptionSelected(photosButton, 1);
		}

		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.dialog_photo);
		// The button fields are filled here so that onClick can tell the clicked view apart by
		// identity.
		photographButton = (Button) findViewById(R.id.bt_photograph);
		photosButton = (Button) findViewById(R.id.bt_photos);
		findViewById(R.id.bt_cancel).setOnClickListener(this);
		photographButton.setOnClickListener(this);
		photosButton.setOnClickListener(this);
		super.onCreate(savedInstanceState);
	}

}
