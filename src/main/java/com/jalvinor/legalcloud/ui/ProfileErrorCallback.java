/*
 * On a failed UserProfile request, hides the loading indicator and changes nothing else.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi;

class ProfileErrorCallback extends HttpApi.ErrorCallback {

    final UserProfile profile;

    ProfileErrorCallback(UserProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onError(ApiError error) {
        profile.dismissLoading();
    }
}
