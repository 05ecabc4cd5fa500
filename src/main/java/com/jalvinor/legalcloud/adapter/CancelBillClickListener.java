/*
 * Remembers which row's cancel button belongs to it, writes that index into the adapter's
 * selectedPosition, then opens the shared confirmation dialog.
 */
package com.jalvinor.legalcloud.adapter;

import android.view.View;

class CancelBillClickListener implements View.OnClickListener {
	private final int position;
	final BillAdapter adapter;
	
    CancelBillClickListener(BillAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedPosition = position;
        adapter.showCancelDialog();
        
    }
}
