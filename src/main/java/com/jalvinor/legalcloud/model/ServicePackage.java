/*
 * Serializable bean for a service package with id, names, image fields, float prices, discount,
 * stock, timing and type fields. Only packageId, name, discount, originalPrice and endTime can be
 * read back directly, and getImageUrl derives an image address from packageId. The other fields
 * have setters only.
 */
package com.jalvinor.legalcloud.model;

import java.io.Serializable;

public class ServicePackage implements Serializable {

	private long packageId;
	private String name;
	private String tag;
	private String icon;
	private String thumb;
	private String banner;
	/**
	 * Float, unlike the double prices in ServiceDetail, so a value such as 0.1 carries float
	 * rounding, and converting between the two classes can change trailing digits.
	 */
	private float originalPrice;
	private float price;
	private String priceText;
	private String detail;
	private String extra;
	private float discount;
	private int stock;
	private int validDays;
	private int cycle;
	private int levelType;
	private int type;
	private int sortOrder;
	private long startTime;
	private long endTime;
	private String unit;

	public long getPackageId() {
		return packageId;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setPackageId(long packageId) {
		this.packageId = packageId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setDiscount(float discount) {
		this.discount = discount;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public float getDiscount() {
		return this.discount;
	}

	public void setOriginalPrice(float originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public long getEndTime() {
		return this.endTime;
	}

	public void setValidDays(int validDays) {
		this.validDays = validDays;
	}

	public void setPriceText(String priceText) {
		this.priceText = priceText;
	}

	public float getOriginalPrice() {
		return this.originalPrice;
	}

	public void setCycle(int cycle) {
		this.cycle = cycle;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getImageUrl() {
		// Ids of zero or below, including the unset default 0, give null rather than an address.
		if (this.packageId <= 0) {
			return null;
		}
		// The id is placed between a fixed package-image prefix and a fixed file name, so each
		// positive id maps to one address. Unlike ServiceDetail.getImageUrl, this method does not
		// log the result.
		String url = "http://img.shop.example/img/goods/upload/goods/packimg/"
				+ this.packageId + "/img88_source_0" + ".png";

		return url;
	}

	public void setLevelType(int levelType) {
		this.levelType = levelType;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
