/*
 * Hosts a WebView that loads the url extra and shows the optional title extra in the header.
 * initData turns on JavaScript, wide viewport, zoom and overview mode. It then attaches the page,
 * progress and download handlers, which receive this activity, before loading, so the first load
 * already goes through them. onPause and onResume are passed on to the WebView so the page pauses
 * and resumes with the screen.
 */
package com.jalvinor.legalcloud.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;

public class Web extends BaseActivity {
	ProgressBar progressBar;
	private WebView webView;
	private String url;
	private ImageButton backButton;

	protected void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.pb_web);
		webView = (WebView) findViewById(R.id.wv_weiqun);
		backButton = (ImageButton) findViewById(R.id.ib_left);
		backButton.setOnClickListener(this);
	}

	protected void initData() {
		if (getIntent() != null) {
			url = getIntent().getStringExtra("url");
			String title = getIntent().getStringExtra("title");
			if (title != null) {
				((TextView) findViewById(R.id.tv_title)).setText(title);
			}
		}
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Lets the WebView take focus from touches so fields on the page can receive input.
		webView.requestFocusFromTouch();
		settings.setUseWideViewPort(true);// 设置使用屏幕的宽度
		// 设置布局算法
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		// 使用内置的缩放机制
		settings.setBuiltInZoomControls(true);
		// 开启缩放支持
		settings.setSupportZoom(true);
		// 适当的缩放
		settings.setLoadWithOverviewMode(true);
		// 控制是否允许脚本打开窗口。
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// All three handlers are attached before loadUrl so none of the first load's events are
		// missed.
		webView.setWebViewClient(new WebPageClient(this));
		webView.setWebChromeClient(new WebProgressClient(this));
		webView.setDownloadListener(new WebDownloadListener(this));
		// With no url extra the WebView stays blank.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			onBackPressed();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hardware acceleration is requested on the window before the layout is inflated.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		setContentView(R.layout.weiqun);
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
		webView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}
}
