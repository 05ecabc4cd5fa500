/*
 * Image cache folder: StoragePaths.cacheDir when external storage is mounted, otherwise a folder
 * under StorageUtils.getDataRoot().
 */
package com.jalvinor.legalcloud.image;

import com.jalvinor.legalcloud.core.StoragePaths;

public class CacheDirs {
    public static String getCacheDirectory() {
        return StorageUtils.isExternalStorageMounted() ? StoragePaths.cacheDir : StorageUtils.getDataRoot() + "com.jalvinor.legalcloud/files";
    }
}
