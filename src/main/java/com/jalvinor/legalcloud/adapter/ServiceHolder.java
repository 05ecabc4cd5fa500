/*
 * Keeps the text, button and top divider views of one service row as the row view's tag.
 */
package com.jalvinor.legalcloud.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * 为我服务列表项
 */
class ServiceHolder {
    final ServiceAdapter adapter;
	TextView contentView;
	TextView useButton;
	View topDivider;
	
	ServiceHolder(ServiceAdapter adapter) {
		this.adapter = adapter;
	}
}
