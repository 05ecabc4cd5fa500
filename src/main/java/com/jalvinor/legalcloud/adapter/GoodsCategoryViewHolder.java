/*
 * Holds the content text and the two divider views of one GoodsCategoryAdapter row, and is kept as
 * the row's tag so the row can be reused.
 */
package com.jalvinor.legalcloud.adapter;

import android.view.View;
import android.widget.TextView;

class GoodsCategoryViewHolder {
	final GoodsCategoryAdapter adapter;

	GoodsCategoryViewHolder(GoodsCategoryAdapter adapter) {
		this.adapter = adapter;
	}
	public TextView content;
	public View topLine;
	public View bottomLine;
}
