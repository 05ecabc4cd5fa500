/*
 * Shows the contact page and opens the Map activity when the address text or its icon is tapped.
 * createView inflates the layout and finds both views, and bindEvents needs them to underline the
 * address text and register this fragment as the click listener of both.
 */
package com.jalvinor.legalcloud.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.ui.Map;

/**
 * Contact us page.
 */
@SuppressLint("SdCardPath")
public class ContactUsFragment extends BaseFragment {
	private TextView addressText;
	private ImageView addressIcon;

	@Override
	void bindEvents() {
		addressText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		addressText.setOnClickListener(this);
		addressIcon.setOnClickListener(this);
	}

	@Override
	void createView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.contact_us, null);
		addressText = (TextView) view.findViewById(R.id.tv_company_address);
		addressIcon = (ImageView) view.findViewById(R.id.iv_company_address);
	}

	@Override
	public void onClick(View v) {
		// Both views share this one listener, so view identity decides the action; clicks from any
		// other view are ignored.
		if (v == addressText || v == addressIcon) {

			final Intent intent = new Intent(getActivity(), Map.class);
			// The map position goes to Map as two fixed double extras under the keys latitude and
			// longitude.
			intent.putExtra("latitude", 39.906451);
			intent.putExtra("longitude", 116.498527);
			startActivity(intent);
		}
	}
}
