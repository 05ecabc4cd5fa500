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
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        AppLogger.error("onPageSelected = " + arg0);
        ((BillFragment) orderList.pages[arg0]).resetList();
    }

}
