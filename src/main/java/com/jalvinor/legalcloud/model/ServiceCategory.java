/*
 * Category bean that carries a name, code, summary, sort order and level, plus two raw ArrayLists:
 * one of services and one of lawyers. Each list is kept as the exact object passed in and handed
 * back unchanged, so the category and the caller share it. Code has a setter only.
 */
package com.jalvinor.legalcloud.model;

import java.util.ArrayList;

public class ServiceCategory {
	private String name;
	private String code;
	private String summary;
	private int sortOrder;
	private int level;
	private ArrayList services;

	private ArrayList lawyers;

	public String getName() {
		return name;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLawyers(ArrayList lawyers) {
		this.lawyers = lawyers;
	}

	public String getSummary() {
		return this.summary;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setServices(ArrayList services) {
		this.services = services;
	}

	public ArrayList getLawyers() {
		return lawyers;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public ArrayList getServices() {
		return this.services;
	}

	public int getSortOrder() {
		return this.sortOrder;
	}

	public int getLevel() {
		return level;
	}

}
