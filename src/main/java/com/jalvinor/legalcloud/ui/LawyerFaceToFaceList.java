/*
 * Shows the signed-in user's face-to-face reservations in a pull-to-refresh list. setupViews
 * attaches refresh and item-click listener objects, clears the adapter and starts a refresh.
 * loadReserveList posts the customer id and leaves the reply to handler objects that are given
 * this activity.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.adapter.OrderAdapter;
import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.http.HttpApi;
import com.jalvinor.legalcloud.views.ExpandListView;

import java.util.ArrayList;
import java.util.HashMap;

public class LawyerFaceToFaceList extends BaseActivity {
    ArrayList reserveItems;
    ExpandListView listView;
    private ImageButton backButton;
    OrderAdapter reserveAdapter;
    private long selectedId = -1;

    /**
     * Returns without a request when the user is not logged in. It is package-private and final,
     * so other classes in this package can trigger a reload.
     */
    final void loadReserveList() {
        if (!SessionManager.checkLogin(context)) {
            return;
        }
        HashMap params = new HashMap();
        params.put("customerId", String.valueOf(SessionManager.getUser().getCustomerId()));
        HttpApi.HttpClient.request("http://www.service.example/reserveAction!getReserveListAppView.action", params,
                new LawyerListResponseHandler(this), new LawyerListFailureCallback(this));
    }

    protected void initViews() {
        backButton = (ImageButton) findViewById(R.id.ib_left);
        listView = (ExpandListView) findViewById(R.id.lv_lawyer_ftf);
    }

    protected void setupViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.lawyer_face_to_face);
        backButton.setOnClickListener(this);
        listView.setOnRefreshListener(new LawyerListRefreshListener(this));
        listView.setOnItemClickListener(new LawyerItemClickListener(this));
        // The list starts with no adapter, and startRefresh begins the first load instead of a
        // direct call.
        listView.setAdapter(null);
        listView.startRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lawyer_ftf_list);
        initViews();
        setupViews();
    }
}
