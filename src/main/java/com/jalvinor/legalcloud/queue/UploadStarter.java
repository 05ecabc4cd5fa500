/*
 * Runnable that UploadTask.start hands to a new thread, keeping a reference to the task.
 */
package com.jalvinor.legalcloud.queue;

class UploadStarter implements Runnable {
	final UploadTask task;

	UploadStarter(UploadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
	}
}
