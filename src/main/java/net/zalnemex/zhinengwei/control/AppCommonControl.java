/*
 * Holds process-wide static app settings: the app type flag that AppBroadcastConst and the methods
 * here branch on, a shared list for tracking activities, and a temporary part id with accessors.
 */
package net.zalnemex.zhinengwei.control;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * app控制
 */
public class AppCommonControl {
    /**
     * 管理Activity列表
     */
    public static List<Activity> managerList = new ArrayList<Activity>();
    /**
     * 1 marks the user type; AppBroadcastConst treats any other value as factory. It is mutable,
     * unsynchronized and read afresh at each call.
     */
    public static int appType = 1;

    /**
     * Concatenates with an empty string, so 1 becomes "1".
     */
    public static String getAppType() {
        return appType + "";
    }

    /**
     * 程序主界面setting activitty 的字符串
     */
    public static String appMainActivityStr(Context context) {
        // Both branches build the same class name from the application package; a package p gives
        // p.main.NewMainActivity.
        String str = "";
        if (appType == 1) {
            str = context.getApplicationContext().getPackageName() + ".main.NewMainActivity";
        } else {
            str = context.getApplicationContext().getPackageName() + ".main.NewMainActivity";
        }
        return str;
    }

    /**
     * 程序主界面setting包名
     */
    public static String appPackageStr(Context context) {
        String str = "";
        if (appType == 1) {
            str = context.getApplicationContext().getPackageName();
        } else {
            str = context.getApplicationContext().getPackageName();
        }
        return str;
    }

    private static String factoryPath = "/data/app/net.zalnemex.zhinengwei.Zhinengwei.apk";
    private static String userPath = "/data/app/net.zalnemex.zhinengwei.Zhinengweiuser.apk";

    public static int getTempPartId() {
        return tempPartId;
    }

    public static void setTempPartId(int tempPartId) {
        AppCommonControl.tempPartId = tempPartId;
    }

    /**
     * -1 is the value before any setTempPartId call.
     */
    private static int tempPartId = -1;

}
