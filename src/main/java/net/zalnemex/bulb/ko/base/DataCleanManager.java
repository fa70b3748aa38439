/*
 * Passes the internal cache directory, the external cache directory when there is one, and each
 * given path to FileHelper.deleteRecursively.
 */
package net.zalnemex.bulb.ko.base;

import android.content.Context;

import java.io.File;

import net.zalnemex.bulb.bases.base.FileHelper;

/**
 * 清除本应用的数据
 */
public class DataCleanManager {

    /**
     * 清除缓存和给定的文件或目录
     */
    public static void cleanApplicationData(Context context, String... filepath) {
        FileHelper.deleteRecursively(context.getCacheDir());
        // getExternalCacheDir gives null when external storage is not available.
        if (context.getExternalCacheDir() != null) {
            FileHelper.deleteRecursively(context.getExternalCacheDir());
        }
        for (String path : filepath) {
            FileHelper.deleteRecursively(new File(path));
        }
    }
}
