/*
 * Runs the app-update steps: fetching version information over HTTP, sending the user to an app
 * store, downloading a new apk, or opening an update URL in a viewer. getUploadFunList waits for
 * the HTTPUtil task's result and turns failures and empty replies into an empty string.
 * jumpToStore prefers an installed store app and otherwise opens a web link. download names the
 * file by timestamp, saves that name through SpUtils, and then hands a config to Updater.
 */
package net.zalnemex.myplatform.model;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import net.zalnemex.myplatform.appupdater.updater.SpUtils;
import net.zalnemex.myplatform.appupdater.updater.Updater;
import net.zalnemex.myplatform.appupdater.updater.UpdaterConfig;
import net.zalnemex.myplatform.http.HTTPUtil;
import net.zalnemex.userupdate.R;

public class UpdateModel implements IUpdaterModel {

    @Override
    public String getUploadFunList(final Context context, final String url, final Map<String, Object> maps) {
        Log.i("版本更新", url + maps.toString());
        HTTPUtil httpUtil = new HTTPUtil(context, url);
        try {
            // get() waits for the task's result, so this call blocks the calling thread until the
            // request completes or fails.
            String result = httpUtil.execute(maps).get();
            Log.i("版本更新结果", result);
            if (!result.isEmpty()) {
                return result;
            }

        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // This is reached on an empty result or on either exception, so callers cannot tell an
        // empty reply from a failure.
        return "";
    }

    @Override
    public void jumpToStore(Context context, String storePackage, String storeUrl, String packageName) {
        // With no store package, the market intent is not bound to any app, and the system picks a
        // handler.
        if (TextUtils.isEmpty(storePackage)) {//跳转设备默认的应用市场
            launchAppDetail(context.getApplicationContext(), packageName, "");
        } else {//跳转至指定应用市场
            if (isAvilible(context, storePackage)) {
                launchAppDetail(context.getApplicationContext(), packageName, storePackage);
            } else {
                // Used when the store app is not installed; it appends pkgname=<packageName>
                // directly to storeUrl. For example, a storeUrl ending in "?" gives
                // "...?pkgname=com.example.app", so storeUrl must already end with its separator.
                Uri uri = Uri.parse(storeUrl + "pkgname" + "=" + packageName);
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        }
    }

    //启动到app详情界面
    public void launchAppDetail(Context appPkg, String mPackage, String marketPkg) {
        try {
            // Returns early without a target package, since the details URI would have no id.
            if (TextUtils.isEmpty(mPackage))
                return;

            Uri uri = Uri.parse("market://details?id=" + mPackage);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg))
                intent.setPackage(marketPkg);

            // NEW_TASK is needed because callers pass an application context, not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appPkg.startActivity(intent);
        } catch (Exception e) {
            // Any failure to start, such as no app handling the market URI, is only printed.
            e.printStackTrace();
        }
    }

    //判断是否有这个应用市场
    public boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        // Gathers every installed package name and then checks membership; flag 0 requests no
        // extra package details.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);
    }

    @Override
    public void download(final Context context, final String url) {
        // Null and empty URLs are rejected with a toast before any file name is created or saved.
        if (null == url || url.equals("")) {
            Toast.makeText(context, "下载地址有误", Toast.LENGTH_SHORT).show();
            return;
        }
        // The pattern yyyyMMddHHmmss gives a 14-digit name plus .apk, so downloads started in
        // different seconds get different names, while two within the same second share one.
        String apkName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + ".apk";
        // The name is saved before the download starts, so getAPKName returns it instead of the
        // update.apk fallback.
        SpUtils.getInstance(context).setApkName(apkName);
        Toast.makeText(context, "正在下载，请注意通知栏信息...", Toast.LENGTH_SHORT).show();
        UpdaterConfig config = new UpdaterConfig.Builder(context)
                .setTitle(apkName)
                .setDescription(context.getString(R.string.system_download_description))
                .setFileUrl(url)
                .setCanMediaScanner(true)
                .build();
        Updater.get(context).showLog(true).download(config);
    }

    @Override
    public void updateFromUrl(Context context, String url) {
        if (null == url || url.equals("")) {
            Toast.makeText(context, "升级地址错误...", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            // The system chooses which app opens the URL; any failure to launch, such as no
            // matching handler, is caught and ignored.
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {

        }
    }
}
