/*
 * Loads a goods item into GoodsDetail from the server reply and reveals the detail frame and share
 * button once it is bound.
 */
package com.jalvinor.legalcloud.ui;

import android.view.View;

import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;

import org.json.JSONObject;

class GoodsDetailCallback implements ResponseCallback {

  private final GoodsDetail detail;

  GoodsDetailCallback(GoodsDetail detail) {
    this.detail = detail;
  }

  @Override
  public void onResponse(Object response, ApiRequest request) {
    handleGoodsDetailResponse((JSONObject) response, request);
  }

  public void handleGoodsDetailResponse(JSONObject object, ApiRequest request) {
    ToastNotice goodsRsp = ResponseParser.parseResultStatus(object);
    if (goodsRsp != null && goodsRsp.showResult(detail.context, object)) {
      if (goodsRsp.getMode() == 0) {
        // The parsed goods is stored on the screen first, because bindGoods works from that field.
        // The frame and share button are shown only for a non-null result, so a failed parse
        // leaves them as they were.
        detail.goods = ResponseParser.parseGoods(object);
        if (detail.goods != null) {
          detail.bindGoods();
          detail.flDetail.setVisibility(View.VISIBLE);
          detail.btnShare.setVisibility(View.VISIBLE);
        }
      }
    }
    // Loading is hidden for every reply.
    detail.dismissLoading();
  }
}
