/*
 * Holds a row's title text and action button so a recycled row can be rebound.
 */
package com.jalvinor.legalcloud.adapter;

import android.widget.Button;
import android.widget.TextView;

class ButtonItemHolder {
    TextView titleView;
    Button actionButton;
}
