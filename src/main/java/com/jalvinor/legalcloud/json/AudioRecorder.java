package com.jalvinor.legalcloud.json;

import android.media.MediaRecorder;
import android.os.Handler;

import com.jalvinor.legalcloud.core.StoragePaths;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {
	private MediaRecorder recorder;

	private String fileName;
	private String filePath;
	int seconds = 0;
	Handler handler;
	Runnable ticker;

	/**
	 * Recording and the one-second ticker both begin as soon as the object is built, unless the
	 * recorder fails to start.
	 */
	public AudioRecorder(Handler handler) {
		this.handler = handler;
		ticker = new RecorderTicker(this);
		start();
	}

	private void startRecording() {
		recorder = new MediaRecorder();
		// 设置音频录入源
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		// 设置输出格式
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		// 设置编码
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		// 音频文件保存
		fileName = "rd" + System.currentTimeMillis() + ".amr";
		// The file name uses a millisecond timestamp, and any existing file at that path is
		// deleted first.
		filePath = StoragePaths.recordDir + "/" + fileName;
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
		recorder.setOutputFile(filePath);
		// A failure in prepare or start releases the recorder and leaves it null, so no seconds
		// are counted and stop() has nothing to stop.
		try {
			recorder.prepare();
			recorder.start();
		} catch (RuntimeException e) {
			e.printStackTrace();
			recorder.release();
			recorder = null;
		} catch (IOException e) {
			e.printStackTrace();
			recorder.release();
			recorder = null;
		}
	}

	public void start() {
		startRecording();
		seconds = 0;
		if (recorder != null)
			handler.postDelayed(ticker, 1000);
	}

	public int getSeconds() {
		return seconds;
	}

	public String getFilePath() {
		return filePath;
	}

	/**
	 * Always returns false. The recorder is released and nulled even when stopping it fails, for
	 * example right after start, so a later start() records anew.
	 */
	public boolean stop() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		    recorder.release();
		    recorder = null;
		}

	    handler.removeCallbacks(ticker);
		return false;
	}

	public int getElapsedSeconds() {
		return seconds;
	}
}
