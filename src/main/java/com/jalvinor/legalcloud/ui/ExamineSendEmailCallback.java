/*
 * Handles the reply to sending a document to an email address from ExamineDocument. On success it
 * remembers the address per customer in preferences, swaps the send-to-mail panel back for the
 * operator panel and shows a long toast. The loading indicator is hidden for every reply.
 */
package com.jalvinor.legalcloud.ui;

import android.view.View;
import android.widget.Toast;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.PreferenceHelper;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;

import org.json.JSONObject;

class ExamineSendEmailCallback implements ResponseCallback {

  private final ExamineDocument document;
  /**
   * Address the request went to; kept so it is stored only once the server confirms the send.
   */
  private final String email;

  ExamineSendEmailCallback(ExamineDocument document, String email) {
    this.document = document;
    this.email = email;
  }

  @Override
  public void onResponse(Object response, ApiRequest request) {
    handleSendEmailResponse((JSONObject) response, request);
  }

  public void handleSendEmailResponse(JSONObject object, ApiRequest request) {
    ToastNotice sendEmailRsp = ResponseParser.parseResultStatus(object);
    if (sendEmailRsp != null && sendEmailRsp.showResult(document.context, object)) {
      if (sendEmailRsp.getMode() == 0) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(document.context);
        // The key is the customer id followed by _usual_email; for example, customer 42 gives
        // 42_usual_email, so each user keeps a separate last-used address.
        preferenceHelper.putString(SessionManager.getUser().getCustomerId() + "_usual_email", email);
        document.sendToMailLayout.setVisibility(View.GONE);
        document.operatorLayout.setVisibility(View.VISIBLE);
        document.showToast(R.string.document_sen_to_email_success, Toast.LENGTH_LONG);
      }
    }
    document.dismissLoading();
  }

}
