/*
 * Serializable bean for a booking request that stores every value exactly as set, with no decoding
 * or validation. Of its thirteen fields only sortNo, title, phone and bookingTime have getters;
 * the others have setters only.
 */
package com.jalvinor.legalcloud.model;

import java.io.Serializable;

public class Booking implements Serializable {

	private String subtitle;
	private String phone;
	private String note;
	/**
	 * Held as a String, unlike the long timestamps in other model classes, and never parsed here,
	 * so whatever format the caller supplies is kept as is.
	 */
	private String bookingTime;
	private String address;
	private String reason;
	private String email;
	private String name;
	private String title;
	private int count;
	private int statusCode;
	private int pageSize;
	private int sortNo;

	public int getSortNo() {
		return sortNo;
	}

	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getPhone() {
		return this.phone;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getBookingTime() {
		return this.bookingTime;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setBookingTime(String bookingTime) {
		this.bookingTime = bookingTime;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

}
