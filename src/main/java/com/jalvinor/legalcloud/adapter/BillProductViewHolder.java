/*
 * Caches a bill row's separator and text views so BillProductAdapter looks them up once per
 * inflated row.
 */
package com.jalvinor.legalcloud.adapter;

import android.view.View;
import android.widget.TextView;

class BillProductViewHolder {
	final BillProductAdapter adapter;
	View topLine, bottomLine;
	TextView nameView, priceView, dateView, pkgsView;
	
	BillProductViewHolder(BillProductAdapter adapter){
		this.adapter = adapter;
	}
}
