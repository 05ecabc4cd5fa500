/*
 * Runs FileUploader.upload on its own thread, using the host, port, bean and listener of the
 * UploadTask behind the init handler, so the blocking socket exchange stays off the thread that
 * delivered the response.
 */
package com.jalvinor.legalcloud.queue;

class UploadSocketThread extends Thread {
	final UploadInitHandler owner;

	UploadSocketThread(UploadInitHandler uploadInitHandler) {
		this.owner = uploadInitHandler;
	}

	@Override
	public void run() {
		FileUploader client = new FileUploader(owner.owner.host, owner.owner.port,
				owner.owner.bean, this.owner.owner.listener);
		client.upload();
	}
}
