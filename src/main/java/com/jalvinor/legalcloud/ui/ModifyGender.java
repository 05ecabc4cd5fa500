/*
 * Lets a logged-in user pick a gender with two radio buttons and submit it to the server. On open,
 * the current stored gender is preselected. A change in the group goes to GenderCheckedListener,
 * and submitGender posts the chosen value to the customer-update action with separate success and
 * failure callbacks.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.http.HttpApi.HttpClient;

import java.util.HashMap;

/**
 * 功能：修改性别
 */
public class ModifyGender extends BaseActivity {

    private ImageButton backButton;
    private RadioGroup genderGroup;

    /**
     * 功能：修改提交性别
     *
     * @param gender
     */
    final void submitGender(int gender) {
        // Nothing is sent unless checkLogin passes. The request carries the customer id, type
        // "gender" and the numeric gender, and the chosen value is also handed to the success
        // handler.
        if (SessionManager.checkLogin(context)) {
            showLoading();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("customer_id", String
                    .valueOf((SessionManager.getUser().getCustomerId())));
            map.put("type", "gender");
            map.put("gender", String.valueOf(gender));
            String url = "http://www.appserver.example/customer/customer!appUpdateCustomer.action";
            HttpClient.request(url, map, new GenderModifyResponseHandler(
                    this, gender), new GenderModifyFailureCallback(this));
        }
    }

    /**
     * 初始化控件
     */
    protected void initViews() {
        backButton = ((ImageButton) findViewById(R.id.ib_left));
        genderGroup = (RadioGroup) findViewById(R.id.rg_gender);
    }

    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.choose_gender);
        backButton.setOnClickListener(this);
        // The listener is attached before the preselection below. RadioGroup.check notifies it, so
        // opening the screen also delivers that initial change to the listener.
        genderGroup.setOnCheckedChangeListener(new GenderCheckedListener(this));
        // Only stored values 1 and 0 preselect a button: 1 checks man and 0 checks women. Any
        // other value leaves both buttons unchecked.
        if (1 == SessionManager.getUser().getGender()
                || SessionManager.getUser().getGender() == 0) {
            genderGroup
                    .check(SessionManager.getUser().getGender() == 1 ? R.id.rb_gender_man
                            : R.id.rb_gender_women);
        }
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
        setContentView(R.layout.modify_gender);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
