/*
 * Runs on the main looper each time the timer posts a message. It redraws the download
 * notification from the downloader's current status and file name.
 */
package com.jalvinor.legalcloud.download;

import android.os.Handler;
import android.os.Message;

class ProgressHandlerCallback implements Handler.Callback {
    final UpdateDownloader downloader;

    ProgressHandlerCallback(UpdateDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public boolean handleMessage(Message msg) {
        downloader.updateNotification(downloader.status, downloader.fileName);
        return false;
    }
}
