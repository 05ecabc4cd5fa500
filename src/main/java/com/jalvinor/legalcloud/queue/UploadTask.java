/*
 * One queued upload. It tracks pause and take flags for the TaskQueue and mirrors them into
 * bean.status: 3 on pause, 0 on resume, 1 when taken, 2 on start. The upload runs in two steps:
 * checkFileAndUpload sends the init HTTP request, and UploadInitHandler then fills host and port
 * and starts the socket transfer with the listener held here. UploadWorker records its thread in
 * runningThread while it runs the task.
 */
package com.jalvinor.legalcloud.queue;

import android.util.Log;

import com.jalvinor.legalcloud.http.HttpApi.HttpClient;

import java.io.File;
import java.util.HashMap;

public class UploadTask implements Uploadable {
    public boolean paused = false;// 任务是否已暂停

    public boolean taken = false;// 当前任务是否已经被取出来执行了

    public boolean cancelled = false;

    public String id;// 任务的队列编号

    public UploadBean bean;
    /**
     * Set by UploadInitHandler from the init response and read by UploadSocketThread; until then
     * they stay null and 0.
     */
    String host = null;
    int port = 0;
    private Thread runningThread;
    UploadListener listener;

    public void setRunningThread(Thread worker) {
        runningThread = worker;
    }

    public UploadTask(UploadBean b, UploadListener l) {
        bean = b;
        listener = l;
        id = b.taskId;
    }

    @Override
    public void release() {
    }

    @Override
    public boolean isSameTask(Uploadable other) {
        // Compares queue ids copied from bean.taskId, so a task built with a null taskId throws
        // here.
        return this.id.equals(other.getId());
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void pause() {
        paused = true;
        taken = false;
        bean.status = 3;
    }

    @Override
    public void setPaused(boolean flag) {
        Log.i("UploadTask", "pause?" + paused);
        // Only clears a pause that is in effect; passing false, or passing true for a task that is
        // not paused, changes nothing.
        if (flag && paused) {
            paused = false;
            bean.status = 0;
        }
    }

    @Override
    public boolean isReady() {
        // A task is ready only when it is neither paused nor taken. Because pause also clears
        // taken, a resumed task becomes ready again.
        return !this.paused && !taken;
    }

    @Override
    public void markTaken() {
        Log.e("UploadTask", String.format("id:%s(%s) has taked and goto run" + bean.toString() + " " + Thread.currentThread().toString(), id, this.toString()));
        taken = true;
        bean.status = 1;
    }

    @Override
    public void start() {
        Thread t = new Thread(new UploadStarter(this));
        t.start();
        bean.status = 2;
    }

    public Thread getRunningThread() {
        return runningThread;
    }

    public void requestUpload() {
        String url = "http://www.consult-host.example/consult/consult!uploadInit.action";
        HashMap params = new HashMap();

        HttpClient.request(url, params, new UploadInitHandler(UploadTask.this),
                new UploadCallback(UploadTask.this));
    }

    /**
     * Returns a non-null empty string once the init request is issued, and null when the local
     * file is missing. UploadWorker uses this to choose between releasing and cancelling the
     * queued task.
     */
    public String checkFileAndUpload() {

        // 本地文件不存在则返回 null
        File file = new File(bean.filePath);
        if (file.exists()) {
            requestUpload();
            return "";
        }

        return null;
    }

}
