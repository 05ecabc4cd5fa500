/*
 * Holds the customer record as plain fields, each with a matching getter and setter and no checks
 * or conversions, so a value that is set is read back exactly. The ids are long, and the various
 * flags, levels and types are int codes. Dates such as registerDate and lastLoginAt are kept as
 * the server's strings and are not parsed. The one derived value is getBindPhoneDisplay, which
 * masks loginPhone for display.
 */
package com.jalvinor.legalcloud.model;

import java.io.Serializable;

/**
 * The logged-in customer, as ResponseParser reads it and DbMapper stores it in u_01.
 */
public class UserInfo implements Serializable {

	/**
	 * No serialVersionUID is declared, so adding, removing or retyping a field changes the
	 * computed one, and objects serialized before that change no longer read back.
	 */
	private int sendMsgStatus;
	private int marketingType;
	private String privateNo;
	private int shareYxId;
	private int checkStatus;
	private int sourceId;
	private int passwordLevel;
	private int passwordLength;
	private String wbId;
	private String registerIp;
	private String customerName;
	private int parentFlag;
	private String lastLoginAt;
	private String password;
	private int serverType;
	private int customerType;
	private String publicNo;
	/**
	 * getBindPhoneDisplay masks this value, while getLoginPhone still returns it whole.
	 */
	private String loginPhone;
	private String loginEmail;
	private int customerStatus;
	private String registerDate;
	private int gender;
	private String openId;
	/**
	 * customerId and parentId are long; the other numeric ids here are int.
	 */
	private long customerId;
	private long parentId;

	public int getSendMsgStatus() {
		return this.sendMsgStatus;
	}

	public void setSendMsgStatus(int sendMsgStatus) {
		this.sendMsgStatus = sendMsgStatus;
	}

	public int getMarketingType() {
		return this.marketingType;
	}

	public void setMarketingType(int marketingType) {
		this.marketingType = marketingType;
	}

	public String getPrivateNo() {
		return this.privateNo;
	}

	public void setPrivateNo(String privateNo) {
		this.privateNo = privateNo;
	}

	public int getShareYxId() {
		return this.shareYxId;
	}

	public void setShareYxId(int shareYxId) {
		this.shareYxId = shareYxId;
	}

	public int getCheckStatus() {
		return this.checkStatus;
	}

	public void setCheckStatus(int checkStatus) {
		this.checkStatus = checkStatus;
	}

	public int getSourceId() {
		return this.sourceId;
	}

	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}

	public int getPasswordLevel() {
		return this.passwordLevel;
	}

	public void setPasswordLevel(int passwordLevel) {
		this.passwordLevel = passwordLevel;
	}

	public int getPasswordLength() {
		return this.passwordLength;
	}

	public void setPasswordLength(int passwordLength) {
		this.passwordLength = passwordLength;
	}

	public String getWbId() {
		return this.wbId;
	}

	public void setWbId(String wbId) {
		this.wbId = wbId;
	}

	public String getRegisterIp() {
		return this.registerIp;
	}

	public void setRegisterIp(String registerIp) {
		this.registerIp = registerIp;
	}

	public String getCustomerName() {
		return this.customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public int getParentFlag() {
		return this.parentFlag;
	}

	public void setParentFlag(int parentFlag) {
		this.parentFlag = parentFlag;
	}

	public String getLastLoginAt() {
		return this.lastLoginAt;
	}

	public void setLastLoginAt(String lastLoginAt) {
		this.lastLoginAt = lastLoginAt;
	}

	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getServerType() {
		return this.serverType;
	}

	public void setServerType(int serverType) {
		this.serverType = serverType;
	}

	public int getCustomerType() {
		return this.customerType;
	}

	public void setCustomerType(int customerType) {
		this.customerType = customerType;
	}

	public String getPublicNo() {
		return this.publicNo;
	}

	public void setPublicNo(String publicNo) {
		this.publicNo = publicNo;
	}

	public String getLoginPhone() {
		return this.loginPhone;
	}

	public void setLoginPhone(String loginPhone) {
		this.loginPhone = loginPhone;
	}

	public String getLoginEmail() {
		return this.loginEmail;
	}

	public void setLoginEmail(String loginEmail) {
		this.loginEmail = loginEmail;
	}

	public int getCustomerStatus() {
		return this.customerStatus;
	}

	public void setCustomerStatus(int customerStatus) {
		this.customerStatus = customerStatus;
	}

	public String getRegisterDate() {
		return this.registerDate;
	}

	public void setRegisterDate(String registerDate) {
		this.registerDate = registerDate;
	}

	public int getGender() {
		return this.gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getOpenId() {
		return this.openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public long getCustomerId() {
		return this.customerId;
	}

	public void setCustomerId(long customerId) {
		this.customerId = customerId;
	}

	public long getParentId() {
		return this.parentId;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	/**
	 * The bound phone with its middle digits hidden: "13812345678" gives "138****5678". A phone of
	 * fewer than 8 characters, or none, is returned as it is.
	 */
	public String getBindPhoneDisplay() {
		String phone = this.loginPhone;
		// The 8-char minimum leaves at least one digit between the kept first three and last four:
		// "12345678" gives "123****5678".
		if (phone == null || phone.length() < 8) {
			return phone;
		}
		// The mask is always four stars whatever the hidden length, so an 11-digit phone hides
		// four digits and a 12-digit phone hides five.
		return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
	}

}
