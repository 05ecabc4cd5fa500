/*
 * Lets the user choose a mailing address and save it. lshId, utid and fileid come from intent
 * extras. The list is filled through a pull-to-refresh listener. Adding an address opens
 * NewMailAddress with request 505, and an OK result refreshes the list. The save button opens an
 * attention dialog whose sure button sends the adapter's selected address with lshId.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.adapter.MailAddressAdapter;
import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.http.HttpApi;
import com.jalvinor.legalcloud.model.Booking;
import com.jalvinor.legalcloud.views.ExpandListView;
import com.jalvinor.legalcloud.views.ViewDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class MailAddress extends BaseActivity {
    private Button saveButton;
    private ImageButton backButton;
    ArrayList addressList;
    ExpandListView listView;
    private TextView newAddressView;
    MailAddressAdapter addressAdapter;

    private ViewDialog attentionDialog;
    private Button dialogSureButton;
    private Button dialogCancelButton;
    /**
     * These three ids fall back to -1 when the extras are missing and are sent to the server
     * exactly as read.
     */
    private long lshId;
    private long utid;
    private long fileId;

    /**
     * Checks login first, then shows a toast for a null address; the address is sent as its sort
     * number in the "post" parameter, with loading shown during the request.
     */
    private void saveMailAddress(Booking addr) {
        if (!SessionManager.checkLogin(context)) {
            return;
        }
        if (addr == null) {
            showToast(R.string.hint_null_mail_address);
            return;
        }

        showLoading();
        HashMap params = new HashMap();
        params.put("customer_id", String.valueOf(SessionManager.getUser().getCustomerId()));
        params.put("is_client", "2");
        params.put("lsh_id", String.valueOf(lshId));
        params.put("post", String.valueOf(addr.getSortNo()));
        HttpApi.HttpClient.request("http://www.service.example//lymall/lsh/lshusing!savepost.action", params,
                new MailAddressActionResponseHandler(this), new MailAddressActionFailureCallback(this));
    }

    /**
     * Inflates the dialog once and routes both of its buttons to this activity's onClick; later
     * calls only show it again.
     */
    private void showAttentionDialog() {
        if (attentionDialog == null) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_attention, null);
            attentionDialog = new ViewDialog(context, rootView);
            dialogSureButton = (Button) rootView.findViewById(R.id.bt_sure_address);
            dialogCancelButton = (Button) rootView.findViewById(R.id.bt_cancel_address);
            dialogSureButton.setOnClickListener(this);
            dialogCancelButton.setOnClickListener(this);
        }

        attentionDialog.show();
    }

    /**
     * Unlike saveMailAddress and confirmDocument, this does not call showLoading before its
     * request.
     */
    final void loadAddressList() {
        if (!SessionManager.checkLogin(context)) {
            return;
        }
        HashMap params = new HashMap();
        params.put("customer_id", String.valueOf(SessionManager.getUser().getCustomerId()));
        params.put("is_client", "2");
        HttpApi.HttpClient.request("http://www.service.example//lymall/lsh/lshusing!mailAddressList.action", params,
                new MailAddressResponseHandler(this), new MailAddressFailureCallback(this));
    }

    /**
     * Sends utid and fileId with the customer id; it is package-private and final and is not
     * called within this class.
     */
    final void confirmDocument() {
        if (!SessionManager.checkLogin(context)) {
            return;
        }
        showLoading();
        HashMap params = new HashMap();
        params.put("customer_id", String.valueOf(SessionManager.getUser().getCustomerId()));
        params.put("is_client", "2");
        params.put("utid", String.valueOf(utid));
        params.put("file_id", String.valueOf(fileId));
        HttpApi.HttpClient.request("http://www.service.example/lymall/lsh/lshusing!confirmdoc.action", params,
                new MailAddressSelectResponseHandler(this), new MailAddressSelectFailureCallback(this));
    }

    protected void initViews() {
        backButton = (ImageButton) findViewById(R.id.ib_left);
        saveButton = (Button) findViewById(R.id.bt_right);
        listView = (ExpandListView) findViewById(R.id.lv_mail_address);
        newAddressView = (TextView) findViewById(R.id.tv_new_mail_address);
        // Click listeners are wired here in initViews rather than in setupViews.
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        newAddressView.setOnClickListener(this);
    }

    protected void setupViews() {
        if (getIntent() != null) {
            lshId = getIntent().getLongExtra("lshId", -1);
            utid = getIntent().getLongExtra("utid", -1);
            fileId = getIntent().getLongExtra("fileid", -1);
        }
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.selected_mail_address);
        saveButton.setText(R.string.sure_mail_address);
        saveButton.setVisibility(View.VISIBLE);
        listView.setOnRefreshListener(new MailAddressRefreshListener(this));
        listView.setOnItemClickListener(new MailAddressItemClickListener(this));
        // The list starts with no adapter, and startRefresh begins the first load.
        listView.setAdapter(null);
        listView.startRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the new-address screen reloads the list; a cancel leaves it as it
        // was.
        if (requestCode == 505 && resultCode == RESULT_OK) {
            listView.startRefresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (v == saveButton) {
            showAttentionDialog();
        } else if (v == newAddressView) {
            Intent intent = new Intent(context, NewMailAddress.class);
            // The letter id is passed on so the new address is created for the same lshId.
            intent.putExtra("lshId", lshId);
            startActivityForResult(intent, 505);
        } else if (v == dialogSureButton) {
            if (attentionDialog != null) {
                // With no adapter yet nothing is saved, but the dialog still closes; a null
                // selection reaches saveMailAddress, which shows a toast.
                if (addressAdapter != null) {
                    Booking addr = addressAdapter.getSelectedAddress();
                    saveMailAddress(addr);
                }
                attentionDialog.dismiss();
            }
        } else if (v == dialogCancelButton) {
            if (attentionDialog != null) {
                attentionDialog.dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mail_address);
        initViews();
        setupViews();
    }
}
