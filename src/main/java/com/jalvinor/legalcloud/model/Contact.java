/*
 * Serializable bean for a contact entry holding name, code, level, remark, address and website,
 * each with a plain getter and setter that store values unchanged.
 */
package com.jalvinor.legalcloud.model;

import java.io.Serializable;

public class Contact implements Serializable {

	private String name;
	private String code;
	/**
	 * A plain int, so it reads 0 until setLevel is called; no range is enforced.
	 */
	private int level;

	private String remark;
	private String address;
	private String website;

	public String getName() {
		return this.name;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return this.code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getLevel() {
		return this.level;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return this.address;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getWebsite() {
		return this.website;
	}

}
