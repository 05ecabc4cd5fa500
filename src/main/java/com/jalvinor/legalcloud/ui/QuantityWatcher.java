/*
 * Keeps Order's total price in step with the quantity field.
 */
package com.jalvinor.legalcloud.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.jalvinor.legalcloud.json.NumberFormatter;

final class QuantityWatcher implements TextWatcher {

    QuantityWatcher(Order activity) {
        this.order = activity;
    }

    final Order order;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty or non-digit text is reset to "1" with the cursor after it, and the total shows
        // the bare unit price.
        if (TextUtils.isEmpty(s) || !TextUtils.isDigitsOnly(s)) {
            order.amountEdit.setText("1");
            order.amountEdit.setSelection(1);
            order.totalPriceText.setText("￥ " + order.unitPrice);
        } else {
            // Otherwise the text is parsed as an int, so "007" counts as 7, and NumberFormatter
            // multiplies it by unitPrice; "3" gives three times the unit price.
            String total = NumberFormatter.multiplyToString(Integer.parseInt(s.toString()),
                    order.unitPrice);
            order.totalPriceText.setText("￥ " + total);
        }
    }
}
