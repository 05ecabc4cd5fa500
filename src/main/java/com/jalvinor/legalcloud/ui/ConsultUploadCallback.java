/*
 * Receives upload events for ConsultDetail. onResult parses the response into a message and posts
 * it to speechHandler with the upload's totalSize as its key, so the list update runs on that
 * handler. Loading is hidden on start and again when the result arrives, including when parsing
 * fails.
 */
package com.jalvinor.legalcloud.ui;

import android.os.Bundle;
import android.os.Message;

import com.jalvinor.legalcloud.model.Product;
import com.jalvinor.legalcloud.json.AppLogger;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.queue.UploadBean;
import com.jalvinor.legalcloud.queue.UploadListener;

import org.json.JSONException;
import org.json.JSONObject;

class ConsultUploadCallback implements UploadListener {

	final ConsultDetail owner;

	ConsultUploadCallback(ConsultDetail detail) {
		owner = detail;
	}

	@Override
	public void onStart(UploadBean uploadModel) {
		AppLogger.error("onUploadError");
		owner.dismissLoading();
	}

	@Override
	public void onProgress(UploadBean uploadModel, String responseInfo) {
	}

	@Override
	public String onResult(UploadBean uploadModel, String responseInfo) {
		AppLogger.error("onUploadOver");
		if (responseInfo != null) {
			try {
				Product consult = ResponseParser.parseMessageInfo(new JSONObject(responseInfo));
				Bundle bundle = new Bundle();
				bundle.putSerializable("consult", consult);
				// totalSize serves as the identification key that updateConsultItem matches
				// against.
				bundle.putLong("identification", uploadModel.totalSize);

				Message message = new Message();
				message.setData(bundle);
				owner.speechHandler.sendMessage(message);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		owner.dismissLoading();
		return null;
	}
}
