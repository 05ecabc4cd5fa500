/*
 * Bottom-anchored recording dialog that plays the record icon's frame animation and drives an
 * AudioRecorder. The first show only constructs the recorder with a handler built on
 * CountdownHandler; each later show calls start on that same recorder, and dismiss stops it.
 * Cancel and finish are reported to the ViewActionListener as 0 and 1 and leave the dialog open,
 * so the listener decides when to dismiss; without a listener, any click dismisses.
 */
package com.jalvinor.legalcloud.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.json.AudioRecorder;

public class RecordDialog extends Dialog implements
		android.view.View.OnClickListener {
	private AudioRecorder recorder;
	private Button cancelButton;
	Button finishButton;
	TextView recordText;
	ViewActionListener listener;
	private ImageView recordIcon;
	private Handler handler = new Handler(new CountdownHandler(this));
	private Context context;

	@Override
	public void dismiss() {

		if (recorder != null) {
			recorder.stop();
		}
		super.dismiss();
	}

	public void setOnRecordListener(ViewActionListener listener) {
		this.listener = listener;
	}

	public RecordDialog(Context context, int height) {
		super(context, R.style.MyDialogStyleBottom);
		setupWindow(context, height);
	}

	private void setupWindow(Context context, int height) {
		this.context = context;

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
		if (listener != null) {
			if (v == cancelButton)
				listener.onActionSelected(cancelButton, 0);
			else if (v == finishButton)
				listener.onActionSelected(finishButton, 1);
		} else
			dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.dialog_record);
		cancelButton = (Button) findViewById(R.id.bt_cancel);
		finishButton = (Button) findViewById(R.id.bt_finished);
		recordText = (TextView) findViewById(R.id.tv_record);
		recordIcon = (ImageView) findViewById(R.id.iv_record);
		// The iv_record drawable must be an AnimationDrawable for this cast to succeed.
		AnimationDrawable anim = (AnimationDrawable) recordIcon.getDrawable();
		anim.start();

		cancelButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		// Runs on every show and resets the status text.
		recordText.setText("正在录制");
		super.onStart();
	}

	/**
	 * Both getters need show to have run once, since the recorder is created there.
	 */
	public int getDuration() {
		return recorder.getElapsedSeconds();
	}

	public String getFilePath() {
		return recorder.getFilePath();
	}

	@Override
	public void show() {
		if (recorder == null)
			recorder = new AudioRecorder(handler);
		else
			recorder.start();
		super.show();
	}
}
