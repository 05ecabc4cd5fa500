/*
 * Previews one document in a WebView and lets the user download it or have it emailed. initData
 * takes the Appointment and the "from" check type from the intent and closes the screen if either
 * is missing. It then configures the WebView, parses document.getPhone() as a query string into
 * params, and calls checkFileInfo. checkFileInfo and sendEmail each copy params and add their own
 * fields, so the shared map stays unchanged across requests. The operator bar and the email panel
 * take turns being visible, and Back first closes the email panel.
 */
package com.jalvinor.legalcloud.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.core.QueryParser;
import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.download.DownLoadService;
import com.jalvinor.legalcloud.http.HttpApi;
import com.jalvinor.legalcloud.json.PreferenceHelper;
import com.jalvinor.legalcloud.model.Appointment;

import java.util.HashMap;

public class ExamineDocument extends BaseActivity {

	LinearLayout sendToMailLayout;
	LinearLayout operatorLayout;
	WebView webView;

	private Button inputMailButton;
	private Button downloadButton;

	private EditText emailEdit;
	private Button sendEmailButton;

	private ImageButton backButton;

	private Appointment document;

	private int docCheckType = -1;

	private void downloadDocument() {
		Intent downLoadIntent = new Intent(context, DownLoadService.class);
		// The download URL is the site root plus document.getPhone(), the same string initData
		// parses into params; the file name comes from getPlace().
		downLoadIntent.putExtra("download_url", "http://www.docsite.example/"+document.getPhone());
		downLoadIntent.putExtra("file_name", document.getPlace());
		downLoadIntent.putExtra("file_length", 0);
		downLoadIntent.putExtra("file_type", 2);
		startService(downLoadIntent);
	}

	/**
	 * Filled in initData and null before that, so checkFileInfo and sendEmail must run after
	 * initData.
	 */
	private HashMap params;

	private void checkFileInfo() {
		if (SessionManager.checkLogin(context)) {
			showLoading();
			// Copying keeps the per-request fields out of the shared params.
			HashMap<String, String> mParams = new HashMap<String, String>(params);
			mParams.put("customerId", String.valueOf(SessionManager.getUser().getCustomerId()));
			mParams.put("doc_check_type", String.valueOf(docCheckType));
			HttpApi.HttpClient.request("http://www.docsite.example/lsh/lsh_down!checkDocFileInfo.action", mParams, new ExamineHtmlCallback(this), new ExamineHtmlErrorHandler(this));
		}
	}

	private void sendEmail() {
		String email = emailEdit.getText().toString();
		// An empty address gets a toast. Otherwise the whole string must match the reg_email
		// pattern, since String.matches tests the entire input. Only then is the request sent, and
		// the callback receives the address.
		if (TextUtils.isEmpty(email)) {
			showToast(R.string.hint_null_email);
		}else if(!email.matches(MyApp.getInstance().getResources().getString(R.string.reg_email))){
			Toast.makeText(MyApp.getInstance().getApplicationContext(), R.string.invalid_email, Toast.LENGTH_LONG).show();
		} else {
			showLoading();
			HashMap<String, String> mParams = new HashMap<String, String>(params);
			mParams.put("mailurl", email);
			mParams.put("doc_check_type", String.valueOf(docCheckType));
			HttpApi.HttpClient.request("http://www.docsite.example/lymall/lsh/lsh_down!sendEmailDoc.action", mParams, new ExamineSendEmailCallback(this, email), new ExamineErrorHandler(this));
		}
	}

	protected void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_left);
		webView = (WebView) findViewById(R.id.wv_doc);
		inputMailButton = (Button) findViewById(R.id.bt_input_mail);
		downloadButton = (Button) findViewById(R.id.bt_doc_download);
		emailEdit = (EditText) findViewById(R.id.et_email);
		sendEmailButton = (Button) findViewById(R.id.bt_doc_send_email);
		operatorLayout = (LinearLayout) findViewById(R.id.ll_operator);
		sendToMailLayout = (LinearLayout) findViewById(R.id.ll_doc_send_to_mail);
	}

	protected void initData() {
		if (getIntent() == null) {
			showToast(R.string.hint_invalid_document);
			onBackPressed();
		} else {
			document = (Appointment) getIntent().getSerializableExtra("document");
			docCheckType = getIntent().getIntExtra("from", -1);
			// A docCheckType of -1 means the intent had no "from" extra.
			if (document == null || docCheckType == -1) {
				showToast(R.string.hint_invalid_document);
				onBackPressed();
			} else {
				backButton.setOnClickListener(this);
				inputMailButton.setOnClickListener(this);
				downloadButton.setOnClickListener(this);
				sendEmailButton.setOnClickListener(this);

				// The panel starts hidden so the operator bar shows first.
				sendToMailLayout.setVisibility(View.GONE);
				
				// 从preference中读取用户常用邮箱
				String mEmail = new PreferenceHelper(context).getString(SessionManager.getUser().getCustomerId()+"_usual_email", null);
				if (!TextUtils.isEmpty(mEmail)) {
					emailEdit.setText(mEmail);
					emailEdit.setSelectAllOnFocus(true);
				}

				// Parsed before checkFileInfo below, which copies this map.
				params = QueryParser.parseQuery(document.getPhone());

				((TextView) findViewById(R.id.tv_title)).setText(R.string.examine_document);

				WebSettings webSettings = webView.getSettings();
				webSettings.setJavaScriptEnabled(true);
				webView.requestFocusFromTouch();
				webView.setBackgroundColor(getResources().getColor(R.color.transparent));

				webSettings.setUseWideViewPort(true);
				webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
				webSettings.setBuiltInZoomControls(true);
				webSettings.setSupportZoom(true);
				webSettings.setLoadWithOverviewMode(true);
				webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

				webView.setWebViewClient(new DocumentWebViewClient(this));
				webView.setWebChromeClient(new ExamineWebChromeClient(this));
				webView.setDownloadListener(new DocumentDownloadListener(this));
				// Runs last, once params and the WebView clients are in place.
				checkFileInfo();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// With the email panel open, Back restores the operator bar instead of leaving the screen.
		if(sendToMailLayout.getVisibility() == View.VISIBLE){
			sendToMailLayout.setVisibility(View.GONE);
			operatorLayout.setVisibility(View.VISIBLE);
		}else{
			super.onBackPressed();
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v == backButton) {
			// Calls finish directly, so the screen closes even when the email panel is open.
			finish();
		} else if (v == inputMailButton) {
			sendToMailLayout.setVisibility(View.VISIBLE);
			operatorLayout.setVisibility(View.GONE);
		} else if (v == downloadButton) {
			downloadDocument();
		} else if (v == sendEmailButton) {
			sendEmail();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.examine_document);
		initViews();
		initData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing and resuming the WebView follows the activity's lifecycle.
		webView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}
}
