/*
 * Helpers over Environment for the external storage state and for the root of the app data
 * folders.
 */
package com.jalvinor.legalcloud.image;

import android.os.Environment;

public class StorageUtils {
    public static boolean isExternalStorageMounted() {
        // True only for MEDIA_MOUNTED, so a read-only mount counts as not mounted.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The folder that holds each app's private data, ending in '/': "/data/data/" on a device.
     */
    public static String getDataRoot() {
        return Environment.getDataDirectory().getPath() + "/data/";
    }
}
