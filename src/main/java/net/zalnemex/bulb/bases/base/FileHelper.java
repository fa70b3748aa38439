/*
 * Static helpers that create a directory tree and delete one recursively, reporting results as
 * status codes or a boolean.
 */
package net.zalnemex.bulb.bases.base;

import java.io.File;

/**
 * 文件操作：建目录、删目录
 */
public class FileHelper {

    /** 目录已建好 */
    public static final int DIR_CREATED = 0;
    /** 目录原本就在 */
    public static final int DIR_EXISTS = 1;
    /** 建不成（路径为空、被同名文件占了或无权限） */
    public static final int DIR_FAILED = -1;

    /**
     * 建目录（连同上级目录）
     *
     * @return DIR_CREATED、DIR_EXISTS 或 DIR_FAILED
     */
    public static int createDirectory(String path) {
        if (path == null || path.length() == 0) {
            return DIR_FAILED;
        }
        File dir = new File(path);
        if (dir.isDirectory()) {
            return DIR_EXISTS;
        }
        // Something other than a directory, such as a file, already sits at the path.
        if (dir.exists()) {
            return DIR_FAILED;
        }
        // If mkdirs fails because the directory appeared meanwhile, the isDirectory check still
        // counts it as created.
        return dir.mkdirs() || dir.isDirectory() ? DIR_CREATED : DIR_FAILED;
    }

    /**
     * 删除目录及其中的全部内容
     *
     * @return 删除后目录不存在时为 true
     */
    public static boolean deleteDirectory(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            return true;
        }
        // A plain file at the path is left alone, and false is returned.
        if (!dir.isDirectory()) {
            return false;
        }
        deleteRecursively(dir);
        return !dir.exists();
    }

    /**
     * 删除文件，或目录及其中的全部内容
     */
    public static void deleteRecursively(File file) {
        // listFiles returns null for a plain file or an unreadable directory. Children are removed
        // first because a non-empty directory cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
