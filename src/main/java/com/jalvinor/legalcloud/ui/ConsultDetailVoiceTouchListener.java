/*
 * Drives press-to-talk recording on the speech button. A press stops playback, vibrates and starts
 * recording, and moving outside a band around the button switches to the cancel state. Release or
 * cancel stops the recorder and uploads the file only if it lasted at least one second and the
 * finger was inside the band.
 */
package com.jalvinor.legalcloud.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.jalvinor.legalcloud.json.AudioRecorder;
import com.jalvinor.legalcloud.json.SystemUtils;

class ConsultDetailVoiceTouchListener implements View.OnTouchListener {

	final ConsultDetail owner;

	/**
	 * Reused buffer for the button's position in the window.
	 */
	private int[] locations;

	/**
	 * Built on the first press and kept afterwards, so later presses use the button's position at
	 * that first press.
	 */
	private Rect touchArea;

	ConsultDetailVoiceTouchListener(ConsultDetail consultDetail) {
		owner = consultDetail;
		locations = new int[2];
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		// 停止所有播放
		if (action == MotionEvent.ACTION_DOWN) {
			if (owner.consultAdapter != null) {
				owner.consultAdapter.stopPlayback();
			}
			// Set before the check below, so a press always leaves the stop state and recording
			// can begin.
			owner.recordState = owner.recordStateStart;
		}
		// 如果sd卡在使用并且没有转换中
		if (SystemUtils.isSdCardMounted() && owner.recordState != owner.recordStateStop) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				owner.vibrator.vibrate(50);
				owner.pressedSpeechButton.setSelected(true);
				if (touchArea == null) {
					owner.pressedSpeechButton.getLocationInWindow(locations);
					// The band spans the full screen width, from 60 pixels above the button's top
					// down to its bottom; a 100-pixel button at y 800 gives 740 to 900.
					touchArea = new Rect(0, locations[1] - 60, owner.displayMetrics.widthPixels, locations[1]
							+ owner.pressedSpeechButton.getHeight());
				}
				// A recorder is only constructed here; start is called only on a recorder that
				// already exists.
				if (owner.speechRecorder == null) {
					owner.speechRecorder = new AudioRecorder(owner.messageHandler);
				} else {
					owner.speechRecorder.start();
				}
				owner.setRecordState(owner.recordStateStart);
				break;
			case MotionEvent.ACTION_MOVE:
				if (!touchArea.contains(((int) event.getRawX()), ((int) event.getRawY()))) {
					owner.setRecordState(owner.recordStateCancel);
				} else {
					owner.setRecordState(owner.recordStateStart);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				owner.speechRecorder.stop();
				// Under one second counts as too short and is not uploaded.
				if (owner.speechRecorder.getSeconds() < 1) {
					owner.setRecordState(owner.recordStateShort);
				} else {
					owner.setRecordState(owner.recordStateStop);
					if ((touchArea).contains(((int) event.getRawX()), ((int) event.getRawY()))) {
						// The length is passed in milliseconds, so 7 seconds becomes 7000.
						owner.uploadConsultMedia(owner.speechRecorder.getFilePath(), 3, owner.speechRecorder.getSeconds() * 1000);
					}
				}
				break;
			default:
				break;
			}
		}
		return false;
	}
}
