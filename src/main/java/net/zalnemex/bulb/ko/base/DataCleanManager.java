package net.zalnemex.bulb.ko.base;

import android.content.Context;

import java.io.File;

/**
 * 清除本应用的数据
 */
public class DataCleanManager {

    /**
     * 清除缓存和给定的文件或目录
     */
    public static void cleanApplicationData(Context context, String... filepath) {
        deleteFiles(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            deleteFiles(context.getExternalCacheDir());
        }
        for (String path : filepath) {
            deleteFiles(new File(path));
        }
    }

    private static void deleteFiles(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(child);
            }
        }
        file.delete();
    }
}
