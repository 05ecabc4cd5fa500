/*
 * Creates a directory and any missing parents. Returns true if the path already existed or mkdirs
 * succeeded, and false for null.
 */
package com.jalvinor.legalcloud.image;

import java.io.File;

public class DirUtils {
    public static boolean ensureDirectory(String path) {
        if (path == null)
            return false;

        boolean result = true;
        File dir = new File(path);
        if (!dir.exists()) {
            result = dir.mkdirs();
        }

        return result;
    }
}
