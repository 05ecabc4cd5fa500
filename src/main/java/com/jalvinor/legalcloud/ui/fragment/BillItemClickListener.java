/*
 * Opens BillDetail for a tapped order, passing the order as the Serializable extra "bill".
 */
package com.jalvinor.legalcloud.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvinor.legalcloud.ui.BillDetail;

import java.io.Serializable;

class BillItemClickListener implements AdapterView.OnItemClickListener {

    final BillFragment host;

    BillItemClickListener(BillFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count list headers, so with one header position 1 maps to bills index 0;
        // header rows and out-of-range rows are ignored.
        position -= ((ListView) parent).getHeaderViewsCount();
        if (host.bills == null || position < 0 || position >= host.bills.size())
            return;
        Intent i = new Intent(host.getActivity(), BillDetail.class);
        i.putExtra("bill", (Serializable) host.bills.get(position));
        host.startActivity(i);
    }
}
