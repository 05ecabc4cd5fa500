/*
 * Groups one ServicePackage with one ServiceGroup, holding both by reference with plain getters
 * and setters and no null checks.
 */
package com.jalvinor.legalcloud.model;

public class OrderDetail {

	private ServicePackage service;
	private ServiceGroup group;

	public ServicePackage getService() {
		return service;
	}

	public void setGroup(ServiceGroup group) {
		this.group = group;
	}

	public void setService(ServicePackage service) {
		this.service = service;
	}

	public ServiceGroup getGroup() {
		return group;
	}

}
