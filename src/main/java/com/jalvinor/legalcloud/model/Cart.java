/*
 * Pairs a ServiceCard header with a raw ArrayList of items. The setter keeps the caller's list
 * itself, so later changes to that list show through getItems.
 */
package com.jalvinor.legalcloud.model;

import java.util.ArrayList;

public class Cart {

	private ServiceCard header;
	private ArrayList items;

	public ServiceCard getHeader() {
		return header;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	public void setHeader(ServiceCard header) {
		this.header = header;
	}

	public ArrayList getItems() {
		return items;
	}

}
