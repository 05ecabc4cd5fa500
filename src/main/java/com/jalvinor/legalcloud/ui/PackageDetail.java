/*
 * Shows one service package. initData takes the id from the "package" or "package_id" extra,
 * stores it in ageLimit, preselects the matching age-limit button or hides the group, and then
 * loads. loadPackage hides the content, shows loading and sends the id as packId to
 * PackageDetailResponse and PackageDetailErrorCallback. fillPackage fills the header, countdown
 * and item list from a Cart. setAgeLimit reloads with another id.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.adapter.PackageBillAdapter;
import com.jalvinor.legalcloud.http.HttpApi;
import com.jalvinor.legalcloud.image.ImageLoader;
import com.jalvinor.legalcloud.model.Cart;
import com.jalvinor.legalcloud.model.ServiceCard;
import com.jalvinor.legalcloud.model.ServicePackage;

import java.util.HashMap;

/**
 * 套餐详情: opened with the extra "package" (a ServicePackage) or "package_id". The age limit is
 * the id of the package shown; the age-limit choice (1, 3 or 5 years) loads that variant.
 */
public class PackageDetail extends BaseActivity {

	View contentView;
	View bottomLayout;
	/**
	 * Holds the package id of the variant shown, not a number of years; loadPackage sends it as
	 * packId.
	 */
	int ageLimit;

	private ImageButton backButton;
	private ImageView packageImage;
	private TextView nameText;
	private TextView priceText;
	private TextView validityText;
	private TextView timeText;
	private RadioGroup ageLimitGroup;
	private ListView goodsList;
	private Button buyButton;

	/**
	 * Header of the last loaded cart; while it is null the buy button does nothing.
	 */
	private ServiceCard pack;
	/**
	 * At most one countdown runs: fillPackage cancels the old one and onDestroy cancels the last
	 * one.
	 */
	private RemainingTimeTimer timer;

	/**
	 * 加载套餐详情
	 */
	private void loadPackage() {
		// Hidden so the previous variant's content is not shown while the new one loads.
		contentView.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		showLoading();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("packId", String.valueOf(ageLimit));
		HttpApi.HttpClient.request("http://www.service.example/product/wappack!appPackDetail.action", params,
				new PackageDetailResponse(this), new PackageDetailErrorCallback(this));
	}

	final void setAgeLimit(int limit) {
		// Choosing the variant already shown sends no request.
		if (limit != ageLimit) {
			ageLimit = limit;
			loadPackage();
		}
	}

	final void fillPackage(Cart cart) {
		pack = cart.getHeader();
		// A cart without a header skips the header and countdown but still refreshes the item list
		// below.
		if (pack != null) {
			ImageLoader.getInstance().display(pack.getImageUrl(), packageImage, false);
			nameText.setText(pack.getName());
			priceText.setText("￥" + pack.getPrice());
			validityText.setText(pack.formatActivationDate());
			// Cancelled first so that a reload never leaves two timers writing to timeText.
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			// Example: an expiry 90,000 ms ahead gives a 90 s countdown that ticks every 1000 ms;
			// an expiry already passed hides the time.
			long remaining = pack.getExpireTime() - System.currentTimeMillis();
			if (remaining > 0) {
				timeText.setVisibility(View.VISIBLE);
				timer = new RemainingTimeTimer(this, remaining, 1000, timeText);
				timer.start();
			} else {
				timeText.setVisibility(View.GONE);
			}
		}
		goodsList.setAdapter(new PackageBillAdapter(cart.getItems(), context));
	}

	protected void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_left);
		contentView = findViewById(R.id.ll_package_content);
		bottomLayout = findViewById(R.id.ll_package_bottom);
		packageImage = (ImageView) findViewById(R.id.iv_package_pic);
		nameText = (TextView) findViewById(R.id.tv_package_name);
		priceText = (TextView) findViewById(R.id.tv_package_price);
		validityText = (TextView) findViewById(R.id.tv_package_validity);
		timeText = (TextView) findViewById(R.id.tv_package_time);
		ageLimitGroup = (RadioGroup) findViewById(R.id.rg_age_limit);
		goodsList = (ListView) findViewById(R.id.lv_package_goods);
		buyButton = (Button) findViewById(R.id.bt_package_buy);
		backButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);
	}

	protected void initData() {
		ServicePackage servicePackage = (ServicePackage) getIntent().getSerializableExtra("package");
		// The serialized package takes priority over the plain id; with neither, the id reads as
		// 0.
		long packId = servicePackage != null ? servicePackage.getPackageId() : getIntent().getLongExtra("package_id", 0);
		if (packId <= 0) {
			onBackPressed();
			return;
		}
		ageLimit = (int) packId;
		// Only the card packages come in 1, 3 and 5 year variants.
		if (ageLimit == 109 || ageLimit == 110) {
			ageLimitGroup.check(R.id.rb_age_limit_one);
		} else if (ageLimit == 112 || ageLimit == 114) {
			ageLimitGroup.check(R.id.rb_age_limit_three);
		} else if (ageLimit == 113 || ageLimit == 115) {
			ageLimitGroup.check(R.id.rb_age_limit_five);
		} else {
			ageLimitGroup.setVisibility(View.GONE);
		}
		// Attached after the preselection above, so that check does not reach the listener.
		ageLimitGroup.setOnCheckedChangeListener(new AgeLimitCheckListener(this));
		loadPackage();
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			onBackPressed();
		} else if (v == buyButton && pack != null) {
			Intent intent = new Intent(context, Order.class);
			intent.putExtra("product_type", 2);
			// Order receives the loaded header itself as the product, with product_type 2.
			intent.putExtra("product", pack);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.package_detail);
		initViews();
		initData();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so it does not keep ticking after the screen is destroyed.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

}
