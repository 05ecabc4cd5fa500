/*
 * Mutable record for one file to upload and its live state. FileUploader reads the path, ids,
 * suffix and duration and writes progress and uploadedBytes, while UploadTask writes status.
 */
package com.jalvinor.legalcloud.queue;

import java.io.Serializable;

/**
 * 可以唯一标示出需要上传的文件
 */
public class UploadBean implements Serializable {

	public String filePath;
	public long customerId;
	public int uploadType = 0;
	/**
	 * Starts in the same two-decimal string form that formatPercent produces.
	 */
	public String progress = "0.00";
	public long consultId = -1;

	public long duration = 0;
	/**
	 * 可以随便写一些，只是做总文件名的一部分
	 */
	public String suffix;

	public String taskId;

	public long uploadedBytes;
	public long totalSize;
	// 0:未上传wait,1:上传中uploading, 2:上传完成complete 3:上传暂停pause
	public int status = 0;

	public UploadBean(String taskId, long customerId, long consultId,
			int uploadType, String path) {
		this.taskId = taskId;
		this.customerId = customerId;
		this.consultId = consultId;
		this.uploadType = uploadType;
		this.filePath = path;
	}

	/**
	 * Equality and hash use filePath alone, so two beans for the same file are equal even when
	 * their task ids or customers differ.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		UploadBean other = (UploadBean) obj;
		if (filePath == null) {
			if (other.filePath != null)
				return false;
		} else if (!filePath.equals(other.filePath))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((filePath == null) ? 0 : filePath.hashCode());
		return result;
	}

}
