/*
 * Runs on a pool thread: it skips stale requests, gets the bitmap from downloadBitmap, caches it
 * in memory, then posts a BitmapDisplayTask to the view's Activity.
 */
package com.jalvinor.legalcloud.image;

import android.app.Activity;
import android.graphics.Bitmap;

class LoadTask implements Runnable {
    LoadRequest request;

    final ImageLoader owner;

    LoadTask(ImageLoader loader, LoadRequest request) {
        this.owner = loader;
        this.request = request;
    }

    @Override
    public void run() {
        if (owner.isRequestStale(request))
            return;

        Bitmap bitmap = owner.downloadBitmap(request.url,request.width, request.height);
        owner.memoryCache.put(request.url, bitmap);

        // Checked again because the download can take long enough for the view to be rebound; the
        // bitmap stays in memory either way.
        if (owner.isRequestStale(request))
            return;

        BitmapDisplayTask runnable = new BitmapDisplayTask(owner, bitmap, request);
        // The view's context must be an Activity, or this cast throws.
        Activity activity = (Activity) request.view.getContext();

        activity.runOnUiThread(runnable);
    }
}
