/*
 * Contract the task queue relies on: identity by id, readiness from the pause and take flags, and
 * lifecycle calls. UploadTask is the implementation in this package.
 */
package com.jalvinor.legalcloud.queue;

/**
 * 存放即将被上传的任务的类对外的接口
 */
public interface Uploadable {

	// 是否是同一个任务,判断最新的任务与队列中的某个任务是否是同一个任务,从而决定是否忽略这个任务
	boolean isSameTask(Uploadable other);

	// 该任务是否就绪,或者准备就绪.
	boolean isReady();

	String getId();

	// 暂停该任务
	void pause();

	// 放弃该任务，释放该任务占用的系统资源.
	void release();

	// 开始执行任务
	void start();

	// 被取走执行时的标记
	void markTaken();

	void setPaused(boolean flag);
}
