/*
 * One screen serves three steps of phone management, chosen by the flag extra. With 0 the user
 * binds a new phone. With 1 the user proves ownership of the current phone with a code; the screen
 * then relaunches itself with flag 2 for result 508, where the new phone is entered and bound, and
 * a successful result closes the step-1 screen as well. VerifyCodeHelper holds the phone a code
 * was requested for and checks entered codes. Codes are requested from the server, and it is
 * released when the screen is left.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.http.HttpApi.HttpClient;
import com.jalvinor.legalcloud.model.VerifyCodeHelper;

import java.util.HashMap;

/**
 * 功能：修改绑定手机
 */
public class ModifyOrBindPhone extends BaseActivity {
    private ImageButton backButton;

    /**
     * 0绑定，1修改之前先验证，2验证成功后修改
     */
    int flag = -1;
    /**
     * 绑定手机按钮
     */
    private Button operatorButton;
    /**
     * 手机号码输入框
     */
    private EditText phoneInput;
    /**
     * 验证码输入框
     */
    private EditText verifyCodeInput;
    /**
     * 获取验证码
     */
    Button getVerifyCodeButton;
    /**
     * 验证码辅助类
     */
    VerifyCodeHelper verifyCodeHelper;

    /**
     * 设置控件enable
     *
     * @param enabled
     */
    void setInputsEnabled(boolean enabled) {
        // Locks or unlocks all inputs and both buttons together. The request paths lock them
        // before sending, so a second request cannot start while one is pending.
        phoneInput.setEnabled(enabled);
        verifyCodeInput.setEnabled(enabled);
        getVerifyCodeButton.setEnabled(enabled);
        operatorButton.setEnabled(enabled);
    }

    /**
     * 功能：绑定手机
     */
    private void bindPhone() {
        // The bind request is sent only after the helper accepts this phone and code pair. It goes
        // to the same customer-update action, with type "login_phone".
        if (SessionManager.checkLogin(context)) {
            // 绑定
            String phone = phoneInput.getText().toString();
            String verifyCode = verifyCodeInput.getText().toString();
            if (verifyCodeHelper.verify(phone, verifyCode)) {
                setInputsEnabled(false);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("customer_id", String.valueOf((SessionManager.getUser()
                        .getCustomerId())));
                map.put("type", "login_phone");
                map.put("login_phone", phone);
                String url = "http://www.appserver.example/customer/customer!appUpdateCustomer.action";
                HttpClient.request(url, map, new PhoneBindResponseHandler(
                        this), new PhoneSendFailCallback(this));

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 508 is the request code used when step 1 launches step 2. If step 2 finishes with
        // RESULT_OK, this verification screen closes too.
        if (requestCode == 508) {
            if (resultCode == RESULT_OK) {
                onBackPressed();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // verifyCodeHelper is created only on initData's logged-in path. onBackPressed can be
        // reached earlier, from initData itself, while it is still null.
        if (verifyCodeHelper != null) {
            verifyCodeHelper.release();
        }
        super.onBackPressed();
    }

    /**
     * 功能:获取验证码
     */
    private void requestVerifyCode() {
        String phone = phoneInput.getText().toString();

        // 获取验证码
        verifyCodeHelper.setPhone(phone);
        if (!verifyCodeHelper.isPhoneInvalid()) {
            // In step 1 a code may only be sent to the phone already on the account, unless none
            // is stored. Steps 0 and 2 accept any phone that the helper does not report as
            // invalid.
            if (flag != 1
                    || SessionManager.getUser().getLoginPhone() == null
                    || SessionManager.getUser().getLoginPhone().equals(phone)) {
                setInputsEnabled(false);
                HashMap<String, String> map = new HashMap<String, String>();
                // The phone is taken from the helper after setPhone, not from the raw field text.
                map.put("login_phone", verifyCodeHelper.getPhone());
                String url = "http://www.appserver.example/customer/customer!getAppValCode.action";
                HttpClient.request(url, map, new PhoneSendResponse(this),
                        new PhoneVerifyFailCallback(this));
            } else {
                showToast(R.string.hint_invalid_prephone);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (v == operatorButton) {
            // Steps 0 and 2 submit a binding. Step 1 only verifies the current phone and moves on
            // to step 2; it changes nothing on the server here.
            if (flag == 0 || flag == 2) {
                bindPhone();
            } else if (flag == 1) {
                // 验证
                if (SessionManager.checkLogin(context)) {
                    String phone = phoneInput.getText().toString();
                    String code = verifyCodeInput.getText().toString();

                    // The typed phone must equal the account's current phone (or none may be
                    // stored), and the code must pass the helper. Only then is step 2 opened.
                    if (SessionManager.getUser().getLoginPhone() == null
                            || SessionManager.getUser().getLoginPhone().equals(phone)) {
                        if (verifyCodeHelper.verify(phone, code)) {
                            Intent intent = new Intent(context,
                                    ModifyOrBindPhone.class);
                            intent.putExtra("flag", 2);
                            startActivityForResult(intent, 508);

                        }
                    } else {
                        showToast(R.string.hint_invalid_prephone);
                    }
                }

            }
        } else if (v == getVerifyCodeButton) {
            requestVerifyCode();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_or_bind_phone);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化控件
     */
    protected void initViews() {
        backButton = ((ImageButton) findViewById(R.id.ib_left));
        operatorButton = (Button) findViewById(R.id.bt_operator);
        phoneInput = ((EditText) findViewById(R.id.et_phone_number));
        verifyCodeInput = (EditText) findViewById(R.id.et_verify_code);
        getVerifyCodeButton = ((Button) findViewById(R.id.bt_get_verify_code));
    }

    @Override
    protected void initData() {
        TextView titleText = ((TextView) findViewById(R.id.tv_title));

        backButton.setOnClickListener(this);
        operatorButton.setOnClickListener(this);
        getVerifyCodeButton.setOnClickListener(this);

        if (getIntent() == null) {
            onBackPressed();
        } else {
            if (!SessionManager.checkLogin(context)) {
                onBackPressed();
            } else {
                // A missing flag arrives as -1 and falls to the final else, which closes the
                // screen.
                flag = getIntent().getIntExtra("flag", -1);
                if (flag == 0) {
                    // 绑定手机
                    titleText.setText(R.string.bind_phone);
                    phoneInput.setHint(R.string.hint_new_phone);
                } else if (flag == 1) {
                    // 修改手机号码之前的验证
                    titleText.setText(R.string.modify_phone);
                    phoneInput.setHint(R.string.hint_pre_phone);
                    operatorButton.setText(R.string.next_step);
                } else if (flag == 2) {
                    // 修改手机号码
                    titleText.setText(R.string.modify_phone);
                    phoneInput.setHint(R.string.hint_new_phone);
                } else {
                    // 返回
                    onBackPressed();
                }

                // The phone pattern from resources is given to PhoneRegexTextWatcher, which
                // watches the phone field as it is edited.
                String regex = MyApp.getInstance().getResources()
                        .getString(R.string.reg_phone);

                phoneInput.addTextChangedListener(new PhoneRegexTextWatcher(this, regex));
                // 验证码处理
                verifyCodeHelper = new VerifyCodeHelper(
                        "verify_code_modify_or_bind_phone",
                        getVerifyCodeButton, phoneInput);

            }
        }
    }
}
