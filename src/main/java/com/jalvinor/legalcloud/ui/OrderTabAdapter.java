/*
 * Pager adapter for MyOrderList's three bill tabs: all, unpaid and paid, titled from string
 * resources. Fragments live in orderList.pages, which the constructor sizes to the title count, so
 * the activity and OrderTabPageListener can reach the live fragment for each tab.
 */
package com.jalvinor.legalcloud.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.ui.fragment.BillFragment;

final class OrderTabAdapter extends FragmentPagerAdapter {
    final MyOrderList orderList;
    private final String[] titles;

    public OrderTabAdapter(MyOrderList list, FragmentManager fm) {
        super(fm);
        this.orderList = list;
        titles = new String[] { orderList.getString(R.string.bill_all), orderList.getString(R.string.bill_non_paid), orderList.getResources().getString(R.string.bill_paid) };
        orderList.pages = new Fragment[titles.length];
    }

    @Override
    public Fragment getItem(int position) {
        // Fragments are made lazily and reused: position 0 gets BillFragment(2), position 1 gets
        // BillFragment(0) and position 2 gets BillFragment(1).
        switch (position) {
            case 0:
                if (orderList.pages[position] == null) {
                    orderList.pages[position] = new BillFragment(2);
                }
                break;
            case 1:
                if (orderList.pages[position] == null) {
                    orderList.pages[position] = new BillFragment(0);
                }
                break;
            case 2:
                if (orderList.pages[position] == null) {
                    orderList.pages[position] = new BillFragment(1);
                }
                break;
            default:
                break;
        }
        return orderList.pages[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // a page restored by the system is found by the pager, not made by getItem
        return orderList.pages[position] = (Fragment) super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        // The count is three because the constructor fixes three titles; getItem has no case
        // beyond position 2.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
