/*
 * Caches the views of one bill product row, found once at inflation, so BillDetailAdapter can
 * rebind a recycled row without repeating lookups.
 */
package com.jalvinor.legalcloud.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

class BillDetailHolder {
    TextView nameView;
    TextView priceView;
    TextView dateView;
    TextView pkgsView;
    View topLineView;
    View bottomLineView;
    View spacingView;
    Button payButton;
    Button useButton;
    View operatorLine;
    RelativeLayout operatorLayout;
}
