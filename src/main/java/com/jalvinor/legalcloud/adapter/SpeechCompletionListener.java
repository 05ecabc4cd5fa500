/*
 * Runs when the player finishes a clip: it stops the playing row's animation and clears the
 * adapter's playback fields, so rebinding animates no row.
 */
package com.jalvinor.legalcloud.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

class SpeechCompletionListener implements MediaPlayer.OnCompletionListener {
	final ConsultAdapter adapter;

	SpeechCompletionListener(ConsultAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		if (adapter.playingHolder != null) {
			((AnimationDrawable) adapter.playingHolder.speechView.getDrawable()).stop();
		}
		adapter.playingHolder = null;
		adapter.playingMessage = null;
	}
}
