/*
 * Caches the label and icon views of a share row.
 */
package com.jalvinor.legalcloud.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ShareHolder {
    public TextView nameView;
    public ImageView iconView;
}
