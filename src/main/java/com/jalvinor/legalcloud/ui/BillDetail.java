/*
 * Shows one order, passed as a serialized Lawyer in the bill extra. A list header holds the
 * status, number, date and amount, and the order's services appear below it. Only status 0 shows
 * the cancel and pay buttons. Pay opens OrderPay with the same object. Cancel asks for
 * confirmation in a dialog built on first use, then posts the cancellation; BillCancelCallback and
 * BillDetailFailureCallback handle the reply. Views are looked up in initViews and filled in
 * initData, so onCreate calls them in that order.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.adapter.BillDetailAdapter;
import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.http.HttpApi;
import com.jalvinor.legalcloud.model.Lawyer;
import com.jalvinor.legalcloud.views.ViewDialog;

import java.util.HashMap;
import java.util.Map;

/**
 *   Bill Detail page
 */

public class BillDetail extends BaseActivity {
    private ListView listView;
    private Lawyer bill;

    private ImageButton backButton;
    private TextView statusView;
    private TextView numberView;
    private TextView dateView;
    private TextView priceView;
    private View headerView;

    private LinearLayout operatorLayout;

    private Button cancelButton;
    private Button payButton;

    private ViewDialog cancelDialog;
    private Button dialogCancelButton, sureButton;

    /**
     * Wraps the label in a font tag coloured text_grade01 and appends the value after it,
     * uncoloured. getColor returns an ARGB int, so the colour is written in decimal; opaque black,
     * for example, becomes -16777216.
     */
    private Spanned formatLabel(String label, String value) {
        return Html.fromHtml(new StringBuilder("<font color=").append(
                getResources().getColor(R.color.text_grade01)).append(">")
                .append(label).append("</font>").append(value).toString());
    }

    private void showCancelDialog() {
        // The dialog and its two buttons are inflated once and reused. Until then, the button
        // fields that onClick compares against stay null.
        if (cancelDialog == null) {
            View content = LayoutInflater.from(context).inflate(
                    R.layout.dialog_cancel_bill, null);

            cancelDialog= new ViewDialog(context, content);
            dialogCancelButton = (Button) content
                    .findViewById(R.id.bt_cancel_bill);
            sureButton = (Button) content.findViewById(R.id.bt_sure_bill);
            dialogCancelButton.setOnClickListener(this);
            sureButton.setOnClickListener(this);
        }
        cancelDialog.show();
    }

    private void cancelOrder() {
        // If SessionManager.checkLogin fails, nothing is sent and no loading indicator is shown.
        if (!SessionManager.checkLogin(context, 0)) {
            return;
        }
        showLoading();
        Map<String, String> params = new HashMap<String, String>();
        params.put("customer_Id", String.valueOf(SessionManager.getUser().getCustomerId()));
        // The order id is taken from bill.getServiceCount(), and cancel_reason is always sent as
        // 1.
        params.put("order_id", String.valueOf(bill.getServiceCount()));
        params.put("cancel_reason", "1");
        HttpApi.client.post("http://www.server.example/order/order!appCancelOrder.action", params,
                new BillCancelCallback(this),
                new BillDetailFailureCallback(this));
    }

    protected void initViews() {
        backButton = (ImageButton) findViewById(R.id.ib_left);
        backButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv_bill_detail);
        headerView = LayoutInflater.from(context).inflate(
                R.layout.bill_detail_head, null);
        statusView = (TextView) headerView.findViewById(R.id.tv_bill_status);
        numberView = (TextView) headerView.findViewById(R.id.tv_bill_number);
        dateView = (TextView) headerView.findViewById(R.id.tv_bill_date);
        priceView = (TextView) headerView.findViewById(R.id.tv_bill_price);

        operatorLayout = (LinearLayout) findViewById(R.id.ll_bill_detail_operator);

        cancelButton = (Button) findViewById(R.id.bt_bill_cancel);
        payButton = (Button) findViewById(R.id.bt_bill_pay);
        cancelButton.setOnClickListener(this);
        payButton.setOnClickListener(this);

        // The header is added before any adapter is set, which older ListView versions require.
        listView.addHeaderView(headerView);
    }

    protected void initData() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.bill_detail);

        if (getIntent() != null) {
            bill = (Lawyer) getIntent().getSerializableExtra("bill");
        }

        // A missing bill leaves nothing to show, so the screen shows a toast and backs out.
        if (bill == null) {
            showToast(R.string.hint_invalid_bill);
            onBackPressed();
        } else {
            // The adapter is cleared and the buttons hidden first. A bill without services, or not
            // in status 0, then shows neither stale rows nor actions.
            listView.setAdapter(null);
            operatorLayout.setVisibility(View.GONE);
            // getLevel() is read as the status. 1 gets the paid icon; 0 gets the unpaid icon plus
            // the cancel and pay buttons; any other value gets the other-status icon.
            int status = bill.getLevel();
            if (status == 1) {
                statusView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_bill_paid, 0, 0, 0);
            } else if (status == 0) {
                statusView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_bill_non_paid, 0, 0, 0);
                operatorLayout.setVisibility(View.VISIBLE);
            } else {
                statusView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_bill_other_status, 0, 0, 0);
            }

            statusView.setText(bill.getSpecialty());

            numberView.setText(formatLabel("订单编号: ", bill.getQualification()));

            dateView.setText(formatLabel("下单时间: ", bill.getIntroduction()));

            // The amount from getAvatar() gets a yen prefix, e.g. 120 shows as 订单金额: ￥ 120.
            priceView.setText(formatLabel("订单金额: ", "￥ " + bill.getAvatar()));

            if (bill.getServices() != null) {
                // The adapter receives the order date, and setMode passes it the same status value
                // used above.
                BillDetailAdapter adapter = new BillDetailAdapter(bill.getServices(),
                        bill.getIntroduction(), context);
                adapter.setMode(status);
                listView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (v == cancelButton) {
            showCancelDialog();
        } else if (v == payButton) {
            context.startActivity(new Intent(context, OrderPay.class).putExtra(
                    "order", bill));
        } else if (v == dialogCancelButton) {
            if (cancelDialog != null) {
                cancelDialog.dismiss();
            }
        } else if (v == sureButton) {
            // The request is started before the dialog closes, and the dialog is dismissed whether
            // or not the login check let the request go out.
            cancelOrder();
            if (cancelDialog != null) {
                cancelDialog.dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_detail);
        initViews();
        initData();
    }

}
