/*
 * Holds one row's title, picture, time and two price views, plus a CountdownTextTimer reference
 * kept alongside them.
 */
package com.jalvinor.legalcloud.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    TextView titleView;
    ImageView picView;
    TextView timeView;
    TextView marketPriceView;
    TextView priceView;
    CountdownTextTimer timer;
}
