/*
 * On a failed product request, ends the list's refresh state and keeps the products already shown.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi;

class ProductListErrorCallback extends HttpApi.ErrorCallback {
    final SeckillProduct product;

    ProductListErrorCallback(SeckillProduct product) {
        this.product = product;
    }

    @Override
    public void onError(ApiError error) {
        product.productList.completeRefresh();
    }
}
