/*
 * Bottom dialog that shows a new version's number and notes and, on the update button, starts
 * DownLoadService with the download URL. showUpdate shows the dialog before filling the texts
 * because the text views are looked up in onCreate, which runs on the first show. Both buttons
 * report their tag, 0 for later and 1 for update, to the listener and then close the dialog.
 */
package com.jalvinor.legalcloud.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.download.DownLoadService;

public class UpdateDialog extends Dialog
	implements View.OnClickListener
{
	private Button laterButton;
	private Button updateButton;
	private TextView contentText;
	private TextView versionText;
	private OnUpdateActionListener listener;
	private com.jalvinor.legalcloud.model.AppVersion versionInfo;
	private Context context;

	public UpdateDialog(Context context)
	{
		super(context, R.style.MyDialogStyleBottom);
		initWindow(context, 0);
	}

	/**
	 * The constructor always passes 0, which gives WRAP_CONTENT, so the dialog is as tall as its
	 * content.
	 */
	private void initWindow(Context context, int height)
	{
		this.context = context;
		Window w = getWindow();
		w.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams wl = w.getAttributes();
		if (height != 0)
			wl.height = height;
		else
			wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		w.setAttributes(wl);
		setCancelable(true);
	}

	/**
	 * A null versionInfo shows the dialog with the layout's own texts, and the update button then
	 * shows only the toast.
	 */
	public void showUpdate(com.jalvinor.legalcloud.model.AppVersion versionInfo)
	{
		super.show();
		this.versionInfo = versionInfo;
		if (versionInfo != null)
		{
			versionText.setText((new StringBuilder("\u7248\u672C\u53F7:")).append(versionInfo.getVersion()).toString());
			// The heading sits in a font tag whose colour is the text_grade01 resource written as
			// a decimal int, followed by a line break, a fixed indent and the update notes, which
			// are parsed as HTML too.
			contentText.setText(Html.fromHtml((new StringBuilder("<font color=")).append(context.getResources().getColor(R.color.text_grade01)).append(">\u66F4\u65B0\u5185\u5BB9:</font>").append("<br>").append("\u3000\u3000\u3000\u3000").append(versionInfo.getUpdateContent()).toString()));
		}
	}

	public void setListener(OnUpdateActionListener onUpdateActionListener)
	{
		listener = onUpdateActionListener;
	}

	public void onClick(View v)
	{
		if (v == updateButton)
		{
			// With no download URL, only a short toast appears. The method
			// returns early, so the listener is not told and the dialog stays open.
			if (versionInfo == null || TextUtils.isEmpty(versionInfo.getDownloadUrl()))
			{
				Toast.makeText(context, "\u94FE\u63A5\u5DF2\u5931\u6548", Toast.LENGTH_SHORT).show();
				return;
			} else
			{
				// The service receives the URL, a file name built from app_name plus a fixed
				// suffix, a length of 0 and a type of 1.
				Intent intent = new Intent(context, DownLoadService.class);
				intent.putExtra("download_url", versionInfo.getDownloadUrl());
				intent.putExtra("file_name", (new StringBuilder(String.valueOf(context.getResources().getString(R.string.app_name)))).append("\u5BA2\u6237\u7AEF").toString());
				intent.putExtra("file_length", 0);
				intent.putExtra("file_type", 1);
				context.startService(intent);
			}
		}
		// The tag was set in onCreate, 0 for later and 1 for update.
		if (listener != null)
			listener.onUpdateAction(v, ((Integer)v.getTag()).intValue());
		dismiss();
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.dialog_update);
		laterButton = (Button)findViewById(R.id.bt_update_later);
		updateButton = (Button)findViewById(R.id.bt_update_at_once);
		versionText = (TextView)findViewById(R.id.tv_version_code);
		contentText = (TextView)findViewById(R.id.tv_update_content);
		laterButton.setOnClickListener(this);
		laterButton.setTag(Integer.valueOf(0));
		updateButton.setOnClickListener(this);
		updateButton.setTag(Integer.valueOf(1));
		super.onCreate(savedInstanceState);
	}
}
