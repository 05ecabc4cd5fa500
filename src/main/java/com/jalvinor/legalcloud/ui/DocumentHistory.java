/*
 * Lists the document versions passed in the "documents" extra, using a DocumentAdapter set up from
 * further extras that control which actions each row hides and which ids it uses.
 */
package com.jalvinor.legalcloud.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.adapter.DocumentAdapter;

import java.util.ArrayList;

public class DocumentHistory extends BaseActivity {

	private ImageButton backButton;
	private ListView listView;
	private ArrayList documents;
	private boolean isFinalVersion = false;

	private int fromSource = -1;
	private long lawyerLetterId = -1;
	private long templateId = -1;

	private boolean isFixServer = false;

	/**
	 * When the list is null or empty, leaves the list view without an adapter and returns false.
	 */
	private boolean setDocumentAdapter(ArrayList aList) {
		boolean stateFlag = true;
		if (aList != null && !aList.isEmpty()) {
			DocumentAdapter adapter = new DocumentAdapter(aList, context);
			adapter.setSubmitHidden(isFinalVersion);
			adapter.setFrom(fromSource);
			adapter.setUserTaskId(templateId);
			adapter.setFinishedHidden(isFixServer);
			// The service id is set only for source 1.
			if (fromSource == 1) {
				adapter.setServiceId(lawyerLetterId);
			}
			listView.setAdapter(adapter);
		}else{
			stateFlag = false;
		}
		return stateFlag;
	}

	protected void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_left);
		listView = (ListView) findViewById(R.id.lv_constract_doc);
	}

	protected void initView() {
		backButton.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.document_history);
		if(getIntent() != null){
			documents = (ArrayList) getIntent().getSerializableExtra("documents");
			// Submission is hidden by default when the extra is missing.
			isFinalVersion = getIntent().getBooleanExtra("is_finalver", true);
			templateId = getIntent().getLongExtra("utid",
					-1);
			fromSource = getIntent().getIntExtra("from", -1);
			lawyerLetterId = getIntent().getLongExtra(
					"lawyer_letter_id", -1);
			isFixServer = getIntent().getBooleanExtra("is_fix_server", false);
		}
		setDocumentAdapter(documents);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.constract_detail);
		initViews();
		initView();
	}
}
