/*
 * Holds an area's numeric id and its name; it is Serializable, so it can be put in an Intent or a
 * Bundle.
 */
package com.jalvinor.legalcloud.model;

import java.io.Serializable;

/**
 * A province, city or area from parseAreaList. getId returns the area_id.
 */
public class Region implements Serializable {

	private int areaId;
	private String name;

	public int getId() {
		return this.areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
