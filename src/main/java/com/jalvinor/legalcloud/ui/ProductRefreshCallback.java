/*
 * On confirm, reloads products while keeping the existing adapter, so the reply refills the
 * current list in place.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.views.OnConfirmListener;

class ProductRefreshCallback implements OnConfirmListener {

    final SeckillProduct product;

    ProductRefreshCallback(SeckillProduct product) {
        this.product = product;
    }

    @Override
    public void onConfirm() {
        product.loadProducts();
    }
}
