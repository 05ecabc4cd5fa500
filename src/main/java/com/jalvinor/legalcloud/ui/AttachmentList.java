/*
 * Lists the attachment names passed in the attachments string-array extra. The screen closes
 * itself when that extra is missing, and the back button also closes it.
 */
package com.jalvinor.legalcloud.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.adapter.AttachmentAdapter;

public class AttachmentList extends BaseActivity {
    private ImageButton backButton;
    private ListView listView;

    private String[] attachments;

    protected void initViews() {
        backButton = (ImageButton) findViewById(R.id.ib_left);
        listView = (ListView) findViewById(R.id.lv_attachment);

    }

    protected void initData() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.attachment_list);
        backButton.setOnClickListener(this);

        if (getIntent() != null) {
            attachments = getIntent().getStringArrayExtra("attachments");
        }


        // Without the extra there is nothing to list, so the screen backs out. An empty array
        // still gets an adapter and shows an empty list.
        if (attachments == null) {
            onBackPressed();
        } else {
            listView.setAdapter(new AttachmentAdapter(attachments, context));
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
        // The layout must be set before initViews, and initViews must run before initData, which
        // relies on backButton and listView.
        setContentView(R.layout.attachment_list);
        initViews();
        initData();
    }

}
