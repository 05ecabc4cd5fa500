/*
 * Process-wide upload queue. The single instance creates a TaskQueue and, in its constructor,
 * starts three UploadWorker threads that take tasks from it; addTask only offers a task to that
 * queue.
 */
package com.jalvinor.legalcloud.queue;

import java.util.ArrayList;
import java.util.List;

public class UploadManager {

	TaskQueue queue;
	private static UploadManager instance = null;
	private List workers;

	/**
	 * Each worker checks this flag in its loop condition; once it is true, workers leave the loop
	 * at their next check.
	 */
	boolean quit = false;

	private UploadManager() {

		queue = TaskQueue.create();
		workers = new ArrayList();

		int threadSum = 3;
		for (int index = 0; index < threadSum; index++) {
			UploadWorker worker = new UploadWorker(UploadManager.this);
			workers.add(worker);
			worker.start();
		}
	}

	public static UploadManager getInstance() {
		if (instance == null) {
			synchronized (UploadManager.class) {
				if (instance == null) {
					instance = new UploadManager();
				}
			}
		}

		return instance;
	}

	public void addTask(UploadTask task) {
		queue.offer(task);
	}

}
