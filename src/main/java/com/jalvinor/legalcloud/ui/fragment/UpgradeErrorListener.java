/*
 * On a failed version check, hides the hosting activity's loading indicator unless the check is
 * silent; the host activity must be a BaseActivity for the cast to work.
 */
package com.jalvinor.legalcloud.ui.fragment;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi.ErrorCallback;

class UpgradeErrorListener extends ErrorCallback {

    final MineFragment host;
    private final boolean silent;

    UpgradeErrorListener(MineFragment host, boolean silent) {
        this.host = host;
        this.silent = silent;
    }

    @Override
    public void onError(ApiError error) {
        if (!silent) {
            ((BaseActivity) host.getActivity()).hideLoading();
        }
    }


}
