/*
 * Coupon bean whose one derived output is getUsageLabel, which turns value and unitType into
 * display text. Negative values act as codes for fixed Chinese labels, while zero and positive
 * values are printed as a number followed by a unit word picked from unitType. Apart from title,
 * the fields have setters only.
 */
package com.jalvinor.legalcloud.model;

public class Coupon {

	private String remark;
	private String code;
	private String title;
	private int count;
	private int value;
	private int unitType;
	private int status;
	private int limit;
	private int usageLimit;
	private int scope;
	private int minSpend;
	private long endTime;
	private long startTime;
	private long goodsId;

	public String getUsageLabel() {
		String num;
		// Codes -1 to -8 each map to one fixed label; any other negative, such as -9, falls
		// through to the unknown label.
		if (value < 0) {
			num = value == -1 ? "不限次"
					: value == -2 ? "每周一次"
							: value == -3 ? "8折优惠" : value == -4 ? "8.5折优惠"
									: value == -5 ? "8.8折优惠"
											: value == -6 ? "9折优惠" : value == -7 ? "9.5折优惠"
													: value == -8 ? "每月一次" : "未知";
		} else {
			// unitType 1 and 2 pick their own unit words; every other unitType, including the
			// default 0, uses the third, so value 3 with unitType 0 gives "3个".
			String unit = this.unitType == 1 ? "份" : unitType == 2 ? "次" : "个";
			num = String.valueOf(value) + unit;
		}
		return num;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setGoodsId(long goodsId) {
		this.goodsId = goodsId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	public void setUnitType(int unitType) {
		this.unitType = unitType;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMinSpend(int minSpend) {
		this.minSpend = minSpend;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setScope(int scope) {
		this.scope = scope;
	}

	public void setUsageLimit(int usageLimit) {
		this.usageLimit = usageLimit;
	}

}
