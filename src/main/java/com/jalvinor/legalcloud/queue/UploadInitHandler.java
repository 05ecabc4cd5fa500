/*
 * Handles the upload-init HTTP response. On success mode it copies the socket host and port from
 * the response onto the owning UploadTask, then starts an UploadSocketThread that performs the
 * file transfer.
 */
package com.jalvinor.legalcloud.queue;

import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.JsonWrapper;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;

import org.json.JSONObject;

class UploadInitHandler implements ResponseCallback<JSONObject> {
	final UploadTask owner;

	UploadInitHandler(UploadTask uploadTask) {
		this.owner = uploadTask;
	}

	@Override
	public void onResponse(JSONObject json, ApiRequest request) {
		ToastNotice notice = ResponseParser.parseResultStatus(json);
		if (notice == null)
			return;

		// Nothing further happens unless showResult says to continue and the mode is 0.
		boolean contin = notice.showResult(null, json);
		if (contin) {
			int mode = notice.getMode();
			switch (mode) {
			case 0:// 成功
				JsonWrapper wrapper = new JsonWrapper(json);
				wrapper = wrapper.getWrapper("result_info");
				// When result_info is absent the task keeps host null and port 0, and
				// FileUploader.upload then returns without touching the listener.
				if (wrapper != null) {
					owner.host = wrapper.getString("host");
					owner.port = wrapper.getInt("port");
				}
				UploadSocketThread uploadThread = new UploadSocketThread(
						UploadInitHandler.this);
				uploadThread.start();
				break;

			default:
				break;
			}
		}
	}
}
