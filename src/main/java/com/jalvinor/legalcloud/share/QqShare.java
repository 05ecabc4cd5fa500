/*
 * Shares a web link to QQ. shareToQq copies the title, weburl and content entries of the app's
 * share Bundle into a new parameter Bundle, resolves imagefilename to its ImageLoader cache path
 * and adds the app name. It then hands that Bundle, with a QqShareListener, to the SDK object
 * created on first use.
 */
package com.jalvinor.legalcloud.share;

import android.app.Activity;
import android.os.Bundle;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.image.ImageLoader;
import com.jalvinor.legalcloud.ui.MyApp;

public class QqShare {

	private static String appId = "";

	private com.tencent.tauth.c tencent = com.tencent.tauth.c.a(appId, MyApp.getInstance()
			.getApplicationContext());

	private com.tencent.connect.c.a qqShare;

	public void shareToQq(Activity ctx, Bundle shareBundle) {
		
		// A null share bundle, or a null SDK instance from the field initializer, returns without
		// any listener call.
		if(shareBundle == null || tencent == null){
			return ;
		}
		// Created once with the first call's Activity and reused afterwards, even when a later
		// call passes a different Activity.
		if(qqShare == null){
			qqShare = new com.tencent.connect.c.a(ctx,tencent.b());
		}
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", shareBundle.getString("title"));
		params.putString("targetUrl", shareBundle.getString("weburl"));
		params.putString("summary", shareBundle.getString("content"));
		params.putString("imageUrl", ImageLoader.getInstance().getCachePath(shareBundle.getString("imagefilename")));
		params.putString("appName", MyApp.getInstance().getString(R.string.app_name));
		params.putInt("cflag", 1);
		qqShare.a(ctx, params, new QqShareListener(this));
	}

}
