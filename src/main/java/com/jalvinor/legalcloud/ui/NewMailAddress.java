/*
 * Collects a postal address for the record identified by the "lshId" extra and submits it to the
 * server. Tapping the main-address text starts SelectAddress with request code 502.
 * onActivityResult stores the returned province, city and optional area and shows them joined by
 * two spaces. Save checks every field in screen order and stops at the first empty one with its
 * own toast. It then posts all fields with the customer id, and the reply goes to
 * MailAddressResponse or MailAddressErrorCallback.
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

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.http.HttpApi;
import com.jalvinor.legalcloud.model.Region;
import com.jalvinor.legalcloud.views.ExpandListView;

import java.util.HashMap;

public class NewMailAddress extends BaseActivity{
	private ImageButton backButton;
	private ExpandListView mailAddressList;
	private EditText detailAddressEdit,postCodeEdit,addresseeEdit,contactPhoneEdit;
	private Button saveButton;
	private TextView mainAddressText;
	/**
	 * These are set only from the region picker's result. area may stay null, and then city takes
	 * its place in the request.
	 */
	private Region province,city,area;
	/**
	 * -1 marks that no id was passed. initData overwrites it from the intent using the same
	 * default, so a missing extra is sent as "-1".
	 */
	private long lshId=-1;
	
	/**
	 * Login is checked before any field, so a logged-out user sees no validation toasts. What
	 * happens instead is left to checkLogin.
	 */
	private void saveAddress(){
		if (!SessionManager.checkLogin(context)) {
			return;
		}
		// Both the shown text and the region objects must be present, because the request below
		// dereferences province and city.
		if (TextUtils.isEmpty(mainAddressText.getText().toString())||province==null||city==null) {
			showToast(R.string.hint_null_main_address);
			return;
		}
		String detailAddress=detailAddressEdit.getText().toString();
		if (TextUtils.isEmpty(detailAddress)) {
			showToast(R.string.hint_null_detail_address);
			return;
		}
		String postCode=postCodeEdit.getText().toString();
		if (TextUtils.isEmpty(postCode)) {
			showToast(R.string.hint_inavlid_post_code);
			return;
		}
		String addressee=addresseeEdit.getText().toString();
		if (TextUtils.isEmpty(addressee)) {
			showToast(R.string.hint_null_addressee);
			return;
		}
		String contactPhone=contactPhoneEdit.getText().toString();
		if (TextUtils.isEmpty(contactPhone)) {
			showToast(R.string.hint_null_phone);
			return;
		}
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("customer_id", String.valueOf(SessionManager.getUser().getCustomerId()));
		params.put("is_client", "2");
		params.put("lsh_id",String.valueOf(lshId));
		params.put("post", "self");
		// The most specific region chosen is sent: the area id if one was picked, otherwise the
		// city id.
		params.put("city_id", area!=null?String.valueOf(area.getId()):String.valueOf(city.getId()));
		// The value always has three dash-separated parts. With province "A", city "B" and no area
		// it becomes "A-B-", with an empty last part.
		params.put("area", new StringBuilder().append(province.getName()).append("-").append(city.getName()).append("-").append(area!=null?area.getName():"").toString());
		params.put("address", detailAddress);
		params.put("addressee", addressee);
		params.put("postcode", postCode);
		params.put("post_cellphone", contactPhone);
		params.put("issavepost", "1");
		HttpApi.HttpClient.request("http://www.service.example//lymall/lsh/lshusing!savepost.action", params, new MailAddressResponse(this), new MailAddressErrorCallback(this));
	}
	
	@Override
	protected void initViews() {
		backButton=(ImageButton) findViewById(R.id.ib_left);
		mailAddressList=(ExpandListView) findViewById(R.id.lv_mail_address);
		mainAddressText=(TextView) findViewById(R.id.tv_main_address);
		detailAddressEdit=(EditText) findViewById(R.id.et_detail_address);
		postCodeEdit=(EditText) findViewById(R.id.et_post_code);
		addresseeEdit=(EditText) findViewById(R.id.et_addressee);
		contactPhoneEdit=(EditText) findViewById(R.id.et_contact_phone);
		saveButton=(Button) findViewById(R.id.bt_save_address);
		backButton.setOnClickListener(this);
		mainAddressText.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}
	@Override
	protected void initData() {
		((TextView)findViewById(R.id.tv_title)).setText(R.string.new_mail_address);
		lshId=getIntent().getLongExtra("lshId", -1);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 502 matches the request code used when opening SelectAddress in onClick. Any other
		// result is passed to the superclass without touching the fields.
		if (requestCode==502&&resultCode==RESULT_OK&&data!=null) {
			province=(Region) data.getSerializableExtra("province");
			city=(Region) data.getSerializableExtra("city");
			area=(Region) data.getSerializableExtra("area");
			StringBuilder sb=new StringBuilder();
			if (province!=null) {
				sb.append(province.getName());
				// The nested checks build only a prefix of the hierarchy, so a missing city also
				// drops any area from the shown text.
				if (city!=null) {
					sb.append("  "+city.getName());
					if (area!=null) {
						sb.append("  "+area.getName());
					}
				}
			}
			mainAddressText.setText(sb.toString());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onClick(View v) {
		if (v==backButton) {
			onBackPressed();
		}else if (mainAddressText==v) {
			startActivityForResult(new Intent(context, SelectAddress.class), 502);
		}else if (saveButton==v) {
			saveAddress();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_mail_address);
		initViews();
		initData();
	}

	
}
