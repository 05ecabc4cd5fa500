package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.net.ApiError;
import com.jalvinor.legalcloud.net.callback.ErrorCallback;

final class RequirementErrorCallback extends ErrorCallback {
    final NewRequirement requirement;

    RequirementErrorCallback(NewRequirement activity) {
        super();
        this.requirement = activity;
    }

    @Override
    public void onError(ApiError error) {
        requirement.dismissLoading();
    }

}
