/*
 * Dialog showing a message with cancel and confirm buttons. The buttons are looked up only in
 * onCreate, so onClick compares against fields that stay null until the dialog is first shown. A
 * back press closes it without calling either listener.
 */
package com.jalvinor.legalcloud.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;

/**
 * Yes/no question. Cancel runs its listener or, with none, just closes the dialog; the confirm
 * listener decides itself whether to dismiss.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

	private final int messageResId;
	private final View.OnClickListener cancelListener;
	private final View.OnClickListener confirmListener;
	private Button cancelButton;
	private Button sureButton;

	public ConfirmDialog(Context context, int messageResId, View.OnClickListener cancelListener,
			View.OnClickListener confirmListener) {
		super(context, R.style.MyDialog);
		this.messageResId = messageResId;
		this.cancelListener = cancelListener;
		this.confirmListener = confirmListener;
		setCancelable(true);
	}

	@Override
	public void onClick(View v) {
		if (v == cancelButton) {
			if (cancelListener != null) {
				// When a listener is set, the dialog stays open unless that listener dismisses it.
				cancelListener.onClick(v);
			} else {
				dismiss();
			}
		} else if (v == sureButton) {
			if (confirmListener != null) {
				confirmListener.onClick(v);
			} else {
				// A null confirm listener makes confirm behave like cancel.
				dismiss();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirm);
		((TextView) findViewById(R.id.tv_hint)).setText(messageResId);
		cancelButton = (Button) findViewById(R.id.bt_cancel);
		sureButton = (Button) findViewById(R.id.bt_sure);
		cancelButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);
	}
}
