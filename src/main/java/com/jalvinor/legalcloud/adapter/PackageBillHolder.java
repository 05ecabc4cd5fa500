/*
 * Keeps the name and copies text views of one package order row as the row view's tag.
 */
package com.jalvinor.legalcloud.adapter;

import android.widget.TextView;

/**
 * 优惠套餐订单列表项
 */
class PackageBillHolder {
	TextView nameView; // 套餐名
	TextView copiesView; // 套餐份数
    final PackageBillAdapter adapter;

    PackageBillHolder(PackageBillAdapter adapter) {
        this.adapter = adapter;
    }
}
