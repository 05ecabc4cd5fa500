/*
 * Shows one lawyer letter, identified by the "utid" extra, as a list of documents below a header
 * with the title, the review time and a progress view. initViews inflates the header and attaches
 * it to the list. setupViews reads the id and then either backs out or requests the details. The
 * reply goes to a handler that is given this activity.
 */
package com.jalvinor.legalcloud.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.adapter.DocumentAdapter;
import com.jalvinor.legalcloud.http.HttpApi;
import com.jalvinor.legalcloud.views.ProcessView;

import java.util.ArrayList;
import java.util.HashMap;

public class LawyerLetterDetail extends BaseActivity {
    private long letterId = -1;
    TextView titleView;
    TextView examinedTimeView;
    ListView docListView;
    private ImageButton backButton;
    ProcessView processView;

    /**
     * Installs a DocumentAdapter only for a non-empty list and returns whether it did; null or
     * empty input leaves the list untouched and returns false.
     */
    boolean setDownloadItems(ArrayList values) {
        boolean populated = false;
        if (values != null && !values.isEmpty()) {
            docListView.setAdapter(new DocumentAdapter(values, context));
            populated = true;
        }
        return populated;
    }

    private void loadLetterDetail() {
        HashMap params = new HashMap();
        params.put("utid", String.valueOf(letterId));
        // No failure callback is passed here.
        HttpApi.HttpClient.request("http://www.service.example//lsh/lsh_list!applshdetail.action", params,
                new LawyerLetterDetailResponseHandler(this), null);
    }

    protected void initViews() {
        View header = LayoutInflater.from(context).inflate(R.layout.constract_detail_head, null);
        backButton = (ImageButton) findViewById(R.id.ib_left);
        processView = (ProcessView) header.findViewById(R.id.processView);
        examinedTimeView = (TextView) header.findViewById(R.id.tv_constract_examined_time);
        titleView = (TextView) header.findViewById(R.id.tv_constract_title);
        titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lawyer_letter__left, 0, 0, 0);
        docListView = (ListView) findViewById(R.id.lv_constract_doc);
        // The header is added before any adapter is set, because setDownloadItems is the only
        // place that sets one.
        docListView.addHeaderView(header);
    }

    protected void setupViews() {
        backButton.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.constract_detail);
        if (getIntent() != null) {
            // Defaults to -1 when the extra is missing.
            letterId = getIntent().getLongExtra("utid", -1);
        }
        // A negative id shows a toast and leaves the screen; otherwise the list is hidden while
        // the detail request runs.
        if (letterId < 0) {
            showToast(R.string.invalid_doc_serve_id);
            onBackPressed();
        } else {
            docListView.setVisibility(View.GONE);
            loadLetterDetail();
        }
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
        setContentView(R.layout.constract_detail);
        initViews();
        setupViews();
    }
}
