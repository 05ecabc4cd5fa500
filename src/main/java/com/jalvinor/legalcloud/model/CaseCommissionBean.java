/*
 * Carries one commissioned case, with setters named after the server fields and getters named for
 * the screens. The lawyer is handleLawyer, the description is caseSummary, and the contact name
 * and phone are partyName and partyPhone. The status is read twice: getStatus gives the int for
 * comparisons and getCaseStatus the same value as text, so a status of 3 gives 3 and "3". The
 * coordinates are read through getLongitude and getLatitude.
 */
package com.jalvinor.legalcloud.model;

import java.io.Serializable;

/**
 * One commissioned case from parseCaseList. The case number is caseSourceNo, the firm is
 * handleBranch, and x and y are the longitude and latitude of that firm for the map. The server
 * sends caseStatus as a code only, so getCaseStatus gives that code as text.
 */
public class CaseCommissionBean implements Serializable {

	/**
	 * The class is Serializable, so every field must be serializable too; all of them are strings
	 * or primitives.
	 */
	private String createdDate;
	private String handleLawyer;
	private String handleBranch;
	private String caseSummary;
	private int gender;
	private int caseStatus;
	private String partyName;
	private String caseType;
	private String caseSourceNo;
	private String operatorAssignDate;
	private String partyPhone;
	private String consignBranchId;
	/**
	 * Both coordinates stay 0.0 when they are never set.
	 */
	private double x;
	private double y;

	/**
	 * The date the case was placed, shown both as the acceptance time and as the order date.
	 */
	public String getAcceptTime() {
		return this.createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getLawyerName() {
		return this.handleLawyer;
	}

	public void setHandleLawyer(String handleLawyer) {
		this.handleLawyer = handleLawyer;
	}

	public String getFirmName() {
		return this.handleBranch;
	}

	public void setHandleBranch(String handleBranch) {
		this.handleBranch = handleBranch;
	}

	public String getDescription() {
		return this.caseSummary;
	}

	public void setCaseSummary(String caseSummary) {
		this.caseSummary = caseSummary;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getStatus() {
		return this.caseStatus;
	}

	public String getCaseStatus() {
		// The value is an int, so the result is never null; a status that was never set gives "0".
		return String.valueOf(this.caseStatus);
	}

	public void setCaseStatus(int caseStatus) {
		this.caseStatus = caseStatus;
	}

	public String getContactName() {
		return this.partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public String getCaseType() {
		return this.caseType;
	}

	public void setCaseType(String caseType) {
		this.caseType = caseType;
	}

	public String getCaseSourceNo() {
		return this.caseSourceNo;
	}

	public void setCaseSourceNo(String caseSourceNo) {
		this.caseSourceNo = caseSourceNo;
	}

	public void setOperatorAssignDate(String operatorAssignDate) {
		this.operatorAssignDate = operatorAssignDate;
	}

	public String getContactPhone() {
		return this.partyPhone;
	}

	public void setPartyPhone(String partyPhone) {
		this.partyPhone = partyPhone;
	}

	public void setConsignBranchId(String consignBranchId) {
		this.consignBranchId = consignBranchId;
	}

	public double getLongitude() {
		return this.x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getLatitude() {
		return this.y;
	}

	public void setY(double y) {
		this.y = y;
	}

}
