package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.net.ApiError;
import com.jalvinor.legalcloud.net.callback.ErrorCallback;

final class RequirementErrorPrinter extends ErrorCallback {
    final NewRequirement requirement;

    RequirementErrorPrinter(NewRequirement activity) {
        super();
        this.requirement = activity;
    }

    @Override
    public void onError(ApiError error) {
        System.out.println("");
    }

}
