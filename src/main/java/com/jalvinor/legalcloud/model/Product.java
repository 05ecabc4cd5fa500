/*
 * Serializable bean for a product or offer with count, level, status, timing fields, name,
 * content, image and detail links and a note. Two fields start from non-zero defaults. Content is
 * the only value transformed, and it is decoded when read rather than when set.
 */
package com.jalvinor.legalcloud.model;

import com.jalvinor.legalcloud.json.TextDecoder;
import java.io.Serializable;

public class Product implements Serializable {
	private int count;
	private int level;
	private int status;
	private long startTime;
	private long endTime;
	/**
	 * Starts at -1 rather than 0, so a product whose expiry was never set reads -1 from
	 * getExpireTime.
	 */
	private long expireTime = -1;
	private long updateTime;
	private String name;
	private String content;
	private String imageUrl;
	private String detailUrl;
	private String note;
	/**
	 * Defaults to 1, so getType returns 1 until setType is called.
	 */
	private int type = 1;

	public String getName() {
		return this.name;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		// Decoding happens on every read: the field keeps the raw text, and each call to
		// getContent decodes it again.
		return TextDecoder.decode(this.content);
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getEndTime() {
		return this.endTime;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public int getCount() {
		return this.count;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getNote() {
		return this.note;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public int getType() {
		return this.type;
	}

	public long getExpireTime() {
		return this.expireTime;
	}

	public int getStatus() {
		return this.status;
	}

	public String getImageUrl() {
		return this.imageUrl;
	}

	public long getUpdateTime() {
		return this.updateTime;
	}

	public String getDetailUrl() {
		return this.detailUrl;
	}
}
