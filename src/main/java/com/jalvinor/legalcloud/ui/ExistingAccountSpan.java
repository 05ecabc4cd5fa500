/*
 * Clickable text span that opens BindExistedAccount with openId under "key" and thirdType under
 * "third_type", then calls onBackPressed so BindNewAccount is left after the new screen starts.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

class ExistingAccountSpan extends ClickableSpan {
    final BindNewAccount account;

    ExistingAccountSpan(BindNewAccount account) {
        this.account = account;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(account.context, BindExistedAccount.class);
        intent.putExtra("key", account.openId);
        intent.putExtra("third_type", account.thirdType);
        account.startActivity(intent);
        account.onBackPressed();
    }
}
