/*
 * Receives the recorder's elapsed seconds in msg.what. At 60 seconds it stops recording and
 * uploads the file as type 3, with the length in milliseconds. From 5 seconds on, while recording,
 * it shows a countdown; at 45 seconds, for example, it displays 15.
 */
package com.jalvinor.legalcloud.ui;

import android.os.Handler;
import android.os.Message;

import com.jalvinor.legalcloud.json.AppLogger;

class ConsultDetailMessageHandler implements Handler.Callback {

	final ConsultDetail owner;

	ConsultDetailMessageHandler(ConsultDetail detail) {
		owner = detail;
	}

	@Override
	public boolean handleMessage(Message msg) {
		AppLogger.error("----" + msg.what);
		int seconds = msg.what;
		if (seconds >= 60) {
			owner.speechRecorder.stop();
			owner.showToast("");
			owner.uploadConsultMedia(owner.speechRecorder.getFilePath(), 3, seconds * 1000);
			owner.setRecordState(owner.recordStateStop);
		} else if (seconds >= 5 && owner.recordState == owner.recordStateStart) {
			owner.recordText.setText(60 - seconds + "秒后自动发送");
		}
		return false;
	}
}
