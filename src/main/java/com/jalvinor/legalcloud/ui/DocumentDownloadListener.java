/*
 * Sends a download started in the document viewer's WebView to DownLoadService with the URL, a
 * guessed file name, the reported length and file type 2.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.jalvinor.legalcloud.download.DownLoadService;

/**
 * A download link in the document viewer goes to DownLoadService as a document (file_type 2),
 * the same way the screen's download button does.
 */
class DocumentDownloadListener implements DownloadListener {

    final ExamineDocument document;

    DocumentDownloadListener(ExamineDocument document) {
        this.document = document;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        Intent intent = new Intent(document.context, DownLoadService.class);
        intent.putExtra("download_url", url);
        // guessFileName uses the Content-Disposition name when there is one, and otherwise builds
        // one from the URL and the MIME type.
        intent.putExtra("file_name", URLUtil.guessFileName(url, contentDisposition, mimetype));
        intent.putExtra("file_length", contentLength);
        intent.putExtra("file_type", 2);
        document.startService(intent);
    }
}
