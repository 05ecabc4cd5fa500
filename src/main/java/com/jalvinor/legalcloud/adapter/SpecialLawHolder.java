/*
 * Caches the title, price, picture and range views of a special law row.
 */
package com.jalvinor.legalcloud.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SpecialLawHolder {
    TextView titleView;
    TextView priceView;
    ImageView picView;
    TextView rangeView;
}
