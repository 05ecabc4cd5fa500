/*
 * Writes to the Android log under the package name as tag, with one shared level deciding which
 * calls get through, and creates the app's storage folders.
 */
package com.jalvinor.legalcloud.json;

import android.content.Context;
import android.util.Log;

import com.jalvinor.legalcloud.core.StoragePaths;
import com.jalvinor.legalcloud.ui.MyApp;

import java.io.File;

public class AppLogger {

	private static int level = 0;
	/**
	 * Resolved once, when AppLogger is first used, so MyApp.getInstance() must already return the
	 * application at that point.
	 */
	private final static String tag = MyApp.getInstance().getPackageName();
	private final static String logFileName = tag + ".log";
	private static Context context = null;
	
	public static void createDirs() {
        // isSdCardMounted also shows a toast when storage is absent, and then no folder is made.
        if (SystemUtils.isSdCardMounted()) {
        	File dir = new File(StoragePaths.rootDir);
        	if (!dir.exists()) {
        		dir.mkdirs();
        	}
        	
        	File file = new File(StoragePaths.exceptionDir);
        	if (!file.exists()) {
        		file.mkdirs();
        	}
        	
        	File photo = new File(StoragePaths.photographDir);
        	if (!photo.exists()) {
        		photo.mkdirs();
        	}
        	
        	File recordDir = new File(StoragePaths.recordDir);
        	if (!recordDir.exists()) {
        		recordDir.mkdirs();
        	}
        	
        	File downloadDir = new File(StoragePaths.downloadDir);
        	if (!downloadDir.exists()) {
        		downloadDir.mkdirs();
        	}
        	
        	File cacheDir = new File(StoragePaths.cacheDir);
        	if (!cacheDir.exists()) {
        		cacheDir.mkdirs();
        	}
        }
	}
	
	public static void debug(String info) {
		debug(tag, info);
	}
	
	public static void debug(String tag, String info) {
		if (1 >= level) {
			Log.d(tag, info);
		}
	}
	
	/**
	 * Debug mode sets level 0, letting every call through; otherwise level becomes Log.WARN, 5,
	 * which is above the thresholds 1, 2 and 4 used by debug, info and error, so all three are
	 * silenced.
	 */
	public static void setDebugMode(boolean debug) {
		if (debug) {
			level = 0;
		} else {
			level = Log.WARN;
		}
	}
	
	public static void info(String info) {
		info(tag, info);
	}
	
	public static void info(String tag, String info) {
		if (2 >= level) {
			Log.i(tag, info);
		}
	}
	
	public static void error(String info) {
		error(tag, info);
	}
	
	public static void error(String tag, String info) {
		if (4 >= level) {
			// A null message is logged as a fixed text under the class tag rather than the given
			// one.
			if(info != null) {
			  Log.e(tag, info);
			} else {
			  Log.e(AppLogger.tag, "info null");
			}
		}
	}
}
