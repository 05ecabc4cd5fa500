package com.jalvinor.legalcloud.core;

import android.os.Environment;

/**
 * 定义存储上各目录
 */
public class StoragePaths {	
	/** 程序根目录 */
	public static final String rootDir = Environment.getExternalStorageDirectory() + "/legalcloud";

	/** 错误信息 log目录 */
	public static final String exceptionDir = rootDir + "/exception";
	/** 相片 存储目录 */
	public static final String photographDir = rootDir+"/photograph";
	/** 录音 存储目录 */
	public static final String recordDir = rootDir+"/record";
	/** 文件 下载存储目录 */
	public static final String downloadDir = rootDir+"/download";
	/** 缓存目录 */
	public static final String cacheDir = rootDir+"/cache";
}
