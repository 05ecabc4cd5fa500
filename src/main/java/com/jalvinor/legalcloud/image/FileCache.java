/*
 * Base for disk caches: the constructor gets the subclass's directory, creates it and logs the
 * outcome, and getFile turns a key into a File through the subclass's getPath.
 */
package com.jalvinor.legalcloud.image;

import android.util.Log;

import java.io.File;

public abstract class FileCache {
    private String directory;

    public FileCache() {
        // getDirectory runs during construction, before any subclass fields are initialised, so it
        // must not depend on them.
        directory = getDirectory();
        Log.e("", "FileHelper.createDirectory:" + directory + ", ret = " + DirUtils.ensureDirectory(directory));
    }

    public abstract String getPath(String filename);

    public abstract String getDirectory();

    public File getFile(String filename) {
        String path = getPath(filename);
        return new File(path);
    }
}
