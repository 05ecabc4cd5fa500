/*
 * Signs a user in either with account and password or through Weibo authorization, and can
 * register the device for push afterwards. doLogin checks both fields, shows loading and posts the
 * credentials. bindThirdPartyAccount posts the third-party type and open id to check whether the
 * account is bound, and passes the id, nickname and type on to its response handler. Activity
 * results are forwarded to the Weibo helper so its authorization can finish.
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
import com.jalvinor.legalcloud.http.HttpApi;
import com.jalvinor.legalcloud.json.DeviceInfoUtil;
import com.jalvinor.legalcloud.share.QqShare;
import com.jalvinor.legalcloud.share.WeiboShare;

import java.util.HashMap;

public class Login extends BaseActivity {
    private EditText loginNameEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private ImageButton backButton;
    private Button registerButton;
    private Button forgetPasswordButton;
    private ImageButton sinaButton;
    private QqShare shareHelper;
    WeiboShare thirdPartyLogin;

    /**
     * The type goes out as its decimal string and accountId as the open id; nickName is not sent,
     * only handed to the response handler.
     */
    final void bindThirdPartyAccount(int thirdType, String accountId, String nickName) {
        showLoading(false);
        HashMap params = new HashMap();
        params.put("tp_type", String.valueOf(thirdType));
        params.put("t_openId", accountId);
        HttpApi.HttpClient.request("http://www.service.example//customer/customer!valdtBindCusByApp.action", params,
                new ThirdPartyLoginResponseHandler(this, accountId, nickName, thirdType),
                new LoginFailureFallbackCallback(this));
    }

    /**
     * The account is checked before the password, so with both fields empty only the account toast
     * appears.
     */
    private void doLogin() {
        String number = loginNameEdit.getText().toString();
        if (TextUtils.isEmpty(number)) {
            showToast(R.string.hint_null_login_number);
            return;
        }
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.hint_null_login_password);
            return;
        }
        showLoading(false);
        HashMap params = new HashMap();
        params.put("account", number);
        params.put("pw", password);
        HttpApi.HttpClient.request("https://www.service.example/customer/login!wapAPPLogin.action", params,
                new LoginResponseHandler(this),
                new LoginFailureCallback(this));
    }

    /**
     * Does nothing unless checkLogin(context, 2) passes and push is bound. Entries 2 and 3 of the
     * push info are sent as the user and channel ids, so the array must hold at least four
     * entries.
     */
    final void registerPushDevice() {
        if (!SessionManager.checkLogin(context, 2)) {
            return;
        }
        if (!DeviceInfoUtil.isPushBound(context)) {
            return;
        }

        String[] deviceInfos = DeviceInfoUtil.getPushInfo(context);
        HashMap params = new HashMap();
        params.put("userId", deviceInfos[2]);
        params.put("channelId", deviceInfos[3]);
        params.put("deviceType", "3");
        params.put("customer_id", String.valueOf(SessionManager.getUser().getCustomerId()));
        HttpApi.HttpClient.request("http://www.service.example//push/push!addDevice.action", params,
                new PushRegisterResponseHandler(this), new PushRegisterFailureCallback(this));
    }

    protected void initViews() {
        backButton = (ImageButton) findViewById(R.id.ib_left);
        loginNameEdit = (EditText) findViewById(R.id.et_login_name);
        passwordEdit = (EditText) findViewById(R.id.et_login_password);
        loginButton = (Button) findViewById(R.id.bt_sure);
        registerButton = (Button) findViewById(R.id.bt_right);
        forgetPasswordButton = (Button) findViewById(R.id.bt_forget_password);
        sinaButton = (ImageButton) findViewById(R.id.ib_sina);
    }

    protected void setupViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.login);
        backButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        forgetPasswordButton.setOnClickListener(this);
        sinaButton.setOnClickListener(this);
        registerButton.setText(R.string.quick_register);
        registerButton.setVisibility(View.VISIBLE);
        shareHelper = new QqShare();
        thirdPartyLogin = new WeiboShare(context);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded before super so the Weibo authorization flow can complete.
        if (thirdPartyLogin != null) {
            thirdPartyLogin.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (v == loginButton) {
            doLogin();
        } else if (v == registerButton) {
            startActivity(new Intent(this, Register.class));
        } else if (v == forgetPasswordButton) {
            startActivity(new Intent(context, ForgetPassword01.class));
        } else if (v == sinaButton) {
            // The listener is given this activity and receives the authorization outcome.
            thirdPartyLogin.authorize(this, new LoginWeiboAuthListener(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        initViews();
        setupViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
