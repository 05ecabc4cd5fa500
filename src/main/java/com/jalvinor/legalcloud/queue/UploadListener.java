/*
 * Callbacks from FileUploader: onStart for server statuses 1 and 2, onProgress after each chunk,
 * and onResult with the reply or with null on failure. FileUploader ignores the value onResult
 * returns.
 */
package com.jalvinor.legalcloud.queue;

public interface UploadListener {
	void onStart(UploadBean bean);

	void onProgress(UploadBean bean, String progress);

	// 服务器成功接收到文件后的第一时间的返回
	String onResult(UploadBean bean, String result);
}
