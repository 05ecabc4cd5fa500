/*
 * Splash screen that plays anim_welcome on the welcome view and holds its final frame. What
 * happens after the animation is left to WelcomeAnimationListener and to the Handler built with
 * SplashHandlerCallback, both of which receive this activity. startupChecker and started are
 * package-visible state that those objects can reach.
 */
package com.jalvinor.legalcloud.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.json.PreferenceHelper;

/**
 * 欢迎页
 */
public class Welcome extends BaseActivity {

	PreferenceHelper startupChecker;
	View welcomeView;
	/**
	 * Starts false, and nothing in this class changes it.
	 */
	boolean started = false;
	/**
	 * Handler(Callback) binds to the looper of the thread that builds the activity, normally the
	 * main thread, so its messages run there.
	 */
	private Handler handler = new Handler(new SplashHandlerCallback(this));

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) { 
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		// Created before the animation starts, so it exists before any animation callback runs.
		startupChecker = new PreferenceHelper(context);
		welcomeView = findViewById(R.id.v_welcome);
		Animation welcomeAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_welcome);
		welcomeAnimation.setAnimationListener(new WelcomeAnimationListener(this));
		/**
		 * 设置动画结束后保留结束状态（如果你要换一个控件动画，在前一个控件动画的onAnimationEnd中进行。），比如：
		 * ImageView:FillAfter->ImageView1:FillAfter->ImageView2
		 * 没有设置FillAfter的话，ImageView动画结束后就会回到ImageView自己的位置，并不是ImageView1的位置
		 */
		welcomeAnimation.setFillAfter(true);
		// Starting the animation is the last step of onCreate, after the listener and fill setting
		// are in place.
		welcomeView.startAnimation(welcomeAnimation);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
