/*
 * Starts a download for each start request. The intent extras give the URL, file name, expected
 * length and file type, and a new UpdateDownloader runs them on its own thread. Binding is not
 * supported.
 */
package com.jalvinor.legalcloud.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jalvinor.legalcloud.json.AppLogger;

public class DownLoadService extends Service {

	private UpdateDownloader downloader;

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onDestroy() {
		AppLogger.error("DwonloadService onDestroy...");
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String down_url = null;
		String file_name = null;
		long file_length = 0;
		int file_type = 0;
		// A null intent leaves url null, so the downloader starts no notification or timer.
		if (null != intent) {
			down_url = intent.getStringExtra("download_url");
			file_name = intent.getStringExtra("file_name");
			file_length = intent.getLongExtra("file_length", 0);
			file_type = intent.getIntExtra("file_type", 0);
		}
		downloader = new UpdateDownloader(down_url, file_name, file_length, file_type, this);
		new Thread(downloader).start();
		return super.onStartCommand(intent, flags, startId);
	}
}
