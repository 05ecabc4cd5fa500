/*
 * Keeps decoded bitmaps in memory keyed by URL, measuring sizes in kilobytes.
 */
package com.jalvinor.legalcloud.image;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmaps by URL, using at most an eighth of the heap; the least recently used ones are dropped
 * first. A null bitmap is not stored.
 */
class MemoryCache {
    private final LruCache<String, Bitmap> cache;

    MemoryCache() {
        // The limit is in KB: a 256 MB heap gives 268435456 / 1024 / 8 = 32768 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Adding 1 keeps a bitmap under 1 KB from counting as zero, so a 4000-byte bitmap
                // counts as 4.
                return bitmap.getByteCount() / 1024 + 1;
            }
        };
    }

    Bitmap get(String url) {
        return url == null ? null : cache.get(url);
    }

    void put(String url, Bitmap bitmap) {
        if (url != null && bitmap != null) {
            cache.put(url, bitmap);
        }
    }
}
