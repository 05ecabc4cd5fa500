/*
 * Serializable bean for a schedule entry with sequence, page number, quota, used count, label and
 * description. Values are stored unchanged; sequence, pageNo and used have setters only, while
 * label, description and quota can also be read back.
 */
package com.jalvinor.legalcloud.model;

import java.io.Serializable;

public class Schedule implements Serializable {

	private int sequence;
	private int pageNo;
	private int quota;
	private int used;
	private String label;
	private String description;

	public String getLabel() {
		return this.label;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getQuota() {
		return quota;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setQuota(int quota) {
		this.quota = quota;
	}

	public void setUsed(int used) {
		this.used = used;
	}

}
