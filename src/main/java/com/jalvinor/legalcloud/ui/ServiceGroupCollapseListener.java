/*
 * Collapse listener for ServiceRecord's expandable list; collapsing a group triggers no extra work
 * and leaves other groups as they are.
 */
package com.jalvinor.legalcloud.ui;

import android.widget.ExpandableListView;

class ServiceGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

    final ServiceRecord record;

    ServiceGroupCollapseListener(ServiceRecord record) {
        this.record = record;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {

    }
}
