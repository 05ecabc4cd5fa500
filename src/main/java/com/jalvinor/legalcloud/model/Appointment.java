/*
 * Holds one appointment record as a serializable bean: status, count, a time value and several
 * text fields, each reached through plain getters and setters. Only the customer name is changed
 * on the way in: it is passed through TextDecoder.unescape before it is stored.
 */
package com.jalvinor.legalcloud.model;

import com.jalvinor.legalcloud.json.TextDecoder;
import java.io.Serializable;

public class Appointment implements Serializable {

	private int status;
	private int count;
	private long time;
	private String place;
	private String phone;
	private String note;
	private String remark;
	private String customerName;

	public long getTime() {
		return this.time;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getPlace() {
		return this.place;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return this.phone;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public int getStatus() {
		return status;
	}

	public void setCustomerName(String customerName) {
		// The field keeps the unescaped form, so getCustomerName returns the decoded text rather
		// than the argument. Each call unescapes only the new argument; earlier values are not
		// decoded again.
		this.customerName = TextDecoder.unescape(customerName);
	}

	public String getNote() {
		return this.note;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCustomerName() {
		return this.customerName;
	}

	public int getCount() {
		return this.count;
	}

	public String getRemark() {
		return this.remark;
	}
}
