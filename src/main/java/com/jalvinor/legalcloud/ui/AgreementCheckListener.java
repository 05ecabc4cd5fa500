/*
 * While Register's busy flag is set, reverses a checkbox change by restoring the opposite state,
 * then clears the flag, so only one change is undone each time it is set.
 */
package com.jalvinor.legalcloud.ui;

import android.widget.CompoundButton;

class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    final Register register;

    AgreementCheckListener(Register register) {
        this.register = register;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (register.busy) {
            register.provisionCheckBox.setChecked(!b);
            register.busy = false;
        }
    }
}
