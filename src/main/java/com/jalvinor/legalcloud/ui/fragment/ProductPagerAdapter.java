/*
 * Supplies ProductFragment's two tabs, with titles taken from string resources, and creates each
 * page fragment lazily, caching it in the owner's pageFragments array.
 */
package com.jalvinor.legalcloud.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalvinor.legalcloud.R;

class ProductPagerAdapter extends FragmentPagerAdapter {

    private final String[] titles;
    final ProductFragment owner;

    public ProductPagerAdapter(ProductFragment owner, FragmentManager fm) {
        super(fm);
        this.owner = owner;
        titles = new String[]{owner.getString(R.string.coupon_package_serve), owner.getString(R.string.special_law_serve)};
        // Allocating the array here replaces any earlier one, so a new adapter starts with no
        // cached fragments; the array length follows the title count.
        owner.pageFragments = new Fragment[titles.length];
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if (owner.pageFragments[position] == null) {
                    owner.pageFragments[position] = new PackageListFragment();

                }
                break;
            case 1:
                if (owner.pageFragments[position] == null) {
                    owner.pageFragments[position] = new GoodsListFragment();
                }
                break;
        }
        // Index 0 holds PackageListFragment and index 1 holds GoodsListFragment; later calls
        // return the same instance.
        return owner.pageFragments[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

}
