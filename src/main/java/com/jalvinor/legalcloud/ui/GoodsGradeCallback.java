/*
 * Fills GoodsScreenGrade02's category list from the server reply and always ends the list's
 * refresh, whether or not the reply succeeded.
 */
package com.jalvinor.legalcloud.ui;

import com.jalvinor.legalcloud.adapter.GoodsCategoryAdapter;
import com.jalvinor.legalcloud.http.ApiRequest;
import com.jalvinor.legalcloud.http.ResponseCallback;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.model.ToastNotice;

import org.json.JSONObject;

class GoodsGradeCallback implements ResponseCallback {

  private final GoodsScreenGrade02 screen;

  GoodsGradeCallback(GoodsScreenGrade02 screen) {
    this.screen = screen;
  }

  @Override
  public void onResponse(Object response, ApiRequest request) {
    handleGradeResponse((JSONObject) response, request);
  }

  public void handleGradeResponse(JSONObject object, ApiRequest request) {
    ToastNotice categoriesRsp = ResponseParser.parseResultStatus(object);
    if (categoriesRsp != null && categoriesRsp.showResult(screen.context, object)) {
      if (categoriesRsp.getMode() == 0) {
        // Stored on the screen whatever its size, since the item click listener reads categories
        // by index. The adapter is replaced only for a non-empty list, so an empty or missing list
        // leaves the earlier rows on screen.
        screen.categories = ResponseParser.parseCategoryList(object);
        if (screen.categories != null && !screen.categories.isEmpty()) {
          screen.adapter = new GoodsCategoryAdapter(screen.categories, screen.context);
          screen.listView.setAdapter(screen.adapter);
        }
      }
    }
    // Completed for every reply so the pull-to-refresh indicator does not keep spinning.
    screen.listView.completeRefresh();
  }

}
