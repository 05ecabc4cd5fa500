/*
 * Handles request failures for NewRequirement by writing a blank line to standard output; the
 * screen and loading state stay untouched.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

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
