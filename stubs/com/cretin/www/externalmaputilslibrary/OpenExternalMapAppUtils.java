package com.cretin.www.externalmaputilslibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for cretin's ExternalMapUtils library (not served by any registry): starts navigation to a
 * place (Amap coordinates, GCJ-02) in a map app installed on the phone. With one of Amap, Baidu Map and
 * Tencent Map installed it opens that one; with several the user picks in a dialog; with none it opens Amap's
 * navigation web page.
 */
public class OpenExternalMapAppUtils {

    public static final String PACKAGE_AMAP = "com.autonavi.minimap";
    public static final String PACKAGE_BAIDU = "com.baidu.BaiduMap";
    public static final String PACKAGE_TENCENT = "com.tencent.map";

    private static final String[] PACKAGES = {PACKAGE_AMAP, PACKAGE_BAIDU, PACKAGE_TENCENT};
    private static final String[] NAMES = {"高德地图", "百度地图", "腾讯地图"};

    /**
     * Starts navigation to a place.
     *
     * @param activity  the screen that asks
     * @param longitude the place's longitude (GCJ-02)
     * @param latitude  the place's latitude (GCJ-02)
     * @param name      the place's name
     * @param address   the place's address
     * @param appName   the asking app's name, which the map apps show
     */
    public static void openMapNavi(final Activity activity, final String longitude, final String latitude,
                                   final String name, final String address, final String appName) {
        final List<Integer> installed = new ArrayList<Integer>();
        for (int i = 0; i < PACKAGES.length; i++) {
            if (isInstalled(activity, PACKAGES[i])) {
                installed.add(i);
            }
        }
        if (installed.isEmpty()) {
            start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(webUri(longitude, latitude, name, appName))));
            return;
        }
        if (installed.size() == 1) {
            start(activity, naviIntent(installed.get(0), longitude, latitude, name, address, appName));
            return;
        }
        String[] items = new String[installed.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = NAMES[installed.get(i)];
        }
        new AlertDialog.Builder(activity)
                .setTitle("选择地图")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        start(activity, naviIntent(installed.get(which), longitude, latitude, name, address, appName));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static boolean isInstalled(Activity activity, String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static Intent naviIntent(int app, String longitude, String latitude, String name, String address,
                                     String appName) {
        String uri;
        switch (app) {
            case 0:
                // 高德：驾车导航，dev=0 表示坐标已是高德坐标
                uri = "androidamap://navi?sourceApplication=" + Uri.encode(appName) + "&poiname=" + Uri.encode(name)
                        + "&lat=" + latitude + "&lon=" + longitude + "&dev=0&style=2";
                break;
            case 1:
                // 百度：coord_type=gcj02 让百度按高德坐标解析
                uri = "baidumap://map/direction?destination=latlng:" + latitude + "," + longitude + "|name:"
                        + Uri.encode(address) + "&coord_type=gcj02&mode=driving&src=" + Uri.encode(appName);
                break;
            default:
                // 腾讯：坐标同为 GCJ-02
                uri = "qqmap://map/routeplan?type=drive&from=" + Uri.encode("我的位置") + "&fromcoord=CurrentLocation&to="
                        + Uri.encode(name) + "&tocoord=" + latitude + "," + longitude + "&referer=" + Uri.encode(appName);
                break;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(PACKAGES[app]);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    private static String webUri(String longitude, String latitude, String name, String appName) {
        return "https://uri.amap.com/navigation?to=" + longitude + "," + latitude + "," + Uri.encode(name)
                + "&mode=car&coordinate=gaode&callnative=0&src=" + Uri.encode(appName);
    }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "未找到可用的地图应用", Toast.LENGTH_SHORT).show();
        }
    }
}
