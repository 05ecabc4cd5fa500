/*
 * When playback ends, calls owner.stopSpeech so natural ends go through the same stop handling.
 */
package com.jalvinor.legalcloud.ui;

import android.media.MediaPlayer;

class ConsultPlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	final Consult owner;

	ConsultPlaybackCompletionListener(Consult consult) {
		owner = consult;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		owner.stopSpeech();
	}
}
