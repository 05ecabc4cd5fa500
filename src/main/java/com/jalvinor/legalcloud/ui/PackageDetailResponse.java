/*
 * Handles the package-detail reply for PackageDetail. On success the parsed Cart is passed to
 * fillPackage, and the content view and bottom layout are revealed.
 */
package com.jalvinor.legalcloud.ui;

import android.view.View;

import com.jalvinor.legalcloud.model.Cart;
import com.jalvinor.legalcloud.model.ToastNotice;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.ResponseParser;

import org.json.JSONObject;

final class PackageDetailResponse implements ResponseCallback {
    final PackageDetail detail;

    PackageDetailResponse(PackageDetail activity) {
        super();
        this.detail = activity;
    }

    @Override
    public void onResponse(Object data, ApiRequest request) {
        handleResponse((JSONObject) data, request);
    }

    public void handleResponse(JSONObject response, ApiRequest request) {
        ToastNotice notice = ResponseParser.parseResultStatus(response);
        if (notice != null) {
            if (notice.showResult(detail.context, response)) {
                if (notice.getMode() == 0) {
                    Cart pack = ResponseParser.parsePackPage(response);
                    // A null Cart skips filling, but the views are still shown, so they appear
                    // with whatever they held before.
                    if (pack != null) {
                        detail.fillPackage(pack);
                    }
                    detail.contentView.setVisibility(View.VISIBLE);
                    detail.bottomLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        // Loading is dismissed on every path, including an unparsable status.
        detail.dismissLoading();
    }

}
