/*
 * Puts each key in the cache directory under a file named by String.hashCode(), so "abc" becomes
 * "<dir>/96354".
 */
package com.jalvinor.legalcloud.image;

public class DiskFileCache extends FileCache {

    @Override
    public String getDirectory() {
        return CacheDirs.getCacheDirectory();
    }

    @Override
    public String getPath(String filename) {
        return getDirectory() + "/" + filename.hashCode();
    }
}
