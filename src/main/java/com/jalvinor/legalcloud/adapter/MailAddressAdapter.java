/*
 * Shows the user's mailing addresses, each a Booking, in reverse list order and marks one of them
 * as selected. The selection is kept as a sort number in selectedId and saved in preferences, so
 * it outlives the adapter. getView highlights the row whose sort number matches and records that
 * Booking as selectedAddress. setSelectedPosition turns a screen position back into a list index,
 * stores the new sort number and redraws the list. getSelectedAddress therefore returns a value
 * only after the selected row has been drawn.
 */
package com.jalvinor.legalcloud.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.json.PreferenceHelper;
import com.jalvinor.legalcloud.model.Booking;

import java.util.ArrayList;

/**
 *	匹配我的邮寄地址列表数据源
 */
public class MailAddressAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList addresses; // 邮寄地址列表
	/**
	 * A list index, not a screen position; it stays -1 until setSelectedPosition is first called,
	 * even when a saved selection exists.
	 */
	private int selectedPosition = -1; // 当前交互地址索引
	/**
	 * Sort number of the selected address, compared with each row's getSortNo in getView; it stays
	 * -1 when the list is empty.
	 */
	private int selectedId = -1; // 当前交互地址索引id
	private PreferenceHelper preferences = null;
	private Booking selectedAddress; // 当前交互地址信息
	
	public MailAddressAdapter(ArrayList addresses, Context context) {
		this.context = context;
		this.addresses = addresses;
		this.inflater = LayoutInflater.from(context);
		preferences = new PreferenceHelper(context);
		
		int count = addresses.size();
		// Decrementing count gives the last list index. With a non-empty list, the saved sort
		// number is read and defaults to the last address's sort number, which is the first row
		// shown.
		if (--count >= 0) {
			selectedId = preferences.getInt("mail_address_selected_position_id", ((Booking)addresses.get(count)).getSortNo());
		}
	}
	
	/**
	 * 获取当前交互的邮寄地址
	 */
	public Booking getSelectedAddress() {
		return selectedAddress;
	}

	/**
	 * 设置选中某项地址
	 */
	public void setSelectedPosition(int position) {
		int count = getCount();
		// Maps a screen position to a list index as count-1-position: with 4 addresses, tapping
		// row 0 selects index 3.
		position = count - position - 1;
		// Choosing the already selected row skips the preference write and the redraw.
		if (selectedPosition !=  position) {
			selectedPosition = position;
			selectedId = ((Booking)addresses.get(selectedPosition)).getSortNo();
			preferences.putInt("mail_address_selected_position_id", selectedId);
			notifyDataSetChanged();
		};
	}

	@Override
	public int getCount() {
		return addresses == null ? 0 : addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are drawn last-first with the same mapping as setSelectedPosition: position 0 of 5
		// reads index 4.
		position = addresses.size() - position - 1;
		Booking address = (Booking)addresses.get(position);
		MailAddressHolder holder = null;
		
		if (convertView == null) {
			holder = new MailAddressHolder(this);
			convertView = inflater.inflate(R.layout.item_mail_address, null);
			holder.userNameView = (TextView)convertView.findViewById(R.id.tv_user_name);
			holder.phoneView = (TextView)convertView.findViewById(R.id.tv_phone_number);
			holder.addressView = (TextView)convertView.findViewById(R.id.tv_mail_address);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.cb_mail_address);
			holder.topBgView = convertView.findViewById(R.id.top_bg);
			holder.bottomBgView = convertView.findViewById(R.id.bottom_bg);
			
			convertView.setTag(holder);
		} else {
			holder = (MailAddressHolder) convertView.getTag();
		}
		
		// Matching on sort number rather than index means the selection follows the address, not
		// its place in the list.
		if (selectedId == address.getSortNo()) {
			// Both branches set the background, the checkbox and both edge views, so a recycled
			// row never keeps another row's highlight.
			convertView.setBackgroundColor(0xfffffff5);
			holder.checkBox.setChecked(true);
			holder.topBgView.setVisibility(View.VISIBLE);
			holder.bottomBgView.setVisibility(View.VISIBLE);
			
			// Written during drawing, so it holds whichever selected row was bound last.
			selectedAddress = address;
		} else {
			convertView.setBackgroundColor(Color.TRANSPARENT);
			holder.checkBox.setChecked(false);
			holder.topBgView.setVisibility(View.INVISIBLE);
			holder.bottomBgView.setVisibility(View.INVISIBLE);
		}
		
		holder.userNameView.setText(address.getTitle());
		holder.phoneView.setText(address.getPhone());
		holder.addressView.setText(address.getBookingTime());
		
		return convertView;
	}

}
