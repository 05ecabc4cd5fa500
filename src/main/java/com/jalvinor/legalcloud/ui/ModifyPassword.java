/*
 * Changes the logged-in user's password. The old, new and confirmation fields are trimmed and
 * checked in order, and the first problem found is shown as a toast. Only when all pass are the
 * inputs locked and the old and new passwords posted to the customer-update action, with success
 * and error callbacks.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.http.HttpApi.HttpClient;

import java.util.HashMap;

/**
 * 功能：修改密码
 */
public class ModifyPassword extends BaseActivity {
    private ImageButton backButton;
    private Button submitButton;
    /**
     * 旧密码输入框
     */
    private EditText oldPasswordInput;
    /**
     * 新密码输入框
     */
    private EditText newPasswordInput;
    /**
     * 确认密码输入框
     */
    private EditText confirmPasswordInput;

    /**
     * 设置控件enable
     *
     * @param enabled
     */
    void setInputsEnabled(boolean enabled) {
        // Enables or disables all three fields and the submit button together. It is called with
        // false just before the request is sent.
        oldPasswordInput.setEnabled(enabled);
        newPasswordInput.setEnabled(enabled);
        confirmPasswordInput.setEnabled(enabled);
        submitButton.setEnabled(enabled);
    }

    /**
     * 功能:提交修改
     */
    private void submitPassword() {
        // Checks run in a fixed order: old non-empty, new non-empty, confirmation non-empty, then
        // confirmation equal to new. Only the first failure is reported.
        if (SessionManager.checkLogin(context)) {
            String oldPassword = oldPasswordInput.getText().toString().trim();
            if (TextUtils.isEmpty(oldPassword)) {
                showToast(R.string.hint_null_pre_password);
            } else {
                String newPassword = newPasswordInput.getText().toString().trim();
                if (TextUtils.isEmpty(newPassword)) {
                    showToast(R.string.hint_null_new_password);
                } else {
                    String confirmPassword = confirmPasswordInput.getText().toString().trim();
                    if (TextUtils.isEmpty(confirmPassword)) {
                        showToast(R.string.hint_null_re_new_password);
                    } else {
                        // 检测两次输入的密码是否一致
                        if (!confirmPassword.equals(newPassword)) {
                            showToast(R.string.hint_differ_password);
                        } else {
                            setInputsEnabled(false);
                            showLoading();

                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("customer_id", String.valueOf((SessionManager.getUser().getCustomerId())));
                            map.put("type", "password");
                            // The old password goes under "pw" and the new one under
                            // "newPassword". The confirmation is only checked locally and is not
                            // sent.
                            map.put("pw", oldPassword);
                            map.put("newPassword", newPassword);
                            String url = "https://www.appserver.example/customer/customer!appUpdateCustomer.action";
                            HttpClient.request(url, map,
                                    new PasswordModifyResponse(this), new PasswordModifyErrorCallback(this));
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化控件
     */
    protected void initViews() {

        backButton = (ImageButton) findViewById(R.id.ib_left);
        submitButton = (Button) findViewById(R.id.bt_sure);
        oldPasswordInput = (EditText) findViewById(R.id.et_pre_password);
        newPasswordInput = (EditText) findViewById(R.id.et_password);
        confirmPasswordInput = (EditText) findViewById(R.id.et_re_password);

    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.modify_password);
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (v == submitButton) {
            submitPassword();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_password);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
