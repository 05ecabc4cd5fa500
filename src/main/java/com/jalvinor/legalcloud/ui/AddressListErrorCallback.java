/*
 * On a failed region request, ends the list's refresh state without touching the region lists or
 * the adapter.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.http.ApiError;
import com.jalvinor.legalcloud.http.HttpApi;

class AddressListErrorCallback extends HttpApi.ErrorCallback {
    final SelectAddress address;

    AddressListErrorCallback(SelectAddress address) {
        this.address = address;
    }

    @Override
    public void onError(ApiError error) {
        address.addressList.completeRefresh();
    }
}
