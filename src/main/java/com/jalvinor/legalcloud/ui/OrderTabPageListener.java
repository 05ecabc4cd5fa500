/*
 * Refreshes the bill list whenever the user lands on a tab of MyOrderList.
 */
package com.jalvinor.legalcloud.ui;

import android.support.v4.view.ViewPager;

import com.jalvinor.legalcloud.ui.fragment.BillFragment;
import com.jalvinor.legalcloud.json.AppLogger;

final class OrderTabPageListener implements ViewPager.OnPageChangeListener {
    OrderTabPageListener(MyOrderList list) {
        this.orderList = list;
    }

    final MyOrderList orderList;

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The fragment is read from orderList.pages, which OrderTabAdapter fills as pages are
        // instantiated, and it must be a BillFragment for the cast to succeed.
        AppLogger.error("onPageSelected = " + position);
        ((BillFragment) orderList.pages[position]).resetList();
    }

}
