/*
 * Error callback sent with the upload-init request from UploadTask.requestUpload. It holds the
 * task but ignores every error, so a failed request ends that upload without any listener call.
 */
package com.jalvinor.legalcloud.queue;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

class UploadCallback extends ErrorCallback {
	final UploadTask owner;

	UploadCallback(UploadTask uploadTask) {
		this.owner = uploadTask;
	}

	@Override
	public void onError(ApiError error) {
		// request errors are ignored
	}

}
