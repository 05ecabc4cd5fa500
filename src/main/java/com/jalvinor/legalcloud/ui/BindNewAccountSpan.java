/*
 * Clickable text on BindExistedAccount that opens BindNewAccount, passing the open id under "key"
 * and the third-party type under "third_type".
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

final class BindNewAccountSpan extends ClickableSpan {
    final BindExistedAccount activity;

    BindNewAccountSpan(BindExistedAccount activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent i = new Intent(activity.context, BindNewAccount.class);
        i.putExtra("key", activity.openId);
        i.putExtra("third_type", activity.thirdType);
        activity.startActivity(i);
        // Closing the current screen afterwards means pressing back from BindNewAccount does not
        // return here.
        activity.onBackPressed();
    }

}
