/*
 * Reacts to tab changes in ProductFragment's pager: selecting a tab toggles the screen button,
 * while the scroll callbacks only log.
 */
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
    public void onPageSelected(int position) {
        AppLogger.error("product onPageSelected");
        // the screen button is only shown on the goods page
        if (position == 1) {
            host.screenButton.setVisibility(View.VISIBLE);
        } else {
            host.screenButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        AppLogger.error("product onPageScrolled");
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        AppLogger.error("product onPageScrollStateChanged");
    }

}
