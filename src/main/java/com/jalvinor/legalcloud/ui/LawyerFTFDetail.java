/*
 * A read-only detail screen for one face-to-face lawyer appointment. initData takes a WorkOrder
 * from the lawyer_ftf_bean extra and writes one getter's value into each labelled row. Without
 * that extra, a long toast is shown and the screen closes. Tapping the firm row opens Map with two
 * numeric values from the same WorkOrder as latitude and longitude, so lawyerFtfBean must be set
 * before any click reaches onClick.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.model.WorkOrder;

public class LawyerFTFDetail extends BaseActivity {

    private ImageButton btnBack;

    private TextView tvStatus;
    private TextView tvArriveTime;
    private TextView tvName;
    private TextView tvFirm;
    private TextView tvTime;
    private TextView tvPhone;
    private TextView tvDescribe;
    private TextView tvOrderNumber;
    private TextView tvOrderTime;
    /**
     * The appointment being shown. It is set once in initData and read again by onClick when the
     * firm row is tapped.
     */
    private WorkOrder lawyerFtfBean;

    @Override
    protected void initViews() {
        btnBack = (ImageButton) findViewById(R.id.ib_left);
        tvStatus = (TextView) findViewById(R.id.tv_detail_status);
        tvArriveTime = (TextView) findViewById(R.id.tv_detail_to_frim_time);
        tvName = (TextView) findViewById(R.id.tv_detail_name);
        tvFirm = (TextView) findViewById(R.id.tv_detail_frim);
        tvTime = (TextView) findViewById(R.id.tv_detail_time);
        tvPhone = (TextView) findViewById(R.id.tv_detail_phone);
        tvDescribe = (TextView) findViewById(R.id.tv_detail_describe);
        tvOrderNumber = (TextView) findViewById(R.id.tv_detail_order_number);
        tvOrderTime = (TextView) findViewById(R.id.tv_detail_order_time);
    }

    @Override
    protected void initData() {
        btnBack.setOnClickListener(this);
        // The firm row is made clickable so it can open the map.
        tvFirm.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.lawyer_ftf_detail);
        if (getIntent() != null) {
            lawyerFtfBean = (WorkOrder) getIntent().getSerializableExtra("lawyer_ftf_bean");
        }
        // A missing extra leaves nothing to display, so the user is told and the screen closes at
        // once.
        if (lawyerFtfBean == null) {
            showToast(R.string.invalid_lawyer_ftf_detail_id, Toast.LENGTH_LONG);
            onBackPressed();
        } else {

            // Each row is a plain label followed by the value wrapped in an HTML font tag. The
            // status row uses the orange button color, and every other row uses text_grade03.
            tvStatus.setText(Html.fromHtml("预约状态: " + "<font color=" + getResources().getColor(R.color.btn_bg_orange) + ">"
                    + lawyerFtfBean.getStatusText() + "</font>"));
            tvArriveTime.setText(Html.fromHtml("实际到所时间: " + "<font color=" + getResources().getColor(R.color.text_grade03) + ">"
                    + lawyerFtfBean.getOfficeName() + "</font>"));
            tvName.setText(Html.fromHtml("预约人姓名: " + "<font color=" + getResources().getColor(R.color.text_grade03) + ">"
                    + lawyerFtfBean.getOfficeAddress() + "</font>"));
            tvFirm.setText(Html.fromHtml("预约律所: " + "<font color=" + getResources().getColor(R.color.text_grade03) + ">"
                    + lawyerFtfBean.getLawyerName() + "</font>"));
            tvTime.setText(Html.fromHtml("预约时间: " + "<font color=" + getResources().getColor(R.color.text_grade03) + ">"
                    + lawyerFtfBean.getTimeSlotLabel() + "</font>"));
            tvPhone.setText(Html.fromHtml("联系电话: " + "<font color=" + getResources().getColor(R.color.text_grade03) + ">"
                    + lawyerFtfBean.getFinishTime() + "</font>"));
            // The description row has no label, only the colored value.
            tvDescribe.setText(Html.fromHtml("<font color=" + getResources().getColor(R.color.text_grade03) + ">"
                    + lawyerFtfBean.getServiceNote() + "</font>"));
            tvOrderNumber.setText(Html.fromHtml("预约编号: " + "<font color=" + getResources().getColor(R.color.text_grade03) + ">"
                    + lawyerFtfBean.getWorkAddress() + "</font>"));
            tvOrderTime.setText(Html.fromHtml("下单日期: " + "<font color=" + getResources().getColor(R.color.text_grade03) + ">"
                    + lawyerFtfBean.getFeedback() + "</font>"));

        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnBack) {
            onBackPressed();
        } else if (v == tvFirm) {
            Intent intent = new Intent(LawyerFTFDetail.this, Map.class);
            // The values from getScore and getRating are passed as the latitude and longitude
            // extras.
            intent.putExtra("latitude", lawyerFtfBean.getScore());
            intent.putExtra("longitude", lawyerFtfBean.getRating());
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs before initData, which needs the view fields it assigns.
        setContentView(R.layout.lawyer_ftf_detail);
        initViews();
        initData();
    }
}
