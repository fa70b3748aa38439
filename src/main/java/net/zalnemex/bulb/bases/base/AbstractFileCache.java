/*
 * Base for file caches: the subclass gives the directory and a per-URL path. The constructor
 * creates the directory, and clear deletes it.
 */
package net.zalnemex.bulb.bases.base;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * 功能 ：基础缓存操作类
 * 用法 ：用于提供基础缓存操作，
 */
public abstract class AbstractFileCache {

    /**
     * This runs before subclass fields are set, so getCacheDir must not read them.
     */
    private String dirString = getCacheDir();

    public AbstractFileCache(Context context) {

        int ret = FileHelper.createDirectory(dirString);
        Log.e("", "FileHelper.createDirectory:" + dirString + ", ret = " + ret);
    }

    public File getFile(String url) {

        return new File(getSavePath(url));
    }

    public void clear() {

        FileHelper.deleteDirectory(dirString);
    }

    public abstract String getCacheDir();

    public abstract String getSavePath(String url);

}
