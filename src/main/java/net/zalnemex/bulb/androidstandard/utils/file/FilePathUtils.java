/*
 * Resolves storage directory paths as strings. getFilePath prefers a folder named after the app on
 * mounted external storage and falls back to the app's internal files directory when that path is
 * empty.
 */
package net.zalnemex.bulb.androidstandard.utils.file;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import net.zalnemex.bulb.androidstandard.utils.PackageManagerUtils;

import org.apache.commons.lang.StringUtils;

public class FilePathUtils {
	public static String getFilePath(Context context){
		String fileDir = getSDAppDirPath(context);
		// getSDAppDirPath returns null when storage is not mounted, and isEmpty treats null like
		// an empty string, so the internal directory is used.
		if (StringUtils.isEmpty(fileDir)){
			fileDir = getAppDirPath(context);
		}
		return fileDir;
		
	}
	/**
	 * 获取外部存储卡根目录路径，不存在返回null
	 * @return
	 */
	public static String getSDRootPath() {
		String filePath = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			filePath = Environment.getExternalStorageDirectory().toString();
		}
		return filePath;
	}

	/**
	 * 获取外部存储卡应用程序根目录，不存在返回null
	 * @param context
	 * @return
	 */
	public static String getSDAppDirPath(Context context) {
		String filePath = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			//SD卡目录下以应用名命名的文件夹
			File sdCardDir=Environment.getExternalStorageDirectory();
			PackageManagerUtils packageManagerUtils = PackageManagerUtils.getInstance(context);
			String appName = packageManagerUtils.getAppName();
			// The folder is only named here, not created; callers must create it before writing
			// into it.
			filePath = new File(sdCardDir, appName).toString();
		}
		return filePath;
	}
	
	
	/**
	 * 获取应用程序根目录
	 * @param context
	 * @return
	 */
	public static String getAppDirPath(Context context) {
		return  context.getFilesDir().getAbsolutePath();
	}
}
