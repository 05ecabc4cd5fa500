/*
 * Carries one order line, with setters named after the server fields and getters renamed for the
 * views. getProductType reads goodsFlag, getProductId reads goodsId, getActivityType reads
 * serverType and getPrice reads salePrice; each getter returns the stored value unchanged.
 */
package com.jalvinor.legalcloud.model;

import java.io.Serializable;

/**
 * One line of an order (goodsNameList). goodsFlag is the product type (1 goods, 2 package) and
 * serverType the activity type (4 phone, 5 face to face, 6 case commission). getPkgs returns
 * goodsNum.
 */
public class BillProduct implements Serializable {

	private int goodsFlag;
	private long goodsId;
	private String goodsName;
	private int goodsNum;
	private int serverType;
	/**
	 * Kept exactly as the server sent it; nothing here rounds or totals it.
	 */
	private double salePrice;

	public int getProductType() {
		return this.goodsFlag;
	}

	public void setGoodsFlag(int goodsFlag) {
		this.goodsFlag = goodsFlag;
	}

	public long getProductId() {
		return this.goodsId;
	}

	public void setGoodsId(long goodsId) {
		this.goodsId = goodsId;
	}

	public String getName() {
		return this.goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public int getPkgs() {
		return this.goodsNum;
	}

	public void setGoodsNum(int goodsNum) {
		this.goodsNum = goodsNum;
	}

	public int getActivityType() {
		return this.serverType;
	}

	public void setServerType(int serverType) {
		this.serverType = serverType;
	}

	public double getPrice() {
		return this.salePrice;
	}

	public void setSalePrice(double salePrice) {
		this.salePrice = salePrice;
	}

}
