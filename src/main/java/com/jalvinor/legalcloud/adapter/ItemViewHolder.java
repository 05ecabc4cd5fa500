package com.jalvinor.legalcloud.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's child views so a recycled row can skip repeated findViewById lookups.
 */
class ItemViewHolder {
    TextView titleView;
    ImageView iconView;
    TextView statusView;
    TextView dateView;
    TextView contentView;
    CountdownTextTimer timer;
}
