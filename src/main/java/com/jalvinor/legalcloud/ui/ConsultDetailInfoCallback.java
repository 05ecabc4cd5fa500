/*
 * Handles the reply for one sent message: the parsed message replaces the item whose key is the
 * request tag. For a new consultation without an id, the first reply sets the static consultId
 * from getEndTime and opens input. It then sends any speech_url and picture_url carried by the
 * launching intent, showing loading for each.
 */
package com.jalvinor.legalcloud.ui;

import android.text.TextUtils;

import com.jalvinor.legalcloud.model.Product;
import com.jalvinor.legalcloud.model.ToastNotice;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;

import java.util.ArrayList;

import org.json.JSONObject;

class ConsultDetailInfoCallback implements ResponseCallback {

	final ConsultDetail owner;

	ConsultDetailInfoCallback(ConsultDetail detail) {
		owner = detail;
	}

	@Override
	public void onResponse(Object result, ApiRequest request) {
		handleResponse((JSONObject) result, request);
	}

	public void handleResponse(JSONObject result, ApiRequest request) {
		// Hidden first, since the sends below may show it again.
		owner.dismissLoading();

		ArrayList<Product> consultModels = null;
		ToastNotice toastNotice = ResponseParser.parseResultStatus(result);
		if (toastNotice != null && toastNotice.showResult(owner.context, result) && toastNotice.getMode() == 0) {
			Product consult = ResponseParser.parseMessageInfo(result);
			if (consult != null) {
				// The request tag must be a Long holding the item's key; any other tag fails the
				// cast.
				owner.updateConsultItem((Long) request.getTag(), consult);
			}

			if (consult != null && owner.isNewConsult && ConsultDetail.consultId <= 0) {
				ConsultDetail.consultId = consult.getEndTime();
				if (ConsultDetail.consultId > 0) {
					// 开放聊天交互
					owner.setInputEnabled(true);

					String speechUrl = owner.getIntent().getStringExtra("speech_url");
					if (!TextUtils.isEmpty(speechUrl)) {
						owner.showLoading();
						// Sent as type 3 with the recorded length from the intent, which defaults
						// to 0 when the extra is missing.
						owner.uploadConsultMedia(speechUrl, 3, owner.getIntent().getIntExtra("speech_time_length", 0));
					}

					String pictureLink = owner.getIntent().getStringExtra("picture_url");
					if (!TextUtils.isEmpty(pictureLink)) {
						owner.showLoading();
						owner.sendMediaPath(pictureLink, 2);
					}
				}
			}
		}

		owner.consultList.stopRefresh(consultModels != null && !consultModels.isEmpty());
	}
}
