/*
 * Edits the logged-in user's nickname. The field is prefilled with the current name, and the save
 * button is shown in the title bar. On save, the trimmed input must be non-empty, must differ from
 * the current name and must fully match the reg_nick_name pattern from resources. Only then is it
 * posted as a customer_name update, with the new name handed to the success handler.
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
import android.widget.Toast;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.http.HttpApi.HttpClient;

import java.util.HashMap;

/**
 * 功能：修改昵称
 */
public class ModifyNickName extends BaseActivity {
    private ImageButton backButton;
    private Button saveButton;
    EditText nickNameInput;

    /**
     * 功能：保存昵称
     */
    private void saveNickName() {
        if (SessionManager.checkLogin(context)) {
            // Trimming means input made only of spaces counts as empty. For example, "  Li  " is
            // submitted as "Li".
            String name = nickNameInput.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                showToast(R.string.hint_null_describe);
            } else {
                // 对昵称检测
                if (name.equals(SessionManager.getUser().getCustomerName())) {
                    showToast(R.string.hint_conflict_nick_name);
                } else if (!name.matches(MyApp.getInstance().getResources().getString(R.string.reg_nick_name))) {
                    Toast.makeText(MyApp.getInstance().getApplicationContext(),
                            R.string.hint_invalid_nickname, Toast.LENGTH_LONG)
                            .show();
                } else {
                    // The field is locked while the request is in flight, so the submitted name
                    // cannot be edited before the reply arrives.
                    nickNameInput.setEnabled(false);
                    showLoading();
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("customer_id", String.valueOf((SessionManager.getUser()
                            .getCustomerId())));
                    map.put("type", "customer_name");
                    map.put("customer_name", name);
                    String url = "http://www.appserver.example/customer/customer!appUpdateCustomer.action";
                    HttpClient.request(url, map,
                            new NickNameModifyResponseHandler(this, name),
                            new NickNameModifyFailureCallback(this));

                }
            }
        }
    }

    /**
     * 初始化控件
     */
    protected void initViews() {
        backButton = ((ImageButton) findViewById(R.id.ib_left));
        saveButton = (Button) findViewById(R.id.bt_right);
        nickNameInput = (EditText) findViewById(R.id.et_nick_name);
    }

    protected void initData() {
        ((TextView) findViewById(R.id.tv_title))
                .setText(R.string.modify_nick_name);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        saveButton.setVisibility(View.VISIBLE);
        saveButton.setText(R.string.save);

        nickNameInput.setText(SessionManager.getUser().getCustomerName());
        // With select-all on focus, the user's first keystroke replaces the prefilled name.
        nickNameInput.setSelectAllOnFocus(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (v == saveButton) {
            saveNickName();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_nick_name);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
