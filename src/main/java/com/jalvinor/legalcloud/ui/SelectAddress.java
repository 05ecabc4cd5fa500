/*
 * Walks the user through province, then city, then district lists in a single ExpandListView.
 * level records which list is showing, and each step keeps its selected Region. loadRegions picks
 * the endpoint for a level and sends the id of the previous step's selection; responses reach
 * AddressListResponseCallback along with that level. Back moves up one level, restoring the cached
 * list and clearing deeper selections, and leaves the screen only from level 0. Confirm returns
 * whatever chain of selections exists.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.adapter.AddressListAdapter;
import com.jalvinor.legalcloud.http.HttpApi;
import com.jalvinor.legalcloud.model.Region;
import com.jalvinor.legalcloud.views.ExpandListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选取省份-城市-区县（省-市-区三级联动）
 */
public class SelectAddress extends BaseActivity {
	ExpandListView addressList;// 地址列表
	private ImageButton backButton;
	private Button confirmButton;
	AddressListAdapter addressAdapter;// 地址适配器
	ArrayList provinces, cities, areas;// 省份、城市、区县列表
	Region selectedProvince, selectedCity, selectedArea;// 已选择的省份、城市、区县
	int level = 0;// addressList的层级，0为省份，1为城市，2为区县
	TextView titleView, selectedHintView;
	/**
	 * initData overwrites this from the step extra and keeps 3 when the extra is absent.
	 */
	int totalSteps = 3;

	/*
	 * 加载地址
	 */
	final void loadRegions(int level) {
		HashMap<String, String> params = new HashMap<String, String>();
		String apiUrl = null;
		// Level 1 reads selectedProvince and level 2 reads selectedCity, so that selection must
		// already be set. For any level outside 0 to 2, apiUrl stays null and is passed on as is.
		if (level == 0) {// 加载省份
			apiUrl = "http://www.lawapp.example/common/common!getProvinceByApp.action";
		} else if (level == 1) {// 加载城市
			apiUrl = "http://www.lawapp.example/common/common!getCityByApp.action";
			params.put("province_id",String.valueOf(selectedProvince.getId()));
		} else if (level == 2) {// 加载区县
			params.put("city_id", String.valueOf(selectedCity.getId()));
			apiUrl = "http://www.lawapp.example/common/common!getAreaByApp.action";
		}
		// The requested level travels with the response callback.
		HttpApi.HttpClient.request(apiUrl, params, new AddressListResponseCallback(this, level), new AddressListErrorCallback(this));
	}

	/**
	 * Extras are nested: city is added only alongside a province, and area only alongside a city.
	 * For example, with only a province chosen the intent carries just province. RESULT_OK is sent
	 * even when nothing has been selected.
	 */
	final void returnResult(){
		Intent intent = new Intent();
		if(selectedProvince!=null){
			intent.putExtra("province", selectedProvince);
			if(selectedCity!=null){
				intent.putExtra("city", selectedCity);
				if(selectedArea!=null){
					intent.putExtra("area", selectedArea);
				}
			}
		}
		setResult(RESULT_OK, intent);
		finish();
	}
	
	protected void initViews() {		
		backButton = (ImageButton) findViewById(R.id.ib_left);
		confirmButton = (Button)findViewById(R.id.bt_right);
		titleView = (TextView)findViewById(R.id.tv_title);
		addressList = (ExpandListView) findViewById(R.id.lv_select_address);
		selectedHintView = (TextView)findViewById(R.id.tv_hint_selected);
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	protected void initData() {
		if(getIntent()!=null){
			totalSteps = getIntent().getIntExtra("step", 3);
		}
		selectedHintView.setVisibility(View.GONE);
		titleView.setText(R.string.select_province);
		confirmButton.setText(R.string.sure_mail_address);
		addressList.setOnRefreshListener(new AddressRetryCallback(this));
		addressList.setOnItemClickListener(new AddressItemClickListener(this));
		// The list starts empty, and startRefresh begins loading with AddressRetryCallback as the
		// refresh listener.
		addressList.setAdapter(null);
		addressList.startRefresh();
	}

	@Override
	public void onBackPressed() {
		// Going back reuses the cached provinces list instead of reloading it, and clears the
		// province choice and its hint.
		if (level == 1) {// 返回省份列表
			addressAdapter = new AddressListAdapter(provinces, context);
			addressList.setAdapter(addressAdapter);
			selectedProvince = null;
			level = 0;
			selectedHintView.setText("");
			selectedHintView.setVisibility(View.GONE);
			titleView.setText(R.string.select_province);
		} else if (level == 2) {// 返回城市列表
			// Going back from districts rebuilds the view from the cached cities. The province
			// stays selected and is named in the hint, while city and area are cleared.
			addressAdapter = new AddressListAdapter(cities, context);
			addressList.setAdapter(addressAdapter);
			level = 1;
			titleView.setText(R.string.select_city);
			selectedHintView.setText("已选择:"+selectedProvince.getName());
			selectedHintView.setVisibility(View.VISIBLE);
			selectedArea = null;
			selectedCity=null;
		} else {
			// Only level 0 actually leaves the screen.
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			onBackPressed();
		} else if (v == confirmButton) {
			returnResult();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_address);
		initViews();
		initData();
	}

}
