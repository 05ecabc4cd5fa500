/*
 * On retry, drops the adapter and starts from a new empty products list, so the next reply builds
 * a fresh adapter around the parsed list.
 */
package com.jalvinor.legalcloud.ui;

import java.util.ArrayList;

import com.jalvinor.legalcloud.views.OnRetryListener;

class ProductListResetCallback implements OnRetryListener {

    final SeckillProduct product;

    ProductListResetCallback(SeckillProduct product) {
        this.product = product;
    }

    @Override
    public void onRetry() {
        product.productAdapter = null;
        product.products = new ArrayList<>();
        product.loadProducts();
    }
}
