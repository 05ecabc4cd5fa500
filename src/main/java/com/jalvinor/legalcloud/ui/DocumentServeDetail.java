/*
 * Shows the detail of one document service as a list with a header (progress, title, examined
 * time, empty notice) and a footer (history link, finish button). The entry is either a contract
 * service (from == 2) or a lawyer letter (from == 1). onCreate runs initViews, which inflates and
 * attaches the header and footer, then initData, which reads utid, from and lawyer_letter_id from
 * the intent and starts the matching request. The request callbacks receive this activity.
 * loadDocuments turns a list of Appointment rows into the list adapter. The package-visible fields
 * document, finalVersion and fixServer decide what that list and the history screen show.
 */
package com.jalvinor.legalcloud.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.adapter.DocumentAdapter;
import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.http.HttpApi;
import com.jalvinor.legalcloud.model.Appointment;
import com.jalvinor.legalcloud.model.ServiceCategory;
import com.jalvinor.legalcloud.views.ProcessView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @说明：文书详情
 */
@SuppressLint("InflateParams")
public class DocumentServeDetail extends BaseActivity {

	private long utid = -1l;
	private int from = -1;
	private long lawyerLetterId = -1l;

	boolean finalVersion = false;
	boolean fixServer = true;

	ProcessView processView;
	TextView titleView;
	TextView examinedTimeView;
	private LinearLayout emptyLayout;
	ListView listView;

	private View headView;
	private View footView;

	private LinearLayout historyLayout; // 历史版本
	Button finishButton; // 购买服务完毕

	ServiceCategory document;

	private ImageButton backButton;

	/**
	 * Returns true only when the list is non-empty and an adapter was installed; on a null or
	 * empty list it clears the rows, shows the empty notice and returns false. For lawyer letters
	 * in final-version mode, only the first row whose getCount() is 1 is shown; for example,
	 * counts [0, 1, 1] show only index 1. For other sources with fixServer set, only the first row
	 * is shown. Both single-row modes hide submit and reveal the history footer.
	 */
	boolean loadDocuments(ArrayList<Appointment> list) {

		boolean haveData = false;

		if (list != null && !list.isEmpty()) {
			emptyLayout.setVisibility(View.GONE);

			DocumentAdapter adapter = null;

			if (from == 1) {
				int selectPosition = list.size();
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getCount() == 1) {
						selectPosition = i; // 第一条 getCount() == 1 的数据
						break;
					}
				}
				if (finalVersion) {
					Appointment serviceItem = list.get(selectPosition);
					ArrayList<Appointment> data = new ArrayList<Appointment>();
					data.add(serviceItem);
					adapter = new DocumentAdapter(data, context);
					adapter.setSubmitHidden(true);
					historyLayout.setVisibility(View.VISIBLE);
				} else {
					adapter = new DocumentAdapter(list, context);
				}
			} else {
				Appointment serviceItem = list.get(0);
				if (fixServer) {
					ArrayList<Appointment> data = new ArrayList<Appointment>();
					data.add(serviceItem);
					adapter = new DocumentAdapter(data, context);
					adapter.setSubmitHidden(true);
					historyLayout.setVisibility(View.VISIBLE);
				}else {
					adapter = new DocumentAdapter(list, context);
				}
			}
			// These settings apply to whichever adapter was chosen above: finished controls are
			// hidden whenever fixServer is true, and the service id is passed only for lawyer
			// letters.
			adapter.setFrom(from);
			adapter.setUserTaskId(utid);
			adapter.setFinishedHidden(fixServer);
			if (from == 1) {
				adapter.setServiceId(lawyerLetterId);
			}
			listView.setAdapter(adapter);

			haveData = true;

		} else {
			// Clearing the adapter drops rows from an earlier load; the empty notice lives in the
			// header view.
			listView.setAdapter(null);
			emptyLayout.setVisibility(View.VISIBLE);
		}

		return haveData;
	}

	/**
	 * 法律服务详情数据
	 */
	final void loadServiceList() {
		// When the login check fails, nothing is sent and no spinner is shown. Otherwise the list
		// stays hidden until a callback handles the response.
		if (SessionManager.checkLogin(context)) {
			showLoading();
			listView.setVisibility(View.GONE);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("customerId", String.valueOf(SessionManager.getUser().getCustomerId()));
			params.put("utid", String.valueOf(utid));
			params.put("isChild", String.valueOf(0));
			HttpApi.HttpClient.request("http://www.docsite.example/doc/service_list!appServerRecord.action", params,
					new DocumentServeDetailCallback(this), new ServeDetailFailHandler(this));
		}
	}

	/**
	 * 律师函详情数据
	 */
	final void loadLshDetail() {
		// Unlike loadServiceList, this request has no login check and sends only utid.
		showLoading();
		listView.setVisibility(View.GONE);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("utid", String.valueOf(utid));
		HttpApi.HttpClient.request("http://www.docsite.example//lsh/lsh_list!applshdetail.action", params,
				new ServeDetailLoadCallback(this), new ServeDetailNetErrorHandler(this));
	}

	/**
	 * 点击文书服务--完成服务
	 */
	private void finishService() {
		if (SessionManager.checkLogin(context)) {
			showLoading(false);
			// Disabled before the request so repeated taps cannot send it twice while it is in
			// flight.
			finishButton.setEnabled(false);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("customer_id", String.valueOf(SessionManager.getUser().getCustomerId()));
			params.put("is_client", "2");
			params.put("utid", String.valueOf(utid));
			HttpApi.HttpClient.request("http://www.docsite.example/lsh/lshusing!finishservice.action", params,
					new ServeDetailActionCallback(this), new ServeDetailEnableHandler(this));
		}
	}

	protected void initViews() {

		// Header and footer are inflated with no parent and then added to the list; the progress,
		// title, time and empty views belong to the header, so they are looked up through
		// headView, not the activity.
		headView = LayoutInflater.from(context).inflate(R.layout.constract_detail_head, null);
		backButton = (ImageButton) findViewById(R.id.ib_left);
		processView = (ProcessView) headView.findViewById(R.id.processView);
		titleView = (TextView) headView.findViewById(R.id.tv_constract_title);
		examinedTimeView = (TextView) headView.findViewById(R.id.tv_constract_examined_time);
		emptyLayout = (LinearLayout) headView.findViewById(R.id.ll_null_doclist);

		listView = (ListView) findViewById(R.id.lv_constract_doc);

		footView = LayoutInflater.from(context).inflate(R.layout.doc_history_foot, null);
		historyLayout = (LinearLayout) footView.findViewById(R.id.ll_history_version);
		// History link and finish button start hidden; loadDocuments reveals the history link in
		// its single-row modes.
		historyLayout.setVisibility(View.GONE);
		historyLayout.setOnClickListener(this);
		finishButton = (Button) footView.findViewById(R.id.bt_lsh_finished);
		finishButton.setOnClickListener(this);
		finishButton.setVisibility(View.GONE);

		emptyLayout.setVisibility(View.GONE);
		// 添加头部和底部
		listView.addHeaderView(headView);
		listView.addFooterView(footView);
	}

	protected void initData() {
		backButton.setOnClickListener(this);
		if (getIntent() != null) {
			// The -1 defaults mark extras that are absent.
			utid = getIntent().getLongExtra("utid", -1l);
			from = getIntent().getIntExtra("from", -1);
			lawyerLetterId = getIntent().getLongExtra("lawyer_letter_id", -1l);
		}

		// Both utid and from must be non-negative. A from value other than 1 or 2 passes this
		// check but starts no request and leaves the title unchanged.
		if (utid >= 0l && from >= 0) {
			if (from == 2) {
				((TextView) findViewById(R.id.tv_title)).setText(R.string.constract_detail);
				loadServiceList();
			} else if (from == 1) {
				((TextView) findViewById(R.id.tv_title)).setText(R.string.lawyer_letter_detail);
				titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lawyer_letter__left, 0, 0, 0);
				loadLshDetail();
			}
		} else {
			showToast(R.string.invalid_doc_serve_id);
			onBackPressed();
		}
	}

	/**
	 * Sends utid and customer id to finish a contract service. Unlike finishService, it does not
	 * check login and does not disable the finish button.
	 */
	public void finishContractService() {
		showLoading(false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("utid", String.valueOf(utid));
		params.put("customer_id", String.valueOf(SessionManager.getUser().getCustomerId()));
		HttpApi.HttpClient.request("http://www.docsite.example/doc/service_list!finishServiceApp.action", params,
				new ServeDetailRefreshCallback(this), new ServeDetailCancelHandler(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A reload happens only for request code 506 with RESULT_OK, and only for lawyer letters.
		switch (requestCode) {
		case 506:
			if (resultCode == RESULT_OK) {
				if (from == 1) {
					loadLshDetail();
				}
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			onBackPressed();
		} else if (v == finishButton) {
			finishService();
		} else if (v == historyLayout) {
			Intent intent = new Intent(context, DocumentHistory.class);
			// If document has not been loaded yet, DocumentHistory still starts but gets none of
			// these extras.
			if (document != null) {
				intent.putExtra("documents", document.getServices());
				intent.putExtra("is_finalver", finalVersion);
				intent.putExtra("from", from);
				intent.putExtra("utid", utid);
				intent.putExtra("is_fix_server", fixServer);
				if (from == 1) {
					intent.putExtra("lawyer_letter_id", lawyerLetterId);
				}
			}
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.constract_detail);

		initViews();
		initData();
	}

}
