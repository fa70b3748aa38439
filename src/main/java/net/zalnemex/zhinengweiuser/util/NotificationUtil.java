/*
 * Checks whether the app may post notifications and, when it may not, asks the user in a dialog
 * whether to open the system notification settings. The listener is the continuation: it runs at
 * once when notifications are enabled, or after either dialog button is pressed. Callers therefore
 * put their next step inside it rather than after the call.
 */
package net.zalnemex.zhinengweiuser.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

/**
 * 通知权限：关闭时提示用户去系统设置中打开
 */
public class NotificationUtil {

    /**
     * 提示结束（或通知已打开）后继续
     */
    public interface OnNextListener {
        void onNext();
    }

    /**
     * 通知已打开时直接继续，否则弹框询问是否去设置中打开
     *
     * @param listener 可为 null
     */
    public static void OpenNotificationSetting(final Context context, final OnNextListener listener) {
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            if (listener != null) {
                listener.onNext();
            }
            return;
        }
        // AlertDialog needs a context that can show a window, such as an Activity. The dialog
        // stays cancelable, so closing it with Back runs neither button handler and onNext is not
        // called.
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("通知权限未开启，将收不到消息提醒，是否去设置中开启？")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // onNext runs right after the settings page is launched, not when the user
                        // comes back from it.
                        context.startActivity(settingIntent(context));
                        if (listener != null) {
                            listener.onNext();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onNext();
                        }
                    }
                })
                .show();
    }

    /**
     * 本应用的通知设置页（8.0 以下打开应用详情页）
     */
    private static Intent settingIntent(Context context) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // NEW_TASK lets the intent be started from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
