/*
 * First step of a two-level goods category filter, opened for a result. Choosing all returns at
 * once with a category whose timestamp is 0. Choosing company, personal or common opens
 * GoodsScreenGrade02 with pid 1, 2 or 3 under request code 507. A successful reply from that
 * screen is passed back unchanged, so the original caller receives the second-level choice
 * directly. Cancel closes the screen without setting a result.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.model.Notice;

public class GoodsScreenGrade01 extends BaseActivity {

    private Button btnRight;
    private Button btnAll;
    private Button btnCompany;
    private Button btnPersonal;
    private Button btnCommon;

    @Override
    protected void initViews() {
        // The back arrow is hidden, so the right button, relabelled as cancel, is the only exit
        // apart from making a choice.
        findViewById(R.id.ib_left).setVisibility(View.GONE);
        btnRight = (Button) findViewById(R.id.bt_right);
        btnAll = (Button) findViewById(R.id.bt_screen01_all);
        btnCompany = (Button) findViewById(R.id.bt_screen01_company);
        btnPersonal = (Button) findViewById(R.id.bt_screen01_personal);
        btnCommon = (Button) findViewById(R.id.bt_screen01_common);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.screen_serve_filed);
        btnRight.setOnClickListener(this);
        btnRight.setText(R.string.cancel);
        btnRight.setVisibility(View.VISIBLE);
        btnAll.setOnClickListener(this);
        btnCompany.setOnClickListener(this);
        btnPersonal.setOnClickListener(this);
        btnCommon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnRight) {
            onBackPressed();
        } else if (v == btnAll) {
            Notice category = new Notice();
            // A Notice with timestamp 0 is the value returned for the all choice, under the
            // goods_category key.
            category.setTimestamp(0L);
            setResult(RESULT_OK, (new Intent()).putExtra("goods_category", category));
            onBackPressed();
        } else if (v == btnCompany) {
            // Request code 507 marks the second-level screen so that onActivityResult can pick out
            // its reply.
            startActivityForResult(new Intent(context, GoodsScreenGrade02.class).putExtra("pid", 1),
                    507);
        } else if (v == btnPersonal) {
            startActivityForResult(new Intent(context, GoodsScreenGrade02.class).putExtra("pid", 2),
                    507);
        } else if (v == btnCommon) {
            startActivityForResult(new Intent(context, GoodsScreenGrade02.class).putExtra("pid", 3),
                    507);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_screen_grade01);
        initViews();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK reply from the second level is relayed. A cancel there leaves this screen
        // open for another choice.
        if (requestCode == 507 && resultCode == RESULT_OK) {
            setResult(resultCode, data);
            onBackPressed();
        }
    }

}
