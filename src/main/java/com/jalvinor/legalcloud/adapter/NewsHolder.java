/*
 * Keeps the picture and text views of one news row as the row view's tag.
 */
package com.jalvinor.legalcloud.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 资讯扯蛋列表项
 */
class NewsHolder {
    final NewsAdapter adapter;
	ImageView picView;
	TextView contentView;
	
	NewsHolder(NewsAdapter adapter) {
		this.adapter = adapter;
	}
}
