/*
 * Clickable span that opens the Web screen with the provision string as its title and a fixed page
 * address.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.jalvinor.legalcloud.R;

class ProvisionSpan extends ClickableSpan {

    final Register register;

    ProvisionSpan(Register register) {
        this.register = register;
    }

    @Override
    public void onClick(View view) {
        // busy is set before the page opens, so AgreementCheckListener undoes the next checkbox
        // change.
        register.busy = true;
        Intent intent = new Intent(register.context, Web.class);
        intent.putExtra("title", register.getString(R.string.provision));
        intent.putExtra("url", "http://www.service.example/help/regist.htm");
        register.startActivity(intent);
    }
}
