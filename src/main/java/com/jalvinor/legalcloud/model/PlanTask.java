/*
 * Holds one plan task, with getters renamed for the view: getTitle reads taskName, getFinishTime
 * reads actualDateEnd, and getPlanTime reads planDateEnd.
 */
package com.jalvinor.legalcloud.model;

/**
 * One plan task of a finished case stage. The finish time is the actual end date and the plan
 * time the planned one; files holds the attachment names, or null when there are none.
 */
public class PlanTask {

	private int status;
	private String actualDateEnd;
	private String taskName;
	private String planDateEnd;
	private int fileFlag;
	private String[] files;

	public int getStatus() {
		return this.status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getFinishTime() {
		return this.actualDateEnd;
	}

	public void setActualDateEnd(String actualDateEnd) {
		this.actualDateEnd = actualDateEnd;
	}

	public String getTitle() {
		return this.taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getPlanTime() {
		return this.planDateEnd;
	}

	public void setPlanDateEnd(String planDateEnd) {
		this.planDateEnd = planDateEnd;
	}

	public int getFileFlag() {
		return this.fileFlag;
	}

	/**
	 * fileFlag is stored as it is sent; getAttachmentCount does not read it.
	 */
	public void setFileFlag(int fileFlag) {
		this.fileFlag = fileFlag;
	}

	public String[] getAttachments() {
		// Returns the stored array itself, so changes made to it show up in this task.
		return this.files;
	}

	public void setFiles(String[] files) {
		this.files = files;
	}

	public int getAttachmentCount() {
		// null and an empty array both give 0, and {"a.pdf", "b.doc"} gives 2.
		return this.files == null ? 0 : this.files.length;
	}

}
