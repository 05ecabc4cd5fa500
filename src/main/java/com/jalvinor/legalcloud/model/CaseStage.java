/*
 * Holds one stage, with getters renamed for the list row: getTitle reads caseStage, getLabel reads
 * milestoneName, getDetail reads milestoneDate, and getSubStages reads planTasks.
 */
package com.jalvinor.legalcloud.model;

import java.util.ArrayList;

/**
 * One stage of a case. status is 1 in progress, 2 done and 3 not started; getType returns the
 * if_unfold flag, and 2 lets the stage open onto its plan tasks. The row shows the stage name as
 * title and "milestone name:milestone date" below it. The plan task list is kept by reference, so
 * the adapter may reorder it in place.
 */
public class CaseStage {

	private String milestoneName;
	private long caseStageId;
	private int status;
	private String caseStage;
	private String milestoneDate;
	private int unfold;
	/**
	 * A raw ArrayList, so the entries are unchecked and must be cast by whoever reads them.
	 */
	private ArrayList planTasks;

	public String getLabel() {
		return this.milestoneName;
	}

	public void setMilestoneName(String milestoneName) {
		this.milestoneName = milestoneName;
	}

	public void setCaseStageId(long caseStageId) {
		this.caseStageId = caseStageId;
	}

	public int getStatus() {
		return this.status;
	}

	/**
	 * Stored without any check, so values outside 1 to 3 are kept as given.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public String getTitle() {
		return this.caseStage;
	}

	public void setCaseStage(String caseStage) {
		this.caseStage = caseStage;
	}

	public String getDetail() {
		return this.milestoneDate;
	}

	public void setMilestoneDate(String milestoneDate) {
		this.milestoneDate = milestoneDate;
	}

	public int getType() {
		return this.unfold;
	}

	public void setUnfold(int unfold) {
		this.unfold = unfold;
	}

	public ArrayList getSubStages() {
		return this.planTasks;
	}

	public void setPlanTasks(ArrayList planTasks) {
		this.planTasks = planTasks;
	}

}
