/*
 * Serializable bean for a purchasable legal service with prices, counts, text blocks and display
 * fields, plus four methods that turn numeric fields into display text. setTypeCode stores the
 * code and at once calls resolveTypeText, which fills typeText. getFrequencyLabel reads duration
 * and stock, getValidityText reads cycle and maxUsers, and getImageUrl builds an image address
 * from imageId. Many fields have setters only, so these derived values and a few text getters are
 * the main way to read data back.
 */
package com.jalvinor.legalcloud.model;

import com.jalvinor.legalcloud.json.AppLogger;
import java.io.Serializable;

public class ServiceDetail implements Serializable {

	private String extraText;

	/**
	 * Declared ahead of the imageId field it returns, which Java allows because members can be
	 * referenced regardless of declaration order.
	 */
	public long getImageId() {
		return imageId;
	}

	private int serviceCount;
	private String contactName;
	private int slot;
	private int quota;
	private String serviceTime;
	private String introduction;
	private double originalPrice;
	private double price;
	private int consultCount;
	/**
	 * Also read by getFrequencyLabel, where negative values are codes for fixed labels rather than
	 * lengths.
	 */
	private int duration;
	private int sortOrder;
	/**
	 * getFrequencyLabel uses stock to pick the unit word: 1 and 2 have their own words, and any
	 * other value uses the third.
	 */
	private int stock;
	private String tagLine;
	private String category;
	private String unitLabel;
	/**
	 * Picks the unit getValidityText appends to maxUsers: 3 for days, 2 for months, 1 for years.
	 */
	private int cycle;
	/**
	 * Printed as the number in getValidityText, so it has to be set together with cycle for that
	 * text to carry a real count.
	 */
	private int maxUsers;
	private int validDays;
	private String subtitle;
	private int typeCode;
	/**
	 * Filled only by resolveTypeText, so it stays null until setTypeCode or resolveTypeText runs.
	 */
	private String typeText;

	private String cover;
	private String guarantee;
	private String notice;
	private String warning;
	private String faq;
	private String remark;

	private String extraNote;
	private String seckillStartAt;
	private String footer;

	private String shortDesc;
	private String bannerUrl;
	private long imageId;
	private String title;
	private int deliveryDays;

	public void setPrice(double price) {
		this.price = price;
	}

	public String getSubtitle() {
		return this.subtitle;
	}

	public void setOriginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public double getPrice() {
		return price;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getTypeText() {
		return this.typeText;
	}

	public void setServiceCount(int serviceCount) {
		this.serviceCount = serviceCount;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getIntroduction() {
		return this.introduction;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setTagLine(String tagLine) {
		this.tagLine = tagLine;
	}

	public String getGuarantee() {
		return this.guarantee;
	}

	public void setValidDays(int validDays) {
		this.validDays = validDays;
	}

	public void setUnitLabel(String unitLabel) {
		this.unitLabel = unitLabel;
	}

	public String getFaq() {
		return this.faq;
	}

	public void setMaxUsers(int maxUsers) {
		this.maxUsers = maxUsers;
	}

	public void setShortDesc(String shortDesc) {
		this.shortDesc = shortDesc;
	}

	public String getNotice() {
		return this.notice;
	}

	public void setCycle(int cycle) {
		this.cycle = cycle;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public String getWarning() {
		return this.warning;
	}

	public void setExtraText(String extraText) {
		this.extraText = extraText;
	}

	public void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
		// After this call typeText matches the code just set; calling resolveTypeText directly
		// with a different value can make typeCode and typeText disagree.
		resolveTypeText(this.typeCode);
	}

	public String getFooter() {
		return this.footer;
	}

	public void setImageId(long imageId) {
		this.imageId = imageId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Writes typeText from its argument, not from the typeCode field, so it can also be called on
	 * its own. Codes 1 through 12 each map to a Chinese label, and 1 and 3 give the same text; any
	 * other code, including 0, sets typeText to an empty string.
	 */
	public void resolveTypeText(int typeCode) {
		switch (typeCode) {
		case 1:
			typeText = "审核代写";
			break;
		case 2:
			typeText = "律师函";
			break;
		case 3:
			typeText = "审核代写";
			break;
		case 4:
			typeText = "电话咨询";
			break;
		case 5:
			typeText = "线下咨询";
			break;
		case 6:
			typeText = "律师推荐";
			break;
		case 7:
			typeText = "诊断评测";
			break;
		case 8:
			typeText = "线下讲座";
			break;
		case 9:
			typeText = "资讯";
			break;
		case 10:
			typeText = "模板下载";
			break;
		case 11:
			typeText = "子账号";
			break;
		case 12:
			typeText = "加急服务";
			break;
		default:
			typeText = "";
			break;
		}
	}

	public void setExtraNote(String extraNote) {
		this.extraNote = extraNote;
	}

	public void setSeckillStartAt(String seckillStartAt) {
		this.seckillStartAt = seckillStartAt;
	}

	public void setConsultCount(int consultCount) {
		this.consultCount = consultCount;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setDeliveryDays(int deliveryDays) {
		this.deliveryDays = deliveryDays;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getFrequencyLabel() {
		String num;
		// Same mapping as Coupon.getUsageLabel but driven by duration: -1 to -8 map to fixed
		// labels, and any other negative gives the unknown label.
		if (duration < 0) {
			num = duration == -1 ? "不限次"
					: duration == -2 ? "每周一次"
							: duration == -3 ? "8折优惠" : duration == -4 ? "8.5折优惠"
									: duration == -5 ? "8.8折优惠"
											: duration == -6 ? "9折优惠" : duration == -7 ? "9.5折优惠"
													: duration == -8 ? "每月一次" : "未知";
		} else {
			// For duration 0 or more, the number is printed with a unit picked by stock; for
			// example, duration 5 with stock 2 gives "5次".
			String unit = this.stock == 1 ? "份" : stock == 2 ? "次" : "个";
			num = String.valueOf(duration) + unit;
		}
		return num;
	}

	public void setSlot(int slot) {
		this.slot = slot;
	}

	public void setGuarantee(String guarantee) {
		this.guarantee = guarantee;
	}

	public String getValidityText() {
		String text = "未知";
		// The unknown label is returned for any cycle other than 1, 2 or 3; for example, cycle 2
		// with maxUsers 6 gives "6月".
		switch (this.cycle) {
		case 3:
			text = String.valueOf(maxUsers) + "日";
			break;
		case 2:
			text = String.valueOf(maxUsers) + "月";
			break;
		case 1:
			text = String.valueOf(maxUsers) + "年";
		}
		return text;
	}

	public void setQuota(int quota) {
		this.quota = quota;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}

	public String getImageUrl() {
		// Zero or negative ids, including the unset default 0, return null instead of an address,
		// so callers must handle a missing image.
		if (imageId <= 0) {
			return null;
		}
		// The id sits between a fixed host prefix and a fixed file name, so each positive id maps
		// to exactly one address.
		String url = "http://img.shop.example/img/goods/upload/goods/img/"
				+ imageId + "/img88_source_0.png";
		// Each call that builds an address also writes it to AppLogger at error level.
		AppLogger.error("url=" + url);
		return url;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setFaq(String faq) {
		this.faq = faq;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public void setWarning(String warning) {
		this.warning = warning;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
