/*
 * Serializable bean describing a lawyer profile: name, specialty, avatar, level, qualification,
 * introduction, creation time, a service count and a list of services. Values are stored as given
 * except the introduction, which is unescaped on the way in. Name and createTime have setters but
 * no getters.
 */
package com.jalvinor.legalcloud.model;

import com.jalvinor.legalcloud.json.TextDecoder;
import java.io.Serializable;
import java.util.ArrayList;

public class Lawyer implements Serializable {

	private String name;
	private long createTime;
	private String specialty;
	private String avatar;
	private long serviceCount;
	private int level;
	private String introduction;
	private String qualification;

	/**
	 * Raw ArrayList with no element type, kept by reference; readers must cast its elements.
	 */
	private ArrayList services;

	public String getIntroduction() {
		return this.introduction;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setServices(ArrayList services) {
		this.services = services;
	}

	public ArrayList getServices() {
		return services;
	}

	public void setServiceCount(long serviceCount) {
		this.serviceCount = serviceCount;
	}

	public void setIntroduction(String introduction) {
		// getIntroduction returns this unescaped text, not the caller's original string.
		this.introduction = TextDecoder.unescape(introduction);
	}

	public long getServiceCount() {
		return serviceCount;
	}

	public void setSpecialty(String specialty) {
		this.specialty = specialty;
	}

	public int getLevel() {
		return level;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSpecialty() {
		return specialty;
	}

	public void setQualification(String qualification) {
		this.qualification = qualification;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getQualification() {
		return this.qualification;
	}

}
