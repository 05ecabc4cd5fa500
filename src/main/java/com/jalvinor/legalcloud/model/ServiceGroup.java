/*
 * Holds two raw ArrayLists, items and attachments. Each is kept as the exact object passed to its
 * setter and returned unchanged by its getter, with no null checks.
 */
package com.jalvinor.legalcloud.model;

import java.util.ArrayList;

public class ServiceGroup {

	private ArrayList items;
	private ArrayList attachments;

	public ArrayList getItems() {
		return items;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	public ArrayList getAttachments() {
		return attachments;
	}

	public void setAttachments(ArrayList attachments) {
		this.attachments = attachments;
	}

}
