/*
 * On a failed requirement request, hides NewRequirement's loading indicator; no other state
 * changes.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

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
