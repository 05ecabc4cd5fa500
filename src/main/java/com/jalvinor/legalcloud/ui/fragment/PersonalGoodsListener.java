/*
 * Handles the personal goods list reply the same way the company list is handled, writing the
 * first two items into the personalGoods fields and views. personalLoaded is set and the personal
 * section unhidden only after at least one item was shown. An empty list or a rejected status
 * therefore leads to another request on the next resume or reload tap.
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

class PersonalGoodsListener implements ResponseCallback {

    final HomeFragment home;

    PersonalGoodsListener(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void onResponse(Object response, ApiRequest apiRequest) {
        // This cast to JSONObject throws ClassCastException if the reply has any other type.
        handlePersonalGoods((JSONObject) response, apiRequest);
    }

    public void handlePersonalGoods(JSONObject response,
                                    ApiRequest apiRequest) {
        ToastNotice status = ResponseParser.parseResultStatus(response);
        // Proceeds only when a status is parsed and showMessage returns true, and then only for
        // mode 0.
        if (status != null && status.showMessage(home.context, false, response)) {
            if (status.getMode() == 0) {
                ServiceGroup serviceGroup = ResponseParser
                        .parseCategoryPack(response);
                if (serviceGroup != null) {
                    ArrayList items = serviceGroup
                            .getItems();
                    if (items != null && !items.isEmpty()) {
                        home.personalGoods01Item = (ServiceDetail) items.get(0);
                        ImageLoader.getInstance().display(home.personalGoods01Item.getImageUrl(), home.personalGoods01Image, false, 120, 120);
                        home.personalGoods01Name.setText(home.personalGoods01Item.getSubtitle());
                        home.personalGoods01Price.setText("￥ " + home.personalGoods01Item.getPrice());

                        // With a single item the second card stays unfilled and
                        // personalGoods02Item keeps its previous value, null on first load, so
                        // onClick ignores that card.
                        if (items.size() > 1) {
                            home.personalGoods02Item = (ServiceDetail) items.get(1);

                            ImageLoader.getInstance().display(home.personalGoods02Item.getImageUrl(), home.personalGoods02Image, false, 120, 120);
                            home.personalGoods02Name.setText(home.personalGoods02Item.getSubtitle());
                            home.personalGoods02Price.setText("￥ " + home.personalGoods02Item.getPrice());
                        }
                        home.personalLoaded = true;
                        home.contentLayout.setVisibility(View.VISIBLE);
                        home.personalLawyerLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

}
