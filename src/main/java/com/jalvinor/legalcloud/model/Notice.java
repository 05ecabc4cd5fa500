/*
 * Serializable bean for a notice holding its text content, a long timestamp and an int count, each
 * with a plain getter and setter that store values unchanged.
 */
package com.jalvinor.legalcloud.model;

import java.io.Serializable;

public class Notice implements Serializable {

	private String content;
	private long timestamp;
	private int count;

	public long getTimestamp() {
		return this.timestamp;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return this.content;
	}

	public int getCount() {
		return this.count;
	}

}
