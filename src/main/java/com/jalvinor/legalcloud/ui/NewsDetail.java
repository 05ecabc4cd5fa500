/*
 * Shows a single news item. The item is either passed whole as a serialized Contact under
 * "newsbean" or fetched by the "platformId" extra. On the fetch path, loadNews posts the id and
 * NewsDetailResponse or NewsDetailErrorCallback handle the reply, while fillNewsData writes the
 * fields into the views. Contact fields are reused for news: name is the title, code the publish
 * time, remark the source, address the HTML body, website the id in image and share addresses, and
 * level 1 marks a picture. The share dialog is created lazily and also receives activity results.
 */
package com.jalvinor.legalcloud.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.http.HttpApi;
import com.jalvinor.legalcloud.image.ImageLoader;
import com.jalvinor.legalcloud.json.AppLogger;
import com.jalvinor.legalcloud.model.Contact;
import com.jalvinor.legalcloud.views.ShareDialog;

import java.util.HashMap;

public class NewsDetail extends BaseActivity { 

	
	private ImageButton backButton;
	private ImageButton shareButton;
	private ImageView picView;
	/**
	 * Package-visible, and its messages are handled by a NewsDetailHandler bound to this activity.
	 */
	Handler handler=new Handler(new NewsDetailHandler(this));
	private TextView titleView, timeView, sourceView;
	/**
	 * Package-visible, unlike the other views, so code outside this class in the package can reach
	 * it.
	 */
	TextView contentView;
	private ShareDialog shareDialog;

	private void loadNews(String platformId){
		showLoading(true);
		HashMap<String,String> params=new HashMap();
		params.put("platformId",platformId);
		HttpApi.HttpClient.request("http://www.service.example/information/platformAction!getSingleInfo.action", params, new NewsDetailResponse(this), new NewsDetailErrorCallback(this));
	}
	
	/**
	 * Requires newsBean to be non-null. Callers in this class invoke it only after checking that.
	 */
	final void fillNewsData() {
		titleView.setText(newsBean.getName());

		timeView.setText("发布时间: " + newsBean.getCode());
		sourceView.setText("来源: " +newsBean.getRemark());
		// Only level 1 loads the picture. Any other level hides the view, so no empty picture area
		// is left.
		if (newsBean.getLevel()==1) {

			AppLogger.error("filldata = http://www.service.example/information/platformAction!appImagesView.action?platformId="
					+ newsBean.getWebsite());
			ImageLoader.getInstance().display(
					"http://www.service.example/information/platformAction!appImagesView.action?platformId="
							+ newsBean.getWebsite(), picView, false);
			picView.setVisibility(View.VISIBLE);
		} else {
			picView.setVisibility(View.GONE);
		}
	
		// The body is shown first as HTML converted to styled text, and after that a
		// NewsHtmlLoader is started with this activity.
		contentView.setText(Html.fromHtml(newsBean.getAddress()));
		new NewsHtmlLoader(NewsDetail.this).start();
	}
	
	Contact newsBean;

	@Override
	protected void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_left);
		shareButton = (ImageButton) findViewById(R.id.ib_right);
		picView = (ImageView) findViewById(R.id.iv_news_pic);
		timeView = (TextView) findViewById(R.id.tv_news_time);
		sourceView = (TextView) findViewById(R.id.tv_news_srouce);
		titleView = (TextView) findViewById(R.id.tv_news_title);
		contentView = (TextView) findViewById(R.id.tv_news_content);
	}

	@Override
	protected void initData() {
		if (getIntent()==null) {
			showToast(R.string.hint_invalid_news);
			onBackPressed();
			return;
		}
		backButton.setOnClickListener(this);
		picView.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		shareButton.setImageResource(R.drawable.ic_share);
		shareButton.setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.tv_title)).setText(R.string.xinwen);
		newsBean=(Contact) getIntent().getSerializableExtra("newsbean");
		// Runs on both entry paths and before the item is checked, so notification 1 is cancelled
		// even when the screen then closes.
		cancelNotification(1);
		if (newsBean==null) {
			long platformId=getIntent().getLongExtra("platformId", -1);
			// -1 is the default when the extra is absent, so a missing id and an explicit -1 both
			// close the screen.
			if (platformId==-1) {
				showToast(R.string.hint_invalid_news);
				onBackPressed();
				return;
			}
			loadNews(String.valueOf(platformId));
		}
		else {
			fillNewsData();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// shareDialog stays null until the share button has been tapped once, so results that
		// arrive before then are not forwarded.
		if (shareDialog!=null) {
			shareDialog.dispatchActivityResult(requestCode, resultCode, data);
		}
	}
	@Override
	public void onClick(View v) {
		if (v == backButton) {
			onBackPressed();
		} else if (v == shareButton && newsBean != null) {
			if (shareDialog==null) {
				shareDialog=new ShareDialog(context);
			}
			Bundle extras=new Bundle();
			// The title, content, weburl and imagefilename extras all use the same website id, so
			// the text, link and thumbnail all describe one item.
			extras.putString("title", "【示例】"+newsBean.getName());
			extras.putString("content", "我正在看【"+newsBean.getName()+"】分享给你，一起使用吧！  http://www.service.example/information/platformAction!platformInfoView.action?platformId="+newsBean.getWebsite()+"  ");
			extras.putString("weburl","http://www.service.example/information/platformAction!platformInfoView.action?platformId="+newsBean.getWebsite());
			extras.putString("imagefilename","http://www.service.example/information/platformAction!appImagesView.action?platformId="+newsBean.getWebsite());
			shareDialog.setExtras(extras);
			shareDialog.show();
		}else if(v==picView){
			// Passes the path of the image loader's cache file for the same picture address that
			// fillNewsData displays.
			startActivity(new Intent(this, DisplayPicture.class).putExtra("path", ImageLoader.getInstance().getCacheFile("http://www.service.example/information/platformAction!appImagesView.action?platformId="
					+ newsBean.getWebsite()).getPath()));
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		initViews();
		initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
