/*
 * Applies an uploaded message result that arrives through a Handler: the bundle's consult replaces
 * the item keyed by identification. For a new consultation with no id yet, the first result opens
 * input and takes getEndTime as the static consultId. Unless the result's type is 2, it also sends
 * any picture_url from the launching intent.
 */
package com.jalvinor.legalcloud.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jalvinor.legalcloud.model.Product;

class ConsultDetailBundleHandler implements Handler.Callback {

	final ConsultDetail owner;

	ConsultDetailBundleHandler(ConsultDetail detail) {
		owner = detail;
	}

	@Override
	public boolean handleMessage(Message message) {
		Bundle bundle = message.getData();
		if (bundle != null) {
			Product consult = (Product) bundle.getSerializable("consult");
			long identification = bundle.getLong("identification");
			owner.updateConsultItem(identification, consult);
			// consultId is static, so this block runs only while it is zero or less and shuts
			// itself off once a positive id is stored.
			if (owner.isNewConsult && ConsultDetail.consultId <= 0) {
				// 开放聊天交互
				owner.setInputEnabled(true);
				ConsultDetail.consultId = consult.getEndTime();
				if (ConsultDetail.consultId > 0) {
					if (consult.getType() != 2) {
						// 处理传过来的图片链接
						String pictureLink = owner.getIntent().getStringExtra("picture_url");
						if (!TextUtils.isEmpty(pictureLink)) {
							owner.sendMediaPath(pictureLink, 2);
						}
					}
				}
			}
		}
		// Returning false lets the Handler also run its own handleMessage.
		return false;
	}
}
