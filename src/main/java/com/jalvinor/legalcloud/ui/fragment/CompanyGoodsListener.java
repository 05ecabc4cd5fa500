/*
 * Handles the company goods list reply. When the status check passes and the mode is 0, the first
 * two items are copied into the fragment's companyGoods fields and drawn into its two cards.
 * companyLoaded is set and the enterprise section unhidden only after at least one item was shown.
 * An empty or rejected reply therefore leaves the flag false, and loadDataIfNeeded requests the
 * list again on the next resume or reload tap.
 */
package com.jalvinor.legalcloud.ui.fragment;

import android.view.View;

import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.image.ImageLoader;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ServiceDetail;
import com.jalvinor.legalcloud.model.ServiceGroup;
import com.jalvinor.legalcloud.model.ToastNotice;

import java.util.ArrayList;

import org.json.JSONObject;

class CompanyGoodsListener implements ResponseCallback {

    final HomeFragment home;

    CompanyGoodsListener(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void onResponse(Object response, ApiRequest apiRequest) {
        // The HTTP layer hands over an untyped object, and this cast to JSONObject throws
        // ClassCastException for a reply of any other type.
        handleCompanyGoods((JSONObject) response, apiRequest);
    }

    public void handleCompanyGoods(JSONObject response, ApiRequest apiRequest) {
        ToastNotice status = ResponseParser.parseResultStatus(response);
        // Nothing below runs unless parseResultStatus returns a status and its showMessage call
        // returns true; after that only mode 0 is handled, and other modes leave the screen
        // unchanged.
        if (status != null
                && status.showMessage(home.context, false, response)) {
            if (status.getMode() == 0) {
                ServiceGroup serviceGroup = ResponseParser
                        .parseCategoryPack(response);
                if (serviceGroup != null) {
                    ArrayList items = serviceGroup
                            .getItems();
                    // A null or empty item list leaves every field untouched. The second card is
                    // filled only when the reply has at least two items. Otherwise
                    // companyGoods02Item keeps its earlier value, which is null until such a reply
                    // arrives, and onClick ignores taps on that card.
                    if (items != null && !items.isEmpty()) {
                        // Sets the first item pictures, key points and prices
                        home.companyGoods01Item = (ServiceDetail) items.get(0);
                        ImageLoader.getInstance().display(home.companyGoods01Item.getImageUrl(),
                                home.companyGoods01Image, false, 120, 120);
                        home.companyGoods01Name.setText(home.companyGoods01Item.getSubtitle());
                        home.companyGoods01Price.setText("￥ " + home.companyGoods01Item.getPrice());
                        // Sets the second item pictures, key points and prices
                        if (items.size() > 1) {
                            home.companyGoods02Item = (ServiceDetail) items.get(1);
                            ImageLoader.getInstance().display(home.companyGoods02Item.getImageUrl(), home.companyGoods02Image, false, 120, 120);
                            home.companyGoods02Name.setText(home.companyGoods02Item.getSubtitle());
                            home.companyGoods02Price.setText("￥ " + home.companyGoods02Item.getPrice());
                        }

                        home.companyLoaded = true;
                        home.contentLayout.setVisibility(View.VISIBLE);
                        home.enterpriseLawyerLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

}
