/*
 * Holds the newest version record, with setters named after the server fields and getters named
 * for how the app uses them: getVersion reads versionName, getUpdateContent reads intro, and
 * getDownloadUrl reads url.
 */
package com.jalvinor.legalcloud.model;

/**
 * The newest app version from parseVersion. versionCode is compared with the installed one;
 * versionName, intro and url are shown and downloaded by the update dialog.
 */
public class AppVersion {

	private int id;
	private int versionCode;
	private String versionName;
	private String intro;
	private String url;

	public void setId(int id) {
		this.id = id;
	}

	public int getVersionCode() {
		return this.versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersion() {
		return this.versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getUpdateContent() {
		return this.intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getDownloadUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
