/*
 * When the activation request fails, dismisses the loading indicator and re-enables the submit
 * button so CardActivate can submit again.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

class CardActivateErrorCallback extends ErrorCallback {

    final CardActivate activity;

    CardActivateErrorCallback(CardActivate activity){
        this.activity = activity;
    }

    @Override
    public void onError(ApiError error) {
        activity.dismissLoading();
        activity.submitButton.setEnabled(true);
    }
}
