/*
 * Dialog styled MyDialog that shows the progress_dialog layout, with an optional message in its
 * tv_hint text view.
 */
package com.jalvinor.legalcloud.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;

public class HintDialog extends Dialog {

	private TextView messageView;
	private String message;
	private Context context;

	public HintDialog(Context context, String message) {
		super(context, R.style.MyDialog);
		this.message = message;
		this.context = context;
	}

	/**
	 * Only stores the text; it reaches the view in onCreate, so a call after the dialog has been
	 * created does not change what is shown.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_dialog);
		messageView = (TextView) findViewById(R.id.tv_hint);
		if (message != null) {
			messageView.setText(message);
		}
	}
}
