/*
 * Applies a product-list reply to SeckillProduct and ends the refresh state on every path,
 * including a missing status.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.adapter.SeckillAdapter;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;

import org.json.JSONObject;

import java.util.ArrayList;

class ProductListResponseCallback implements ResponseCallback {

    final SeckillProduct product;

    ProductListResponseCallback(SeckillProduct product) {
        this.product = product;
    }

    @Override
    public void onResponse(Object response, ApiRequest request) {
        handleResponse((JSONObject) response, request);
    }

    public void handleResponse(JSONObject response, ApiRequest request) {
        ToastNotice notice = ResponseParser.parseResultStatus(response);
        if (notice != null) {
            if (notice.showResult(product.context, response) && notice.getMode() == 0) {
                // Only a mode-0 success for which showResult returns true replaces products.
                ArrayList packs = ResponseParser.parsePackList(response);

                // The adapter is created and attached only once, around products. Later replies
                // refill that list, which the adapter keeps, and call notifyDataSetChanged.
                if (product.productAdapter == null) {
                    // Here products becomes the parsed list itself, which the adapter then holds;
                    // ProductListResetCallback nulls the adapter to come back to this branch.
                    product.products = packs;
                    product.productAdapter = new SeckillAdapter(product.products, product.context);
                    product.productList.setAdapter(product.productAdapter);

                } else {
                    // Clearing first makes the reply replace the shown items; for example, a list
                    // of 5 followed by a reply of 3 ends at 3 rather than 8.
                    product.products.clear();
                    product.products.addAll(packs);
                    product.productAdapter.notifyDataSetChanged();
                }
            }
        }
        // Running after both branches and on failure keeps the list from staying in its refreshing
        // state.
        product.productList.completeRefresh();
    }
}
