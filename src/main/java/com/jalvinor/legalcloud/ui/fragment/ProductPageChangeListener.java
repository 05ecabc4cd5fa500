package com.jalvinor.legalcloud.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalvinor.legalcloud.json.AppLogger;

class ProductPageChangeListener implements ViewPager.OnPageChangeListener {

    final ProductFragment host;

    ProductPageChangeListener(ProductFragment host) {
        this.host = host;
    }

    @Override
    public void onPageSelected(int arg0) {
        AppLogger.error("product onPageSelected");
        // the screen button is only shown on the goods page
        if (arg0 == 1) {
            host.screenButton.setVisibility(View.VISIBLE);
        } else {
            host.screenButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        AppLogger.error("product onPageScrolled");
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        AppLogger.error("product onPageScrollStateChanged");
    }

}
