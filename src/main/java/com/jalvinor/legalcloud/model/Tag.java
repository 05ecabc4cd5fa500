/*
 * Small bean for a tag with a name, a colour string and an int sort order, each stored and
 * returned unchanged through plain getters and setters.
 */
package com.jalvinor.legalcloud.model;

public class Tag {

	private String name;
	private String color;
	private int sortOrder;

	public String getName() {
		return name;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getColor() {
		return this.color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public int getSortOrder() {
		return this.sortOrder;
	}

}
