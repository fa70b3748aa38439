/*
 * Installs the update APK once the system DownloadManager reports that the download recorded by
 * Updater has finished. It checks the broadcast action, then compares the download id with the id
 * saved in SpUtils. It looks up the file's local URI and wraps file URIs in a FileProvider content
 * URI on API 24 and later. Finally it opens the package installer.
 */
package net.zalnemex.myplatform.appupdater.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

import net.zalnemex.myplatform.appupdater.updater.SpUtils;
import net.zalnemex.myplatform.appupdater.updater.Updater;

/**
 * 新版本下载完成后安装
 */
public class ApkInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            return;
        }
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        // Downloads from other apps and earlier downloads also trigger this broadcast. Only the id
        // that Updater.download stored last is installed.
        if (id == -1 || id != SpUtils.getInstance(context).getLong(Updater.DOWNLOAD_ID, -1L)) {
            return;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
        String localUri = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            }
            cursor.close();
        }
        // No matching row or no local file means there is nothing to install.
        if (localUri == null) {
            return;
        }
        Uri downloaded = Uri.parse(localUri);
        Uri apk = downloaded;
        // From API 24, a file URI handed to another app throws, so it is turned into a content
        // URI. The authority must match the FileProvider declared for this package.
        if (Build.VERSION.SDK_INT >= 24 && "file".equals(downloaded.getScheme())) {
            apk = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(downloaded.getPath()));
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(apk, "application/vnd.android.package-archive");
        // NEW_TASK is needed to start an activity from a receiver's context, and the read grant
        // lets the installer open the content URI.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(install);
    }
}
