/*
 * Bottom dialog offering three radio buttons tagged 1, 2 and 3. A tap leaves only that button
 * checked, reports its tag and text to the listener and closes the dialog. selectOption lets a
 * caller preselect one, but the buttons it touches exist only after onCreate has run.
 */
package com.jalvinor.legalcloud.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;

import com.jalvinor.legalcloud.R;

public class TimeSelectDialog extends Dialog
	implements View.OnClickListener
{
	private RadioButton time1Button;
	private RadioButton time2Button;
	private RadioButton time3Button;
	private OnTimeSelectedListener listener;

	public TimeSelectDialog(Context context, int height)
	{
		super(context, R.style.MyDialogStyleBottom);
		initWindow(context, height);
	}

	/**
	 * A height of 0 keeps the theme's height; any other value replaces it.
	 */
	private void initWindow(Context context, int height)
	{
		Window w = getWindow();
		w.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams wl = w.getAttributes();
		if (height != 0)
			wl.height = height;
		w.setAttributes(wl);
		setCancelable(true);
	}

	/**
	 * Unchecks all three, then checks the one numbered 1 to 3; any other index leaves none
	 * checked.
	 */
	public void selectOption(int index)
	{
		time1Button.setChecked(false);
		time2Button.setChecked(false);
		time3Button.setChecked(false);
		switch (index)
		{
		case 1:
			time1Button.setChecked(true);
			break;

		case 2:
			time2Button.setChecked(true);
			break;

		case 3:
			time3Button.setChecked(true);
			break;

		default:
			break;
		}
	}

	public void setListener(OnTimeSelectedListener onTimeSelectedListener)
	{
		listener = onTimeSelectedListener;
	}

	/**
	 * Unchecking all three before checking the tapped one leaves exactly one checked. v must be
	 * one of the three buttons, since it is cast to RadioButton and its Integer tag is read.
	 */
	public void onClick(View v)
	{
		time1Button.setChecked(false);
		time2Button.setChecked(false);
		time3Button.setChecked(false);
		((RadioButton)v).setChecked(true);
		if (listener != null)
			listener.onTimeSelected(v, ((Integer)v.getTag()).intValue(), ((RadioButton)v).getText().toString());
		dismiss();
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.dialog_time);
		time1Button = (RadioButton)findViewById(R.id.bt_time01);
		time2Button = (RadioButton)findViewById(R.id.bt_time02);
		time3Button = (RadioButton)findViewById(R.id.bt_time03);
		// These tags are the option numbers onClick reports, and they match selectOption's
		// indices.
		time1Button.setTag(Integer.valueOf(1));
		time2Button.setTag(Integer.valueOf(2));
		time3Button.setTag(Integer.valueOf(3));
		time1Button.setOnClickListener(this);
		time2Button.setOnClickListener(this);
		time3Button.setOnClickListener(this);
		super.onCreate(savedInstanceState);
	}
}
