/*
 * Prepares the camera's fixed output file under the external storage root: it makes the parent
 * directory and deletes any earlier photo, so each capture writes a fresh file.
 */
package com.uti;

import android.os.Environment;

import java.io.File;

import net.zalnemex.bulb.bases.base.ChuliPhoto;

/**
 * 拍照用的文件
 */
public class FilePhotoUtils {

    /**
     * 相机拍照写入的临时文件（拍照返回后 ChuliPhoto.getPhotopath() 从那里取走）；
     * 先删掉上一次的照片，并确保目录存在
     */
    public static File getTakePhotoTempFile() {
        File file = new File(Environment.getExternalStorageDirectory(), ChuliPhoto.CAMERA_FILE);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        return file;
    }
}
