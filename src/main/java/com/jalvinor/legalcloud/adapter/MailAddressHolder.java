/*
 * Caches the views of one address row: name, phone and address text, the checkbox, and the two
 * edge views shown only for the selected address.
 */
package com.jalvinor.legalcloud.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * 邮寄地址列表项
 */
class MailAddressHolder {
    final MailAddressAdapter adapter;
	public TextView userNameView;
	public TextView phoneView;
	public TextView addressView;
	public CheckBox checkBox;
	public View topBgView;
	public View bottomBgView;
	
	MailAddressHolder(MailAddressAdapter adapter) {
		this.adapter = adapter;
	}
}
