/*
 * Queue consumer thread. Each of UploadManager's workers loops taking UploadTasks and skips any
 * task that another thread still runs or that is paused. For the rest it runs checkFileAndUpload
 * while marked as the task's running thread. The result tells the queue to cancel the task when
 * the file is missing, or to release it otherwise; an exception also releases it.
 */
package com.jalvinor.legalcloud.queue;

import android.util.Log;

import com.jalvinor.legalcloud.json.AppLogger;

class UploadWorker extends Thread {
	final UploadManager manager;

	UploadTask task = null;

	UploadWorker(UploadManager uploadManager) {
		this.manager = uploadManager;
	}

	@Override
	public void run() {
		Thread worker = Thread.currentThread();

		// 如果当前这个线程在被打断时，没有执行完task那么这个Thread被彻底回收前不能让别的Thread再去执行这个task
		while (!Thread.interrupted() && !manager.quit) {
			task = (UploadTask) manager.queue.take();
			// A null from take just starts the next pass, which rechecks interruption and quit.
			if (task == null)
				continue;

			final Thread oldThread = task.getRunningThread();
			// A task still recorded as running on another worker is dropped from this pass rather
			// than run twice, and both threads are logged.
			if (oldThread != null && oldThread != worker) {

				AppLogger
						.error("UploadManager",
								String.format(
										"the oldThread(%s) has not method run() return and the currentThread:%s has got the uploadbean:"
												+ task.bean, oldThread
												.toString(), worker.toString()));
				AppLogger.error("UploadManager", String.format(
						"the oldThread(%s) isAlive:%s  interrupted:%s",
						oldThread.toString(), oldThread.isAlive(),
						oldThread.interrupted()));
				continue;// 直接抛弃掉当前task
			} else {
				// Paused tasks are skipped without a release or cancel call.
				if (task.paused) {
					continue;// 任务已暂停则跳过
				}
			}

			try {
				task.setRunningThread(worker);
				String errorMsg = task.checkFileAndUpload();
				// The running thread is cleared right after the call and again in finally, so it
				// ends up null whether or not the call threw.
				task.setRunningThread(null);

				// checkFileAndUpload 在本地文件不存在时返回 null
				if (errorMsg == null) {
					// 告诉队列上的占位的Task直接清掉
					manager.queue.cancel(task.id);
				} else {
					// 告诉队列上占位的Task我这边已经释放完了，你可以把占位Task置为不占用状态了
					manager.queue.release(task.id);
				}
			} catch (Exception ex) {
				Log.i("tag", ex.toString());
				AppLogger
						.error("UploadManager",
								String.format(
										"task.run execption: Thread(%s) uploadQuite:%s exception:%s",
										worker.toString(),
										String.valueOf(manager.quit), ex
												.toString()));
				// An exception releases the task, the same as a successful start, instead of
				// cancelling it.
				manager.queue.release(task.id);
			} finally {
				task.setRunningThread(null);
				AppLogger.error("UploadManager", String.format(
						"While Thread(%s) uploadQuite:%s interrupted:%s",
						worker.toString(), String.valueOf(manager.quit),
						worker.interrupted()));
			}

		}

		// The field still points at the last task handled, so that task's running thread is
		// cleared once more on exit.
		if (task != null) {
			task.setRunningThread(null);
		}

		AppLogger.error("UploadManager", String.format(
				"Destroy Thread(%s) uploadQuite:%s", worker.toString(),
				String.valueOf(manager.quit)));

	}

}
