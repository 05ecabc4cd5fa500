/*
 * Process-wide Application. It keeps a static reference to itself and, in onCreate, sets up
 * logging, the crash handler, the database helper and the map and push SDKs, all driven by the
 * isDebug flag.
 */
package com.jalvinor.legalcloud.ui;

import android.app.Application;

import com.a.a.a;
import com.baidu.frontia.FrontiaApplication;
import com.baidu.mapapi.SDKInitializer;
import com.jalvinor.legalcloud.database.DbHelper;
import com.jalvinor.legalcloud.json.AppLogger;
import com.jalvinor.legalcloud.json.CrashHandler;

/**
 * 功能：全局Application
 */
public class MyApp extends Application {


	/**
	 * 是否调试模式
	 */
	public static boolean isDebug = false;
	/**
	 * 单例，引用全局上下文
	 */
	private static MyApp instance;

	/**
	 * Returns null until onCreate has run.
	 */
	public static MyApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		// Assigned first, so that the initializers below, and any code they trigger, can already
		// reach getInstance().
		instance = this;

		AppLogger.createDirs();
		AppLogger.setDebugMode(isDebug);
		CrashHandler.getInstance().init(isDebug);

		DbHelper.getInstance();
		SDKInitializer.initialize(this);
		FrontiaApplication.initFrontiaApplication(this);
		a.a = isDebug;
		a.a(this);
		a.a(true);

	}

}
