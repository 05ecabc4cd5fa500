/*
 * Holds the four text views of one order row so OrderAdapter can reuse recycled rows.
 */
package com.jalvinor.legalcloud.adapter;

import android.widget.TextView;

class OrderViewHolder {
  final OrderAdapter adapter;

  OrderViewHolder(OrderAdapter adapter) {
    this.adapter = adapter;
  }
  TextView itemId;
  TextView firm;
  TextView time;
  TextView status;
 }
