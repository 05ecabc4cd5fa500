/*
 * Serializable bean for a service work order handled by a lawyer, holding contact, address,
 * timing, status and rating data. Three getters build display text: getTimeSlotLabel joins the
 * start of timeSlot with a period picked by slotCode, getOfficeName substitutes a placeholder for
 * a blank name, and getStatusText maps statusCode to a label. timeSlot and feedback are decoded
 * when set.
 */
package com.jalvinor.legalcloud.model;

import com.jalvinor.legalcloud.json.TextDecoder;
import java.io.Serializable;

public class WorkOrder implements Serializable {

	private String lawyerCode;
	private String lawyerName;
	private String officeName;
	private String contactEmail;
	private String phone;
	private String workAddress;
	private String officeAddress;
	private String serviceNote;
	private String timeSlot;
	private int statusCode;
	private String finishTime;
	private String remark;
	private String feedback;

	private double score;
	private double rating;

	private long createTime;
	private int slotCode;

	public String getTimeSlotLabel() {
		// Requires timeSlot to be set, because a null value makes the StringBuilder constructor
		// throw NullPointerException.
		StringBuilder temp = new StringBuilder(timeSlot);
		// Keeps at most the first 10 characters: a 16-character value is cut to 10, while shorter
		// values pass through whole.
		if (temp.length() > 10) {
			temp.delete(10, temp.length());
		}

		// slotCode 1, 2 and 3 append morning, afternoon and all-day hour ranges; any other code
		// appends nothing and leaves just the trimmed text.
		switch (this.slotCode) {
		case 1:
			temp.append(" 上午09-12时");
			break;
		case 2:
			temp.append(" 下午14-18时");
			break;
		case 3:
			temp.append(" 全天09-18时");
			break;
		}

		return temp.toString();
	}

	public void setRating(double rating) {
		this.rating = rating;
	}

	public void setSlotCode(int slotCode) {
		this.slotCode = slotCode;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setTimeSlot(String timeSlot) {
		// Decoded on the way in, so getTimeSlotLabel works on the decoded text.
		this.timeSlot = TextDecoder.decode(timeSlot);
	}

	public String getLawyerName() {
		return this.lawyerName;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public void setLawyerCode(String lawyerCode) {
		this.lawyerCode = lawyerCode;
	}

	public String getWorkAddress() {
		return this.workAddress;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getOfficeName() {
		// A null name, a whitespace-only name or the literal text "null" returns the placeholder
		// label instead of the stored value.
		return this.officeName == null || this.officeName.trim().equals("")
				|| this.officeName.equals("null") ? "暂未到所" : this.officeName;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getOfficeAddress() {
		return this.officeAddress;
	}

	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}

	public String getFinishTime() {
		return this.finishTime;
	}

	public void setLawyerName(String lawyerName) {
		this.lawyerName = lawyerName;
	}

	public String getServiceNote() {
		return this.serviceNote;
	}

	public void setWorkAddress(String workAddress) {
		this.workAddress = workAddress;
	}

	public String getFeedback() {
		return this.feedback;
	}

	public void setOfficeName(String officeName) {
		this.officeName = officeName;
	}

	public double getRating() {
		return this.rating;
	}

	public void setOfficeAddress(String officeAddress) {
		this.officeAddress = officeAddress;
	}

	public double getScore() {
		return this.score;
	}

	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}

	public String getStatusText() {
		String value = "";
		// Only codes 0, 1, 2, 7 and 10 have labels; any other status, such as 5, returns an empty
		// string.
		switch (this.statusCode) {
		case 0:
			value = "未分配";
			break;
		case 1:
			value = "已分配工薪主管";
			break;
		case 2:
			value = "已分配律师";
			break;
		case 10:
			value = "服务完成，待用户确认";
			break;
		case 7:
			value = "服务完成，无服务确认单待回访";
			break;
		}
		return value;
	}

	public void setServiceNote(String serviceNote) {
		this.serviceNote = serviceNote;
	}

	public void setFeedback(String feedback) {
		// Stored decoded, so getFeedback returns the decoded form rather than the argument.
		this.feedback = TextDecoder.decode(feedback);
	}

}
