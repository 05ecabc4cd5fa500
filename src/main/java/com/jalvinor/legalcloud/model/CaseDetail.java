/*
 * Holds the header of a case record and a raw ArrayList of its stages; getStages hands back the
 * same list object that was set, not a copy.
 */
package com.jalvinor.legalcloud.model;

import java.util.ArrayList;

/**
 * The handling record of one case from parseCaseDetail: a few header fields and the list of
 * CaseStage. The stage list stays null when the case has no stages.
 */
public class CaseDetail {

	private String caseSourceNo;
	private String caseType;
	private String currentCaseStage;
	private String handleLawyer;
	/**
	 * A raw type, so any element type can be added, and each reader must cast the entries.
	 */
	private ArrayList stageList;

	public void setCaseSourceNo(String caseSourceNo) {
		this.caseSourceNo = caseSourceNo;
	}

	public void setCaseType(String caseType) {
		this.caseType = caseType;
	}

	public void setCurrentCaseStage(String currentCaseStage) {
		this.currentCaseStage = currentCaseStage;
	}

	public void setHandleLawyer(String handleLawyer) {
		this.handleLawyer = handleLawyer;
	}

	public ArrayList getStages() {
		return this.stageList;
	}

	public void setStageList(ArrayList stageList) {
		this.stageList = stageList;
	}

}
