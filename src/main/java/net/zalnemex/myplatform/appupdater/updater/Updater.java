/*
 * Queues an APK download with the system DownloadManager and saves its id so ApkInstallReceiver
 * can later install exactly that file. get wraps the application context, showLog toggles logging,
 * and download builds the request from an UpdaterConfig and returns the queued id.
 */
package net.zalnemex.myplatform.appupdater.updater;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

/**
 * 用系统的 DownloadManager 下载新版本，下载完成后由 ApkInstallReceiver 安装
 */
public class Updater {

    public static final String DOWNLOAD_ID = "downloadId";

    private Context context;
    private boolean showLog;

    private Updater(Context context) {
        // The application context is kept so that an activity passed in is not held by the
        // download code.
        this.context = context.getApplicationContext();
    }

    public static Updater get(Context context) {
        return new Updater(context);
    }

    public Updater showLog(boolean showLog) {
        this.showLog = showLog;
        return this;
    }

    public long download(UpdaterConfig config) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(config.fileUrl));
        request.setTitle(config.title);
        request.setDescription(config.description);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The title also serves as the file name in the app's external Downloads folder.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, config.title);
        if (config.canMediaScanner) {
            request.allowScanningByMediaScanner();
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = manager.enqueue(request);
        // This overwrites any earlier id, so the receiver installs only the newest download.
        SpUtils.getInstance(context).putLong(DOWNLOAD_ID, id);
        if (showLog) {
            Log.i("Updater", "download " + config.fileUrl + " id=" + id);
        }
        return id;
    }
}
