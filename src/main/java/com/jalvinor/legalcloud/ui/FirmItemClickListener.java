/*
 * Returns the tapped firm to SelectLawyerFirm: the header row count is subtracted from the list
 * position to index firms, so with one header, position 1 returns element 0.
 */
package com.jalvinor.legalcloud.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvinor.legalcloud.model.Schedule;

class FirmItemClickListener implements AdapterView.OnItemClickListener {
    final SelectLawyerFirm firm;

    FirmItemClickListener(SelectLawyerFirm firm) {
        this.firm = firm;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int index = position - ((ListView) adapterView).getHeaderViewsCount();
        firm.returnResult((Schedule) firm.firms.get(index));
    }
}
