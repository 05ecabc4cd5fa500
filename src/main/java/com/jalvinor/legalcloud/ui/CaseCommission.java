/*
 * Lets a logged-in user submit a case commission made up of a description, a region picked in
 * SelectAddress, a contact name, and a phone number confirmed with a verification code. onCreate
 * inflates the layout, initViews binds the widgets, and setupViews wires the listeners, builds the
 * step list and creates the VerifyCodeHelper that requestVerifyCode, submitCommission and
 * onBackPressed rely on. The chosen province and city come back through onActivityResult and are
 * held in fields until submission. A menu popup offers calling and sharing, and every network
 * reply goes to a callback object given this activity.
 */
package com.jalvinor.legalcloud.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.image.ImageLoader;
import com.jalvinor.legalcloud.http.HttpApi;
import com.jalvinor.legalcloud.model.NoticeInfo;
import com.jalvinor.legalcloud.model.Region;
import com.jalvinor.legalcloud.model.VerifyCodeHelper;
import com.jalvinor.legalcloud.views.ProcessView;
import com.jalvinor.legalcloud.views.ShareDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class CaseCommission extends BaseActivity {
	
	private ImageButton backButton;
	private ImageButton moreButton;
	
	private EditText describeInput;
	private EditText contactInput;
	private EditText phoneInput;
	private EditText verifyCodeInput;
	
	Button verifyCodeButton;
	Button finishButton;
	
	private TextView addressView;
	
	/**
	 * Both stay null until an address result arrives. submitCommission refuses to send while
	 * either is null, even if the address text is non-empty.
	 */
	private Region provinceRegion;
	private Region cityRegion;
	
	boolean productsLoaded = false;
	
	VerifyCodeHelper verifyCodeHelper;
	
	private ProcessView processView;
	
	private PopupWindow menuPopup;
	private Button callButton;
	private Button shareButton;
	
	private ShareDialog shareDialog;
	
	/**
	 * Appends one step with the given type and text. setupViews gives the first step type 1 and
	 * every later step type 0.
	 */
	private void addProcess(ArrayList<NoticeInfo> processes, int type, String text){
		NoticeInfo process = new NoticeInfo();
		process.setText(text);
		process.setType(type);
		processes.add(process);
	}
	
	/**
	 * Builds the popup lazily on the first call and shows it below moreButton, shifted 22 pixels
	 * up. Later calls toggle it, dismissing it when it is showing and showing it again otherwise.
	 * callButton and shareButton stay null until that first call, so onClick cannot match them
	 * before then.
	 */
	@SuppressLint("InflateParams")
	private void showMenu(){
		if (menuPopup == null) {
			menuPopup = new PopupWindow(null, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			View menuView = LayoutInflater.from(context).inflate(R.layout.pop_case_commission_menu, null);
			menuPopup.setContentView(menuView);
			menuPopup.setTouchable(true);
			menuPopup.setOutsideTouchable(true);
			menuPopup.setFocusable(true);
			
			callButton = (Button) menuView.findViewById(R.id.bt_phone_case_commission);
			shareButton = (Button) menuView.findViewById(R.id.bt_share_case_commission);
			
			shareButton.setOnClickListener(this);
			callButton.setOnClickListener(this);
			
			menuPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_pop_blue));
			menuPopup.showAsDropDown(moreButton, 0, -22);
		} else {
			if (menuPopup.isShowing()) {
				menuPopup.dismiss();
			} else {
				menuPopup.showAsDropDown(moreButton, 0, -22);
			}
		}
	}
	
	/**
	 * The phone text goes to verifyCodeHelper first. Only when the helper does not report it
	 * invalid is the button disabled and a code requested for the phone the helper holds.
	 */
	private void requestVerifyCode(){
		verifyCodeHelper.setPhone(phoneInput.getText().toString());
		if (!verifyCodeHelper.isPhoneInvalid()) {
			verifyCodeButton.setEnabled(false);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("partyMobile", verifyCodeHelper.getPhone());
			HttpApi.client.post("http://www.service.example//myCaseSource!getAppValCode.action", params, new CaseCommissionSendCodeCallback(this), new CaseCommissionSendCodeErrorCallback(this));
		}
	}
	
	/**
	 * Checks run in a fixed order, and the first failure shows its toast and returns: a non-empty
	 * description of at most 1000 characters, address text plus both regions, a contact name of 2
	 * to 20 characters, then the helper's verify on the phone and code. For example, a
	 * one-character contact fails with hint_exceed_contact, while a two-character one passes.
	 */
	private void submitCommission(){
		if (SessionManager.checkLogin(context)) {
			String description = describeInput.getText().toString();
			if (TextUtils.isEmpty(description)) {
				showToast(R.string.hint_null_describe);
				return;
			}
			if (description.length() > 1000) {
				showToast(R.string.hint_exceed_describe);
				return;
			}
			String address = addressView.getText().toString();
			if (TextUtils.isEmpty(address) || provinceRegion == null || cityRegion == null) {
				showToast(R.string.hint_null_address_commission);
				return;
			}
			String contactString = contactInput.getText().toString();
			if (TextUtils.isEmpty(contactString)) {
				showToast(R.string.hint_null_contact_commission);
				return;
			}
			if (contactString.length() > 20 || contactString.length() < 2) {
				showToast(R.string.hint_exceed_contact);
				return;
			}
			String phoneString = phoneInput.getText().toString();
			String verifyCodeString = verifyCodeInput.getText().toString();
			if (verifyCodeHelper.verify(phoneString, verifyCodeString)) {
				// The request is sent only when verify passes. finishButton is disabled first so a
				// second tap cannot submit twice.
				finishButton.setEnabled(false);
				showLoading();
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("appCustomerId", String.valueOf(SessionManager.getUser().getCustomerId()));
				params.put("caseInfoSourceId", "7"); //此参数的值是固定
				params.put("partyName", contactString);
				params.put("partyMobile", phoneString);
				params.put("provinceId", String.valueOf(provinceRegion.getId()));
				params.put("provinceIdText", provinceRegion.getName());
				params.put("cityId", String.valueOf(cityRegion.getId()));
				params.put("cityIdText", cityRegion.getName());
				params.put("exigenceLevel", String.valueOf(1));
				params.put("summary", description);
				HttpApi.client.post("http://www.service.example//myCaseSource!wapAppCreatOnlineCommission.action", params, new CaseCommissionSubmitCallback(this), new CaseCommissionSubmitErrorCallback(this));
			}
		}
	}
	
	/**
	 * Called from onResume while productsLoaded is false. No request is sent when
	 * checkLogin(context, 2) returns false.
	 */
	private void loadProducts(){
		if (SessionManager.checkLogin(context, 2)) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("appCustomerId", String.valueOf(SessionManager.getUser().getCustomerId()));
			HttpApi.client.post("http://www.service.example//casesourcemng/myCaseSource!getUserProductByAppCustomerId.action", params, new CaseCommissionSalePriceCallback(this), new CaseCommissionSalePriceErrorCallback(this));		
		}
	}
	
	/**
	 * Must run after setContentView, because every lookup is against the inflated layout, and
	 * before setupViews, which uses these fields.
	 */
	protected void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_left);
		moreButton = (ImageButton) findViewById(R.id.ib_right);
		processView = (ProcessView) findViewById(R.id.processView);
		describeInput = (EditText) findViewById(R.id.et_detail_describe);
		contactInput = (EditText) findViewById(R.id.et_contact);
		phoneInput = (EditText) findViewById(R.id.et_phone_number);
		verifyCodeInput = (EditText) findViewById(R.id.et_verify_code);
		verifyCodeButton = (Button) findViewById(R.id.bt_get_verify_code);
		finishButton = (Button) findViewById(R.id.bt_finished);
		addressView = (TextView) findViewById(R.id.tv_address);
	}

	protected void setupViews() {
		moreButton.setVisibility(View.VISIBLE);
		moreButton.setImageResource(R.drawable.ic_more);
		
		moreButton.setOnClickListener(this);
		
		addressView.setOnClickListener(this);
		verifyCodeButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		TextView titleTextView = (TextView) findViewById(R.id.tv_title);
		titleTextView.setText(R.string.case_commission);
		
		ArrayList<NoticeInfo> processes = new ArrayList<NoticeInfo>();
		addProcess(processes, 1, getString(R.string.ccp01));
		addProcess(processes, 0, getString(R.string.ccp02));
		addProcess(processes, 0, getString(R.string.ccp03));
		addProcess(processes, 0, getString(R.string.ccp04));
		addProcess(processes, 0, getString(R.string.ccp05));
		
		processView.setProcesses(processes);
		
		String regString = MyApp.getInstance().getResources().getString(R.string.reg_phone);
		phoneInput.addTextChangedListener(new CaseCommissionTextWatcher(this, regString));
		
		// Created after the button and phone field are bound, since the helper is given both.
		verifyCodeHelper = new VerifyCodeHelper("verify_code_case_commission", verifyCodeButton, phoneInput);
		
		String hintString = getResources().getString(R.string.hint_case_commission);
		SpannableString spannableHintString = new SpannableString(hintString);
		// Applies a 15 dip text size across the whole hint, from index 0 to its length.
		spannableHintString.setSpan(new AbsoluteSizeSpan(15, true), 0, hintString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		describeInput.setHint(spannableHintString);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is forwarded to the share dialog first, whatever its request code, so
		// replies to flows started from the dialog reach it.
		if (shareDialog != null) {
			shareDialog.dispatchActivityResult(requestCode, resultCode, data);
		}
		// 503: 地址选择结果
		if (requestCode == 503 && resultCode == RESULT_OK) {
			if (data != null) {
				// Both fields are replaced even when an extra is missing, so a result without a
				// city clears an earlier choice and submission then asks for the address again.
				provinceRegion = (Region) data.getSerializableExtra("province");
				cityRegion = (Region) data.getSerializableExtra("city");
				Region areaRegion = (Region) data.getSerializableExtra("area");
				// Names are joined with two spaces, and each level is added only when its parent
				// exists. Province "A" with city "B" and no area gives "A  B", and a missing city
				// drops the area as well.
				StringBuilder addressStringBuilder = new StringBuilder();
				if (provinceRegion != null) {
					addressStringBuilder.append(provinceRegion.getName());
					if (cityRegion != null) {
						addressStringBuilder.append("  " + cityRegion.getName());
						if (areaRegion != null) {
							addressStringBuilder.append("  " + areaRegion.getName());
						}
					}
				}
				addressView.setText(addressStringBuilder.toString());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
		// The null check covers a back press that comes before setupViews has created the helper.
		if (verifyCodeHelper != null) {
			verifyCodeHelper.release();
		}
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		if (v == backButton) {
			onBackPressed();
		} else if (v == verifyCodeButton) {
			// 请求验证码
			requestVerifyCode();
		} else if (v == finishButton) {
			// 提交委托
			submitCommission();
		} else if (v == addressView) {
			// 选择地址
			startActivityForResult(new Intent(this, SelectAddress.class).putExtra("step", 2), 503);
		} else if (v == moreButton) {
			// 弹出菜单
			showMenu();
		} else if (v == callButton) {
			// 拨打电话
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000")));
			if (menuPopup != null) {
				menuPopup.dismiss();
			}
		} else if (v == shareButton) {
			// The dialog is built once and reused. Each tap sets fresh extras holding the title,
			// content, link and a file path for the share image, resolved from the drawable
			// resource.
			if (shareDialog == null) {
				shareDialog = new ShareDialog(context);
			}
			int imageRes = R.drawable.ic_share_case_commission;
			String imageFileName = ImageLoader.getInstance().resourceToPath(imageRes, context);
			Bundle bundle = new Bundle();
			bundle.putString("title", "【法务通】案件委托服务");
			bundle.putString("content", "法务通将根据案情为您推荐专业律师服务。");
			bundle.putString("weburl", "http://www.service.example/wap/entrust-con.html");
			bundle.putString("imagefilename", imageFileName);
			shareDialog.setExtras(bundle);
			shareDialog.show();
			
			if (menuPopup != null) {
				menuPopup.dismiss();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.case_commission);
		initViews();
		setupViews();
	}

	@Override
	protected void onResume() {
		if (!productsLoaded) {
			loadProducts();
		}
		super.onResume();
	}
	
}
