/*
 * Holds the title, price and picture views of one coupon package row; CouponPackageAdapter keeps
 * it as the row view's tag.
 */
package com.jalvinor.legalcloud.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 优惠套餐列表项
 */
class CouponPackageHolder {
	TextView titleView;
	TextView priceView;
	ImageView picView;
    final CouponPackageAdapter adapter;

    CouponPackageHolder(CouponPackageAdapter adapter) {
        this.adapter = adapter;
    }
}
