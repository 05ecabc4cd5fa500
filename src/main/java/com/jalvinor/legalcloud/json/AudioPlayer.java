/*
 * Wraps a MediaPlayer that is created anew for each play and released on stop, so at most one
 * player exists per instance. setDataSource and setOnCompletionListener only store values that
 * play reads later, so a listener set during playback takes effect on the next play.
 */
package com.jalvinor.legalcloud.json;

import android.media.MediaPlayer;

import com.jalvinor.legalcloud.core.StoragePaths;

import java.io.File;

/**
 * Plays one audio file at a time. A file given by name alone is looked up in the download
 * folder, where downloaded speech is saved.
 */
public class AudioPlayer {

	private MediaPlayer player;
	private File file;
	private MediaPlayer.OnCompletionListener completionListener;

	public void setDataSource(File file) {
		this.file = file;
	}

	public void setDataSource(String fileName) {
		this.file = new File(StoragePaths.downloadDir, fileName);
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		this.completionListener = listener;
	}

	/**
	 * Stops what is playing and starts the current file. Returns false when there is no such file
	 * or it cannot be played.
	 */
	public boolean play() {
		// Releasing the old player first keeps a second play from leaving the earlier one
		// sounding.
		stop();
		if (file == null || !file.exists()) {
			return false;
		}
		player = new MediaPlayer();
		try {
			player.setOnCompletionListener(completionListener);
			player.setDataSource(file.getPath());
			// Prepares synchronously, so the file is ready before start; a file that cannot be
			// read throws here.
			player.prepare();
			player.start();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// Releases the half-built player so that isPlaying reports false afterwards.
			stop();
			return false;
		}
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	/**
	 * Safe to call when nothing plays.
	 */
	public void stop() {
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
			// release frees the player whatever its state, and clearing the field keeps the
			// released player from being used again.
			player.release();
			player = null;
		}
	}

	public void release() {
		stop();
	}
}
