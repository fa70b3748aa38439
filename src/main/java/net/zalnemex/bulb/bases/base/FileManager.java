/*
 * Builds the image save directory under the external storage root, creating it when missing, and
 * returns its path ending in a slash so a file name can be appended.
 */
package net.zalnemex.bulb.bases.base;

import net.zalnemex.bulb.bases.util.CommonUtils;

import java.io.File;

/**
 * 文件管理：下载图片的保存目录
 */
public class FileManager {

    /**
     * 图片保存目录（以 / 结尾，不存在时创建）
     */
    public static String getSaveFilePath() {
        File dir = new File(CommonUtils.getSDCardRootPath(), "zhinengwei/images");
        dir.mkdirs();
        return dir.getPath() + "/";
    }
}
