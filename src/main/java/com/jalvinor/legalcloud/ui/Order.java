/*
 * Confirms the purchase of one product and creates the order on the server. initData reads
 * "product_type" and the matching serialized product: type 1 is a ServiceDetail and type 2 a
 * ServiceCard, each giving an id, title and unit price. Any other type, or a missing product,
 * closes the screen. The plus and minus buttons edit the quantity field, which with the unit price
 * makes up the shown total. A logged-in user orders by customer id; anyone else orders by a phone
 * number confirmed with a code through VerifyCodeHelper. onResume shows or hides the phone-login
 * block to match the login state.
 */
package com.jalvinor.legalcloud.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.http.HttpApi;
import com.jalvinor.legalcloud.json.NumberFormatter;
import com.jalvinor.legalcloud.model.ServiceCard;
import com.jalvinor.legalcloud.model.ServiceDetail;
import com.jalvinor.legalcloud.model.VerifyCodeHelper;

import java.util.HashMap;

public class Order extends BaseActivity {
	private ImageButton backButton;
	private TextView titleText,loginHintText;
	TextView totalPriceText;
	private EditText loginPhoneEdit,verifyCodeEdit;//登录信息
	EditText amountEdit;
	private Button plusButton,minusButton;
	Button getVerifyCodeButton,createOrderButton;
	private LinearLayout notLoginLayout;
	private int productType=0;
	private long productId=0;
	private ServiceCard serviceProduct;
	private ServiceDetail product;
	/**
	 * Price per unit, set once in initData. For type 1 the product's price is cast to float.
	 */
	float unitPrice=0;
	/**
	 * Created at the end of initData, so it stays null when initData closes the screen early.
	 */
	VerifyCodeHelper verifyCodeHelper;

	
	/**
	 * The helper keeps the phone number. The button is disabled and a code requested only when the
	 * number passes the helper's check; otherwise nothing is sent.
	 */
	private void requestVerifyCode(){
		verifyCodeHelper.setPhone(this.loginPhoneEdit.getText().toString());
		if (!verifyCodeHelper.isPhoneInvalid()) {
			getVerifyCodeButton.setEnabled(false);
	    	HashMap<String, String> params=new HashMap<String, String>();
	    	params.put("login_phone", verifyCodeHelper.getPhone());
	    	HttpApi.HttpClient.request("http://www.service.example//order/order!getValCode.action", params,new OrderVerifyCodeResponse(this),new OrderVerifyCodeErrorCallback(this));
		}
	}
	private void createOrder(){
    	HashMap<String, String> params=new HashMap<String, String>();
    	// checkLogin with 2 chooses between the two ways of identifying the buyer. Only the phone
    	// path needs the code check.
    	if (SessionManager.checkLogin(context, 2)) {
			params.put("customer_id", String.valueOf(SessionManager.getUser().getCustomerId()));
		}else {
			String phone=loginPhoneEdit.getText().toString();
			String code=verifyCodeEdit.getText().toString();
			// If the phone or code fails verify, no order is sent and both buttons are left as
			// they were.
			if (!verifyCodeHelper.verify(phone, code)) {
				return;
			}
			params.put("loginphone", verifyCodeHelper.getPhone());
			getVerifyCodeButton.setEnabled(false);
		}
		// type_id packs type, id and quantity as "type:id:amount". For example, type 2, goods id
		// 15 and quantity 3 give "2:15:3". The quantity is sent exactly as typed.
		params.put("type_id",new StringBuilder().append(productType).append(":").append(productId).append(":").append(amountEdit.getText().toString()).toString());
		params.put("source", "1");
		params.put("is_client", "2");
		// Disabled before the request, so a second tap cannot send a duplicate order while this
		// one is in flight.
		createOrderButton.setEnabled(false);
		showLoading();
		HttpApi.HttpClient.request("http://www.service.example/order/order!otderCreateOrder.action", params,new OrderCreateResponse(this),new OrderCreateErrorCallback(this));
	}
	@Override
	protected void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_left);
		amountEdit=(EditText) findViewById(R.id.et_amount);
		loginHintText=(TextView) findViewById(R.id.tv_order_login);
		titleText=(TextView) findViewById(R.id.tv_order_title);
		totalPriceText=(TextView) findViewById(R.id.tv_order_total_price);
		notLoginLayout=(LinearLayout) findViewById(R.id.ll_order_not_login);
		loginPhoneEdit=(EditText) findViewById(R.id.et_order_login_phone);
		verifyCodeEdit=(EditText) findViewById(R.id.et_order_login_code);
		getVerifyCodeButton=(Button) findViewById(R.id.bt_order_get_verify_code);
		plusButton=(Button) findViewById(R.id.bt_order_plus);
		minusButton=(Button) findViewById(R.id.bt_order_minus);
		createOrderButton=(Button) findViewById(R.id.bt_create_order);
	}

	@Override
	protected void initData() {
		boolean closeFlag=getIntent()==null;
		productType=getIntent().getIntExtra("product_type", 0);
		String title="";
		if (productType==1) {
			product=(ServiceDetail) getIntent().getSerializableExtra("product");
			if (product==null) {
				closeFlag=true;
			}else {
				// For type 1, the product's image id is what is sent as the product id.
				productId=product.getImageId();
				title=product.getSubtitle();
				unitPrice=(float) product.getPrice();
			}
		}else if(productType==2) {
			serviceProduct=(ServiceCard) getIntent().getSerializableExtra("product");
			if (serviceProduct==null) {
				closeFlag=true;
			}else {
				productId=serviceProduct.getGoodsId();
				title=serviceProduct.getName();
				unitPrice=serviceProduct.getPrice();
			}
		}else {
			closeFlag=true;
		}
		if (closeFlag) {
			onBackPressed();
			showToast(R.string.invalid_product_order);
			return;
		}
		((TextView)findViewById(R.id.tv_title)).setText(R.string.confirm_order);
		backButton.setOnClickListener(this);
		getVerifyCodeButton.setOnClickListener(this);
		plusButton.setOnClickListener(this);
		minusButton.setOnClickListener(this);
		createOrderButton.setOnClickListener(this);
		titleText.setText(title);
		// The hint is first set as HTML and then replaced below by the plain string with a
		// clickable span, so only the span version is shown.
		loginHintText.setText(Html.fromHtml(getString(R.string.hint_order_login)));
		String hintString=getString(R.string.hint_order_login);
		SpannableString span = new SpannableString(hintString);  
		// text from the ninth character on acts as the login link
		span.setSpan(new LoginSpan(Order.this),  
		            9, hintString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);  
		loginHintText.setText(span);  
		loginHintText.setMovementMethod(LinkMovementMethod.getInstance());
		amountEdit.addTextChangedListener(new QuantityWatcher(this));
		// The starting total is the quantity already in the layout field times unitPrice. For
		// example, a quantity of 1 and a price of 99.5 show "￥ " followed by the formatted product
		// of the two.
		totalPriceText.setText("￥ "+NumberFormatter.multiplyToString(Integer.parseInt(amountEdit.getText().toString()), unitPrice));
		String regExp=MyApp.getInstance().getResources().getString(R.string.reg_phone);
		// Phone input is watched against the reg_phone pattern read from resources.
		loginPhoneEdit.addTextChangedListener(new PatternWatcher(this,regExp));
		verifyCodeHelper=new VerifyCodeHelper("verify_code_case_order", getVerifyCodeButton, loginPhoneEdit);
	}
	@Override
	public void onBackPressed() {
		// The null check is needed because initData can close the screen before the helper exists.
		// When it does exist, it is released before leaving.
		if (verifyCodeHelper!=null) {
			verifyCodeHelper.release();
		}
		super.onBackPressed();
	}
	@Override
	public void onClick(View v) {
		if (v==backButton) {
			onBackPressed();
		}else if (v==plusButton) {
			int num=Integer.parseInt(amountEdit.getText().toString());
			// Only positive quantities are incremented, so a field holding 0 stays at 0.
			if (num>0) {
				num++;
				amountEdit.setText(String.valueOf(num));
			}
		}else if(v==minusButton){
			int num=Integer.parseInt(amountEdit.getText().toString());
			// The minus button never takes the quantity below 1.
			if (num>1) {
				num--;
				amountEdit.setText(String.valueOf(num));
			}
		}else if (v==getVerifyCodeButton) {
			requestVerifyCode();
		}else if (v==createOrderButton) {
			createOrder();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order);
		initViews();
		initData();
	}
	@Override
	protected void onResume() {
		// Checked on every resume, so the phone-login block disappears once the user comes back
		// logged in.
		if (SessionManager.checkLogin(context, 2)) {
			notLoginLayout.setVisibility(View.GONE);
		}else {
			notLoginLayout.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}
}
