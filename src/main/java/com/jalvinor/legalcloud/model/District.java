/*
 * Serializable bean for a district record with code, name, remark, address and creation and update
 * times; name has a setter but no getter.
 */
package com.jalvinor.legalcloud.model;

import com.jalvinor.legalcloud.json.TextDecoder;
import java.io.Serializable;

public class District implements Serializable {

	private String code;
	private String name;
	private long createTime;
	private long updateTime;
	private String remark;
	private String address;

	public String getCode() {
		return code;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		// Stores the result of TextDecoder.decode rather than the raw argument, so getAddress
		// returns decoded text and the original input is not kept.
		this.address = TextDecoder.decode(address);
	}

	public long getUpdateTime() {
		return updateTime;
	}
}
