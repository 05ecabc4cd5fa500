/*
 * Binds a third-party login, identified by the third_type and key extras, to an existing account.
 * The account and password are checked for emptiness, then posted with the type and openId;
 * BindAccountResponse and BindAccountFailureCallback handle the reply. The screen closes at once
 * when the extras are missing. registerPushDevice sends the stored push userId and channelId for
 * the logged-in customer. It does so only once a user is logged in and push is bound.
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

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定已有的账号
 */
public class BindExistedAccount extends BaseActivity {
    private EditText accountEdit;
    private EditText passwordEdit;
    private Button bindButton, newAccountButton;

    private ImageButton backButton;
    
    String openId=null;
    
    private String account =null;

    
    /**
     * -1 means no third-party type was passed; initData closes the screen in that case.
     */
    int thirdType = -1;
    private String nickName=null;
    
    /**
     * Disables the inputs while a bind request is in flight, so the same form cannot be submitted
     * twice. newAccountButton is left enabled.
     */
    void setInputEnabled(boolean in) {
        accountEdit.setEnabled(in);
        bindButton.setEnabled(in);
        passwordEdit.setEnabled(in);
    }

    private void bindAccount() {
        // The account is trimmed, but the password is sent exactly as typed, so leading or
        // trailing spaces in it count.
        String name = accountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.hint_null_login_number);
            return;
        }

        String psw = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(psw)) {
            showToast(R.string.hint_null_login_password);
            return;
        }
        showLoading();
        setInputEnabled(false);
        Map<String, String> params = new HashMap<String, String>();
        account = name;
        params.put("account", account);
        params.put("type", "bind");
        params.put("pw", psw);
        // tp_type and t_openId identify the third-party login being bound.
        params.put("tp_type", String.valueOf(thirdType));
        params.put("t_openId", openId);
        HttpApi.client.post("https://www.server.example/customer/customer!appBindCus.action", params, new BindAccountResponse(this), new BindAccountFailureCallback(this));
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

        // Entries 2 and 3 of the stored push info are sent as userId and channelId, so the array
        // must hold at least four entries.
        String[] deviceinfos = DeviceInfoUtil.getPushInfo(context);
        Map<String, String> params = new HashMap<String, String>();
        // userId
        params.put("userId", deviceinfos[2]);
        // channelId
        params.put("channelId", deviceinfos[3]);
        params.put("deviceType", "3");
        params.put("customer_id", String.valueOf(SessionManager.getUser().getCustomerId()));
        HttpApi.client.post("http://www.server.example//push/push!addDevice.action", params, new BindResponseCallback(this), new BindIgnoreErrorCallback(this));
    }

    protected void initViews() {
        backButton = (ImageButton) findViewById(R.id.ib_left);
        accountEdit = (EditText) findViewById(R.id.et_bind_name);
        passwordEdit = (EditText) findViewById(R.id.et_bind_password);
        bindButton = (Button) findViewById(R.id.bt_bind);
        newAccountButton = (Button) findViewById(R.id.bt_bind_new_account);

    }

    protected void initData() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.exsited_account_bind);
        backButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        if (getIntent() != null) {
            thirdType = getIntent().getIntExtra("third_type", -1);
            openId = getIntent().getStringExtra("key");
            nickName =getIntent().getStringExtra("nick_name");
        }
        // Both a type and a non-empty openId are required. Without them the screen shows a toast
        // and backs out, yet initData still goes on to set up the link text.
        if (thirdType != -1 && !TextUtils.isEmpty(openId)) {

        } else {
            showToast(R.string.hint_invalid_third_login);
            onBackPressed();
        }

        String lb = getString(R.string.hint_new_account_bind);
        String pre = getString(R.string.hint_account_bind_pre);
        // Only the text after the prefix, from pre.length() to the end, is clickable through
        // BindNewAccountSpan. A 5-character prefix with a 4-character link, for example, makes
        // indices 5 to 9 clickable.
        SpannableString s = new SpannableString(new StringBuilder(pre).append(lb).toString());
        s.setSpan(new BindNewAccountSpan(this), pre.length(), new StringBuilder(pre).append(lb).toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        newAccountButton.setText(s);
        // LinkMovementMethod is what routes touches on the text to the span.
        newAccountButton.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (v == bindButton) {
            bindAccount();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_existed_account);
        initViews();
        initData();
    }

}
