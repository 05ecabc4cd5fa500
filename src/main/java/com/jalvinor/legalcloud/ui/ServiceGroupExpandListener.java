/*
 * Keeps at most one group of ServiceRecord's list open: expanding a group collapses every other
 * group index. With 3 groups, expanding 1 collapses 0 and 2, and nothing happens before an adapter
 * is set.
 */
package com.jalvinor.legalcloud.ui;

import android.widget.ExpandableListView;

class ServiceGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final ServiceRecord record;

    ServiceGroupExpandListener(ServiceRecord record) {
        this.record = record;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        if (record.recordAdapter != null) {
            int size = record.recordAdapter.getGroupCount();
            for (int j = 0; j < size; j++) {
                if (j != groupPosition) {
                    record.recordList.collapseGroup(j);
                }
            }
        }
    }
}
