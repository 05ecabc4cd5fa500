/*
 * Second level of the category filter, listing subcategories under the pid passed in by
 * GoodsScreenGrade01. requestCategories posts that pid together with typeFlag 2. Its callback,
 * error handler, refresh listener and item-click listener each receive this activity, and they
 * share its package-visible listView, adapter, tvSelected and categories fields.
 */
package com.jalvinor.legalcloud.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.adapter.GoodsCategoryAdapter;
import com.jalvinor.legalcloud.http.HttpApi.HttpClient;
import com.jalvinor.legalcloud.views.ExpandListView;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodsScreenGrade02 extends BaseActivity {

    private ImageButton btnBack;
    private TextView tvTitle;
    ExpandListView listView;
    GoodsCategoryAdapter adapter;
    TextView tvSelected;
    ArrayList categories = null;
    /**
     * Parent category id from the pid extra; 0 means it is missing.
     */
    private int pid = 0;

    final void requestCategories() {
        HashMap map = new HashMap();
        map.put("pid", String.valueOf(pid));
        map.put("typeFlag", "2");
        HttpClient.post("http://www.service.example/product/wapgoods!appCategoryList.action", map,
                new GoodsGradeCallback(this), new GoodsGradeErrorHandler(this));
    }

    @Override
    protected void initViews() {
        btnBack = (ImageButton) findViewById(R.id.ib_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        listView = (ExpandListView) findViewById(R.id.lv_screen02);
        tvSelected = (TextView) findViewById(R.id.tv_hint_selected);
        btnBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            pid = getIntent().getIntExtra("pid", 0);
        }
        // Without a positive pid there is nothing to list, so the screen closes.
        if (pid <= 0) {
            onBackPressed();
        } else {
            // pid 1 and pid 2 each pick their own label; any other positive pid shows the common
            // label.
            tvSelected.setText("已选择:     "
                    + (pid == 1 ? getString(R.string.screen01_company) : pid == 2 ? getString(R.string.screen01_personal)
                            : getString(R.string.screen01_common)));
            tvTitle.setText(R.string.screen_serve_filed);
            listView.setOnRefreshListener(new GoodsGradeRefreshListener(this));
            listView.setOnItemClickListener(new GoodsGradeItemClickListener(this));
            // The list starts with no adapter. startRefresh then triggers the list's refresh,
            // which is handled by the listener set above.
            listView.setAdapter(null);
            listView.startRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnBack) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_screen02);
        initViews();
        initData();
    }

}
