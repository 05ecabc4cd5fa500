/*
 * Advances SelectAddress through province, city and area picks as list rows are tapped, with level
 * as the step counter (0 province, 1 city, 2 area). Each pick stores the chosen Region, raises
 * level and shows the choices so far in selectedHintView. Depending on totalSteps, it then either
 * returns the result or clears the list and starts a refresh for the next step.
 */
package com.jalvinor.legalcloud.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.model.Region;

class AddressItemClickListener implements AdapterView.OnItemClickListener {
    final SelectAddress address;

    AddressItemClickListener(SelectAddress address) {
        this.address = address;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // ListView positions count header rows, so the header count is subtracted to index the
        // region list; with one header, a tap at position 3 reads element 2.
        int index = position - ((ListView) adapterView).getHeaderViewsCount();
        if (address.level == 0) {
            address.selectedProvince = (Region) address.provinces.get(index);
            if (address.selectedProvince != null) {
                // level is raised first so later handlers see the new step;
                // AddressListResponseCallback only attaches a list whose level equals it.
                address.level++;
                address.selectedHintView.setText("已选择:" + address.selectedProvince.getName());
                address.selectedHintView.setVisibility(View.VISIBLE);

                // With totalSteps below 2, a province alone is the result. Otherwise the list is
                // cleared and refreshed for the city step.
                if (address.totalSteps < 2) {
                    address.returnResult();

                } else {
                    address.titleView.setText(R.string.select_city);
                    address.addressList.setAdapter(null);
                    address.addressList.startRefresh();
                }
            }

        } else if (address.level == 1) {
            address.selectedCity = (Region) address.cities.get(index);
            if (address.selectedCity != null) {
                address.level++;
                address.selectedHintView.setText("已选择:" + address.selectedProvince.getName() + "  " + address.selectedCity.getName());
                address.selectedHintView.setVisibility(View.VISIBLE);

                // For example, totalSteps 2 ends after the city, while 3 goes on to the area step.
                if (address.totalSteps < 3) {
                    address.returnResult();
                } else {
                    address.titleView.setText(R.string.select_area);
                    address.addressList.setAdapter(null);
                    address.addressList.startRefresh();
                }
            }

        } else if (address.level == 2) {
            address.selectedArea = (Region) address.areas.get(index);
            if (address.selectedArea != null) {
                address.level++;
                address.selectedHintView.setText("已选择:" + address.selectedProvince.getName() + "  "
                        + address.selectedCity.getName() + "  " + address.selectedArea.getName());
                address.selectedHintView.setVisibility(View.VISIBLE);
                address.returnResult();
            }
        }
    }
}
