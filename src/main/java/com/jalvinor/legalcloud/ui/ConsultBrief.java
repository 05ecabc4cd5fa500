/*
 * Shows the signed-in user's consultations in a list that pages by cursor. setupList attaches
 * refresh, load-more and item-click listeners, each given this activity, and then starts a
 * refresh. loadConsults posts the query with the last loaded consult as its cursor. Results and
 * failures go to two separate callbacks that also receive this activity.
 */
package com.jalvinor.legalcloud.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.adapter.BriefAdapter;
import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.http.HttpApi;
import com.jalvinor.legalcloud.model.Product;
import com.jalvinor.legalcloud.views.ExpandListView;

import java.util.ArrayList;
import java.util.HashMap;

public class ConsultBrief extends BaseActivity
{
    // 返回
    private ImageButton backButton;
    
    // 咨询列表
    ExpandListView consultList;
    
    // 咨询数组
    ArrayList<Product> consults;
    
    // 咨询列表适配器
    BriefAdapter adapter;
    
    // 获取最后一个咨询Id
    private String lastConsultId()
    {
        // The cursor sent as next_id is the id of the last loaded consult, which Product keeps as
        // its end time; an empty string is sent when nothing is loaded yet.
        if(consults != null && !consults.isEmpty())
        {
            // The list is cast to Product items, and its last element supplies the cursor for the
            // next page.
            Product consult = (Product) consults.get(consults.size() - 1);
            return String.valueOf(consult.getEndTime());
        }
        return "";
    }

    // 加载咨询列表
    final void loadConsults()
    {
        
        // Nothing is requested unless checkLogin passes.
        if(SessionManager.checkLogin(context))
        {
            // Sends the cursor, the user's customer id and a fixed is_client value, all as
            // strings.
            HashMap params = new HashMap();
            params.put("next_id", lastConsultId());
            params.put("customerId", String.valueOf(SessionManager.getUser().getCustomerId()));
            params.put("is_client", "2");
            HttpApi.HttpClient.post("https://www.lawservice.example/consult/consult!consultList.action", params, new ConsultBriefListCallback(this), new ConsultBriefLoadFailCallback(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consult_brief);
        // initViews must run first because setupList uses consultList.
        initViews();
        setupList();
    }  

    protected void initViews()
    {
        backButton = (ImageButton) findViewById(R.id.ib_left);
        consultList = (ExpandListView) findViewById(R.id.lv_consult_brief);

        backButton.setOnClickListener(this);
    }

    protected void setupList()
    {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.consult_brief);
        consultList.setOnRefreshListener(new ConsultBriefRefreshListener(this));
        consultList.setOnMoreListener(new ConsultBriefLoadMoreListener(this));
        consultList.setOnItemClickListener(new ConsultBriefItemClickListener(this));
        // The list starts with no adapter, and startRefresh runs only after all three listeners
        // are attached.
        consultList.setAdapter(null);
        consultList.startRefresh();
    }

    @Override
    public void onClick(View view)
    {
        if(view == backButton)
        {
            onBackPressed();
        }
    }
}
