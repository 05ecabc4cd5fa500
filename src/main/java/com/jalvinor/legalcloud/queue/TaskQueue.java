/*
 * A lock-guarded list of Uploadable tasks shared between producers calling offer and consumers
 * calling take. offer merges a task into an equivalent queued one or appends it. take hands out
 * the first task that reports isReady without removing it, so tasks leave the list only through
 * removeById or cancel. Both sides wait on the single condition notFull, so each signalAll wakes
 * waiting producers and consumers alike.
 */
package com.jalvinor.legalcloud.queue;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 简单的阻塞队列处理，如果想处理性能高的队列操作，请参考BlockingQueue
 */
public class TaskQueue {
	private static TaskQueue instance = null;
	private boolean blockOnFull = true;
	private int maxSize = 0;
	private LinkedList queue;
	private ReentrantReadWriteLock lock;
	private Condition notFull;

	private TaskQueue() {
		queue = new LinkedList();
		lock = new ReentrantReadWriteLock();
		// Conditions can only come from the write lock, so every await and signal happens while
		// holding that lock.
		notFull = lock.writeLock().newCondition();
	}

	public static TaskQueue create() {
		return new TaskQueue();
	}

	private void insert(Uploadable task) {
		Uploadable sameTask = findEquivalent(task);
		// 已有等效任务时沿用队列中的任务并设为等待
		if (sameTask != null) {
			sameTask.setPaused(true);
			task = sameTask;
		} else {
			task.setPaused(false);
			queue.addLast(task);
		}
		task.release();
	}

	private Uploadable takeAvailable() {
		Iterator i = queue.iterator();
		Uploadable task;
		while (i.hasNext()) {
			task = (Uploadable) i.next();
			if (task.isReady()) {
				task.markTaken();
				return task;
			}
		}
		return null;
	}

	private Uploadable findEquivalent(Uploadable other) {
		Uploadable task = null;
		Iterator i = queue.iterator();
		while (i.hasNext()) {
			task = (Uploadable) i.next();
			if (task.isSameTask(other)) {
				return task;
			}
		}
		return null;
	}

	private boolean allReleased() {
		if (queue.isEmpty()) {
			return true;
		} else {
			Iterator i = queue.iterator();
			while (i.hasNext()) {
				Uploadable task = (Uploadable) i.next();
				if (task.isReady()) {
					return false;
				}
			}
			return true;
		}
	}

	private int size() {
		return queue.size();
	}

	public void release(String taskId) {
		lock.readLock().lock();
		try {
			Iterator i = queue.iterator();
			while (i.hasNext()) {
				Uploadable task = (Uploadable) i.next();
				if (taskId.equals(task.getId())) {
					task.pause();
					return;
				}
			}
		} finally {
			lock.readLock().unlock();
		}
	}

	public boolean offer(Uploadable task) {
		lock.writeLock().lock();
		try {
			// With maxSize 0, as initialised, the queue has no bound; otherwise a full queue
			// either throws or is rechecked every two seconds.
			while (maxSize > 0 && size() >= maxSize) {
				if (!blockOnFull)
					throw new IllegalStateException(
							"the queue has no enough space. please increment the maxSize or set maxSize = 0");
				this.notFull.await(2, TimeUnit.SECONDS);
			}
			insert(task);
			notFull.signalAll();
			return true;
		} catch (InterruptedException e) {
			e.printStackTrace();
			return false;
		} finally {
			lock.writeLock().unlock();
		}
	}

	public Uploadable take() {
		Uploadable task = null;
		lock.writeLock().lock();
		try {
			// Waits until some queued task reports isReady; when blockOnFull is false it returns
			// null at once instead, and an interrupt also ends with null.
			while (allReleased()) {
				if (!blockOnFull)
					return null;
				notFull.await();
			}
			task = takeAvailable();
			if ((maxSize > 0 && size() >= maxSize) && blockOnFull) {
				notFull.signalAll();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			lock.writeLock().unlock();
		}
		return task;
	}

	public void cancel(String taskId) {
		lock.writeLock().lock();
		try {
			Iterator i = queue.iterator();
			while (i.hasNext()) {
				Uploadable t = (Uploadable) i.next();
				if (taskId.equals(t.getId())) {
					t.start();
					break;
				}
			}
			// removeById takes the write lock again, which works because this lock is reentrant
			// for its holder; the task thus gets start, then pause, then removal.
			removeById(taskId);
		} finally {
			lock.writeLock().unlock();
		}
	}

	public void removeById(String taskId) {
		lock.writeLock().lock();
		try {
			// Only the first task with a matching id is paused and removed.
			for (int i = 0; i < queue.size(); i++) {
				Uploadable task = (Uploadable) queue.get(i);
				if (taskId.equals(task.getId())) {
					task.pause();
					queue.remove(task);
					return;
				}
			}
		} finally {
			lock.writeLock().unlock();
		}
	}

}
