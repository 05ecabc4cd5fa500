/*
 * Handles the hot recommend reply. It stores the parsed data on the fragment and copies up to two
 * group items and the group's attachments into its fields. It then calls showRecommend, marks
 * recommendLoaded and unhides the section, all only when the status passes with mode 0.
 */
package com.jalvinor.legalcloud.ui.fragment;

import android.view.View;

import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ServiceDetail;
import com.jalvinor.legalcloud.model.ToastNotice;

import org.json.JSONObject;

class RecommendListener implements ResponseCallback {

    final HomeFragment home;

    RecommendListener(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void onResponse(Object response, ApiRequest apiRequest) {
        handleRecommend((JSONObject) response, apiRequest);
    }

    public void handleRecommend(JSONObject response, ApiRequest apiRequest) {
        ToastNotice status = ResponseParser.parseResultStatus(response);
        if (status != null
                && status.showMessage(home.context, false, response)) {
            if (status.getMode() == 0) {
                home.recommendData = ResponseParser
                        .parseRecommend(response);
                if (home.recommendData != null) {
                    // A missing group or item list skips these copies, leaving hrGoods01Item,
                    // hrGoods02Item and attributes as they were. The section is still shown and
                    // marked loaded whenever recommendData is non-null.
                    if (home.recommendData.getGroup() != null
                            && home.recommendData.getGroup().getItems() != null) {
                        if (home.recommendData.getGroup().getItems().size() > 0) {
                            home.hrGoods01Item = (ServiceDetail) home.recommendData.getGroup().getItems().get(0);
                        }
                        if (home.recommendData.getGroup().getItems().size() > 1) {
                            home.hrGoods02Item = (ServiceDetail) home.recommendData.getGroup().getItems().get(1);
                        }

                        // Must be set before showRecommend runs, because buildScopeText inside it
                        // looks names up in this list.
                        home.attributes = home.recommendData.getGroup().getAttachments();
                    }
                    // 显示热推专区
                    home.showRecommend();
                    home.recommendLoaded = true;
                    home.contentLayout.setVisibility(View.VISIBLE);
                    home.hotRecommendLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
