/*
 * Bottom sheet that shows a grid of four share targets and passes the bundle given to setExtras to
 * whichever target is tapped. ShareItemClickListener handles the taps, creating the sinaShare,
 * wxShare and qqShare helpers on first use and keeping them in these fields. The hosting activity
 * forwards its activity results through dispatchActivityResult so that sinaShare, once created,
 * receives them.
 */
package com.jalvinor.legalcloud.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.adapter.ShareAdapter;

public class ShareDialog extends Dialog
{
	private GridView shareGrid;
	/**
	 * Each helper is created by ShareItemClickListener and stays null until its target is first
	 * tapped.
	 */
	com.jalvinor.legalcloud.share.WeiboShare sinaShare;
	com.jalvinor.legalcloud.share.QqShare qqShare;
	com.jalvinor.legalcloud.share.WeChatShare wxShare;
	Context context;
	/**
	 * Share content handed to the helpers as given; null if setExtras is never called.
	 */
	Bundle extras;

	public ShareDialog(Context context)
	{
		super(context, R.style.MyDialogStyleBottom);
		initWindow(context);
	}

	private void initWindow(Context context)
	{
		this.context = context;
		Window w = getWindow();
		// The dialog sits at the bottom edge at its content height.
		w.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams wl = w.getAttributes();
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		w.setAttributes(wl);
		setCancelable(true);
	}

	/**
	 * Does nothing until sinaShare has been created by a tap on its grid item.
	 */
	public void dispatchActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (sinaShare != null)
			sinaShare.onActivityResult(requestCode, resultCode, data);
	}

	public void setExtras(Bundle bl)
	{
		extras = bl;
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.dialog_share);
		super.onCreate(savedInstanceState);
		shareGrid = (GridView)findViewById(R.id.gv_share);
		shareGrid.setOnItemClickListener(new ShareItemClickListener(this));
		// Labels and icons are parallel arrays, and grid position i is the index
		// ShareItemClickListener switches on: 0 and 1 go to wxShare, 2 to sinaShare and 3 to
		// qqShare.
		String prompts[] = new String[4];
		prompts[0] = "\u5FAE\u4FE1";
		prompts[1] = "\u670B\u53CB\u5708";
		prompts[2] = "\u65B0\u6D6A\u5FAE\u535A";
		prompts[3] = "QQ\u7A7A\u95F4";
		int resIds[] = new int[4];
		resIds[0] = R.drawable.ic_weixin;
		resIds[1] = R.drawable.ic_weixin_friends_circle;
		resIds[2] = R.drawable.ic_sina_blog;
		resIds[3] = R.drawable.ic_qzone;
		shareGrid.setAdapter(new ShareAdapter(context, prompts, resIds));
		setCanceledOnTouchOutside(true);
	}
}
