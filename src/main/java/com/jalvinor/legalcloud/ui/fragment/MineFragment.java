/*
 * Builds the "mine" tab. It looks up the profile views, routes button clicks to other screens and
 * shows the app version on the upgrade button. Six of the buttons open their screen only when
 * SessionManager.checkLogin passes. onResume rebuilds the login area from SessionManager's current
 * user and then requests the unread count, and bindEvents runs a silent version check.
 */
package com.jalvinor.legalcloud.ui.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.http.HttpApi.HttpClient;
import com.jalvinor.legalcloud.model.UserInfo;
import com.jalvinor.legalcloud.ui.AboutUs;
import com.jalvinor.legalcloud.ui.CardActivate;
import com.jalvinor.legalcloud.ui.CaseCommissionList;
import com.jalvinor.legalcloud.ui.ConsultBrief;
import com.jalvinor.legalcloud.ui.DocumentServe;
import com.jalvinor.legalcloud.ui.FeedBack;
import com.jalvinor.legalcloud.ui.LawyerFaceToFaceList;
import com.jalvinor.legalcloud.ui.Login;
import com.jalvinor.legalcloud.ui.MyOrderList;
import com.jalvinor.legalcloud.ui.UserProfile;
import com.jalvinor.legalcloud.views.PullScrollView;
import com.jalvinor.legalcloud.views.UpdateDialog;

import java.util.HashMap;

public class MineFragment extends BaseFragment {
	
	private ImageView avatarImage;
	private TextView nameText, bindPhoneText;
	private Button myBillButton, loginButton, cardActivateButton, documentServeButton, consultOnlineButton, caseCommissionButton, lawyerFtfButton, feedbackButton, scoreButton, aboutUsButton;
	private LinearLayout loggedInLayout;
	/**
	 * Package-private, unlike the other view fields, so classes in this package can reach it.
	 */
	Button versionUpgradeButton;

	UpdateDialog updateDialog;
	
	TextView consultCountText;
	
	@Override
	void createView(LayoutInflater layoutInflater) {
		view = layoutInflater.inflate(R.layout.mine, null);
		PullScrollView scrollView = (PullScrollView) view.findViewById(R.id.sv_mine);
		ImageView background = (ImageView) view.findViewById(R.id.iv_mine_background);
		scrollView.setHeader(background);
		this.avatarImage = (ImageView) view.findViewById(R.id.iv_user_pic);
		this.myBillButton = (Button) view.findViewById(R.id.bt_my_bill);
		this.cardActivateButton = (Button) view.findViewById(R.id.bt_card_activate);
		this.documentServeButton = (Button) view.findViewById(R.id.bt_document_serve);
		this.consultOnlineButton = (Button) view.findViewById(R.id.bt_consult_online);
		this.caseCommissionButton = (Button) view.findViewById(R.id.bt_case_commission);
		this.lawyerFtfButton = (Button) view.findViewById(R.id.bt_lawyer_ftf);
		this.versionUpgradeButton = (Button) view.findViewById(R.id.bt_version_upgrade);
		this.feedbackButton = (Button) view.findViewById(R.id.bt_feedback);
		this.scoreButton = (Button) view.findViewById(R.id.bt_score);
		this.aboutUsButton = (Button) view.findViewById(R.id.bt_about_us);
		this.nameText = (TextView)view.findViewById(R.id.tv_name);
		this.bindPhoneText = (TextView)view.findViewById(R.id.tv_bind_phone);
		this.loginButton = (Button) view.findViewById(R.id.bt_login);
		this.loggedInLayout = (LinearLayout) view.findViewById(R.id.ll_user_logined);
		this.consultCountText = (TextView) view.findViewById(R.id.tv_consult_count);
	}
	
	@Override
	void bindEvents() {
		this.myBillButton.setOnClickListener(this);
		this.cardActivateButton.setOnClickListener(this);
		this.documentServeButton.setOnClickListener(this);
		this.consultOnlineButton.setOnClickListener(this);
		this.caseCommissionButton.setOnClickListener(this);
		this.lawyerFtfButton.setOnClickListener(this);
		this.versionUpgradeButton.setOnClickListener(this);
		this.feedbackButton.setOnClickListener(this);
		this.scoreButton.setOnClickListener(this);
		this.aboutUsButton.setOnClickListener(this);
		this.loggedInLayout.setOnClickListener(this);
		this.loginButton.setOnClickListener(this);
		// Reads this app's own package info for its versionName; a NameNotFoundException leaves pi
		// null and the button text unchanged.
		PackageManager pm = getActivity().getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(getActivity().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		if(pi != null) {
			String versionStr = getString(R.string.mine_version_upgrade);
			// An empty version label skips the styling, and the button keeps its text from the
			// layout.
			if(!TextUtils.isEmpty(versionStr)) {
				// The text is the label, an empty string, the versionName and a closing
				// parenthesis: a 6-character label with versionName 1.2.0 gives 12 characters.
				String versionText = new StringBuilder(versionStr).append("").append(pi.versionName).append(")").toString();
				SpannableStringBuilder spannable = new SpannableStringBuilder(versionText);
				// Both spans run from the end of the label to the end of the text, indices 6 to 12
				// in that example, so only the version suffix is recolored and resized.
				spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_grade03)), versionStr.length(), versionText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannable.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.size_title04)), versionStr.length(), versionText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				this.versionUpgradeButton.setText(spannable);
			}
		}
		// Silent check: no progress dialog is shown for this automatic run.
		checkAppUpdate(true);
	}
	
	@Override
	public void onClick(View view) {
		// Views are compared by reference against the fields looked up in createView, and the
		// first matching branch wins.
		if(view == myBillButton) {
			if(SessionManager.checkLogin(context)) {
				Intent intent = new Intent(getActivity(), MyOrderList.class);
				startActivity(intent);
			}
		} else if(view == cardActivateButton) {
			if(SessionManager.checkLogin(context)) {
				Intent intent = new Intent(getActivity(), CardActivate.class);
				startActivity(intent);
			}
		} else if(view == documentServeButton){
			if(SessionManager.checkLogin(context)) {
				Intent intent = new Intent(getActivity(), DocumentServe.class);
				startActivity(intent);
			}
		} else if(view == consultOnlineButton){
			if(SessionManager.checkLogin(context)) {
				Intent intent = new Intent(getActivity(), ConsultBrief.class);
				startActivity(intent);
			}
		} else if(view == caseCommissionButton){
			if(SessionManager.checkLogin(context)) {
				Intent intent = new Intent(getActivity(), CaseCommissionList.class);
				startActivity(intent);
			}
		} else if(view == lawyerFtfButton) {
			if(SessionManager.checkLogin(context)) {
				Intent intent = new Intent(getActivity(), LawyerFaceToFaceList.class);
				startActivity(intent);
			}
		} else if(view == versionUpgradeButton){
			checkAppUpdate(false);
		} else if(view == this.feedbackButton){
			Intent intent = new Intent(getActivity(), FeedBack.class);
			startActivity(intent);
		} else if(view == this.scoreButton) {
			// Opens the market page for this app's own package name, as a new task.
			Uri uri = Uri.parse("market://details?id="+getActivity().getPackageName());  
	        Intent market = new Intent(Intent.ACTION_VIEW, uri);  
	        market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
	        startActivity(market);
		} else if(view == documentServeButton) {
			
		} else if(view == aboutUsButton) {
			Intent aboutUs = new Intent(getActivity(), AboutUs.class);
			startActivity(aboutUs);
		} else if(view == loggedInLayout){
			// Uses the two-argument checkLogin, unlike the feature buttons above.
			if(SessionManager.checkLogin(context, false)) {
				startActivity(new Intent(getActivity(), UserProfile.class));
			}
		} else if(view == loginButton){
			// The login button opens Login with no session check.
			startActivity(new Intent(getActivity(), Login.class));
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The user is read again on each resume, so a login or logout made elsewhere shows when
		// the user returns to this tab.
		UserInfo user = SessionManager.getUser();
		if( user==null ){
			loginButton.setVisibility(View.VISIBLE);
			loggedInLayout.setVisibility(View.GONE);
		}else{
			// String concatenation turns a null name into the text "null".
			nameText.setText(""+user.getCustomerName()+"");
			String loginPhone = user.getLoginPhone();
			// Hides the bound-phone line when the login phone is null, empty or the literal text
			// "null".
			if(TextUtils.isEmpty(loginPhone) ||loginPhone.equals("null") || loginPhone.equals(0)) {
				bindPhoneText.setVisibility(View.GONE);
			} else {
				bindPhoneText.setVisibility(View.VISIBLE);
				bindPhoneText.setText(""+user.getBindPhoneDisplay());
			}
            avatarImage.setImageResource(R.drawable.ic_user_pic_logined);
			loginButton.setVisibility(View.GONE);
			loggedInLayout.setVisibility(View.VISIBLE);
		}
		// Runs in both branches; loadUserInfo itself returns early when its login check fails.
		loadUserInfo();
	}
	
	/**
	 * 检测应用的版本更新
	 * */
	private void checkAppUpdate(final boolean isSilent) {
		// A silent check skips the progress dialog; isSilent is also passed on to both listeners
		// along with this fragment.
		if(isSilent)
			;
		else
			((BaseActivity)getActivity()).showProgress(R.string.loading_check_app_update);
		// The upgrade button's left drawable is reset to ic_version_upgrade before each request.
		versionUpgradeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_version_upgrade, 0, 0, 0);
		// Sends an empty parameter map; VersionCheckListener handles the reply and
		// UpgradeErrorListener the failure.
		HttpClient.request("https://www.appserver.example/feedback/feedback!getNewVersion.action", 
				new HashMap<String, String>(), new VersionCheckListener(this, isSilent), new UpgradeErrorListener(this, isSilent));
	}
	
    private void loadUserInfo() {
        // checkLogin is called with 2 as its second argument; when it returns false no request is
        // made and the unread count is not refreshed.
        if (!SessionManager.checkLogin(context, 2)) {
            return;
        }
        
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("customerId", String.valueOf(SessionManager.getUser().getCustomerId()));

        // The session user's customer id is sent as customerId; UnreadCountListener handles the
        // reply and EmptyErrorListener the failure.
        HttpClient.request("http://www.consult-host.example/consult/consult!unreadCount.action", 
                params, new UnreadCountListener(this), new EmptyErrorListener(this));
    }

}
