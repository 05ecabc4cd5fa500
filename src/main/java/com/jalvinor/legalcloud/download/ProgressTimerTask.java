/*
 * Fired each second by the downloader's timer; it hands the notification redraw to the main thread
 * through the handler.
 */
package com.jalvinor.legalcloud.download;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    final UpdateDownloader downloader;

    ProgressTimerTask(UpdateDownloader downloader) {
        super();
        this.downloader = downloader;
    }

    @Override
    public void run() {
        downloader.handler.sendEmptyMessage(0);
    }
}
