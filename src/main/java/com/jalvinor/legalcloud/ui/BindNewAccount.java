/*
 * Binds a third-party login to a new account created from a phone number. The user first requests
 * a code for the phone; VerifyCodeHelper tracks that phone together with the get-code button and
 * the phone field. The user then submits phone and code. Once the helper verifies them, the phone,
 * nickname, type and openId are posted for registration, and the BindNewAccountLogin callbacks
 * handle the reply. initData reads the extras and creates the helper, and bindExistedButton
 * carries an ExistingAccountSpan link.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.http.HttpApi;
import com.jalvinor.legalcloud.json.DeviceInfoUtil;
import com.jalvinor.legalcloud.model.VerifyCodeHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定新的账号
 */
public class BindNewAccount extends BaseActivity {
    private EditText phoneEdit;
    private EditText codeEdit;
    Button getCodeButton;
    private Button operatorButton, bindExistedButton;

    /**
     * Created in initData. Its getPhone value is what both the code request and the final bind
     * send.
     */
    VerifyCodeHelper verifyCodeHelper;

    private ImageButton backButton;
    
    
    String openId = null;
    int thirdType = -1;
    private String nickName;
    /**
     * Unlike the existing-account screen, this also disables the get-code button.
     */
    void setInputEnabled(boolean in) {
        phoneEdit.setEnabled(in);
        codeEdit.setEnabled(in);
        getCodeButton.setEnabled(in);
        operatorButton.setEnabled(in);
    }

    private void requestVerifyCode() {
        // The raw text goes to the helper, and the request is sent only when isPhoneInvalid
        // returns false.
        String phone = phoneEdit.getText().toString();
        verifyCodeHelper.setPhone(phone);
        if (!verifyCodeHelper.isPhoneInvalid()) {
            setInputEnabled(false);
            Map<String, String> params = new HashMap<String, String>();
            params.put("login_phone", verifyCodeHelper.getPhone());
            // The code request is sent with type bind, while the final submit uses type register.
            params.put("type","bind");
            params.put("t_openId", openId);
            HttpApi.client.post("http://www.server.example/customer/customer!getAppValCode.action", params, new BindNewAccountSendCodeCallback(this), new BindNewAccountSendCodeErrorCallback(this));
        }
    }

    private void bindNewAccount() {
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        // verify() receives both the current phone and the code. When it returns false, nothing is
        // sent and the inputs stay enabled.
        if (verifyCodeHelper.verify(phone, code)) {
            showLoading();
            setInputEnabled(false);
            Map<String, String> params = new HashMap<String, String>();
            params.put("login_phone", verifyCodeHelper.getPhone());
            params.put("type", "register");
            // The nickname from the nick_name extra becomes customer_name, and it is null if that
            // extra was absent.
            params.put("customer_name", nickName);
            params.put("tp_type", String.valueOf(thirdType));
            params.put("t_openId", openId);
            HttpApi.client.post("http://www.server.example/customer/customer!appBindCus.action", params, new BindNewAccountLoginCallback(this), new BindNewAccountLoginErrorCallback(this));
        }
    }

    /**
     * 注册设备
     */
    final void registerPushDevice() {
        // Nothing is sent unless a user is logged in and a push binding has been stored.
        if (!SessionManager.checkLogin(context, 2)) {
            return;
        }

        if (!DeviceInfoUtil.isPushBound(context)) {
            return;
        }

        // Entries 2 and 3 of the stored push info are used, so the array must hold at least four
        // entries.
        String[] deviceinfos = DeviceInfoUtil.getPushInfo(context);
        Map<String, String> params = new HashMap<String, String>();
        // userId
        params.put("userId", deviceinfos[2]);
        // channelId
        params.put("channelId", deviceinfos[3]);
        params.put("deviceType", "3");
        params.put("customer_id", String.valueOf(SessionManager.getUser().getCustomerId()));
        HttpApi.client.post("http://www.server.example//push/push!addDevice.action", params, new BindNewAccountNoopCallback(this), new BindNewAccountNoopErrorCallback(this));
    }

    protected void initViews() {
        backButton = (ImageButton) findViewById(R.id.ib_left);
        operatorButton = (Button) findViewById(R.id.bt_operator);
        phoneEdit = (EditText) findViewById(R.id.et_phone_number);
        codeEdit = (EditText) findViewById(R.id.et_verify_code);
        getCodeButton = (Button) findViewById(R.id.bt_get_verify_code);
        bindExistedButton = (Button) findViewById(R.id.bt_bind_existed_account);
    }

    protected void initData() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getString(R.string.new_account_bind));
        backButton.setOnClickListener(this);
        operatorButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        
        if (getIntent() != null) {
            thirdType = getIntent().getIntExtra("third_type", -1);
            openId = getIntent().getStringExtra("key");
            nickName =getIntent().getStringExtra("nick_name");
        }
        
        // Missing type or openId makes the screen show a toast and back out before the helper
        // below is created.
        if (thirdType != -1 && !TextUtils.isEmpty(openId)) {
            
        }  else {
            showToast(R.string.hint_invalid_third_login);
            onBackPressed();
        }
        
        String lb = getString(R.string.hint_existed_account_bind);
        String pre = getString(R.string.hint_account_bind_pre);
        SpannableString s = new SpannableString(new StringBuilder(pre).append(lb).toString());
        s.setSpan(new ExistingAccountSpan(this), pre.length(), new StringBuilder(pre)
                .append(lb).toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        bindExistedButton.setText(s);
        bindExistedButton.setMovementMethod(LinkMovementMethod.getInstance());
        // The hint for the text watcher comes from the application's resources rather than the
        // activity's.
        String hint = MyApp.getInstance().getResources().getString(R.string.reg_phone);
        phoneEdit.addTextChangedListener(new BindNewAccountTextWatcher(this, hint));
        verifyCodeHelper = new VerifyCodeHelper("verify_code_bind_newaccount", getCodeButton, phoneEdit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onBackPressed() {
        // initData can call onBackPressed before the helper exists, when the extras are missing,
        // hence the null check.
        if (verifyCodeHelper != null) {
            verifyCodeHelper.release();
        }
        super.onBackPressed();
    }
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (v == operatorButton) {
            bindNewAccount();
        } else if (v == getCodeButton) {
            requestVerifyCode();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_new_account);
        initViews();
        initData();
    }

}
