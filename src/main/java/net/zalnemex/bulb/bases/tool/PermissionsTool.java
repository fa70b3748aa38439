/*
 * Requests permissions through a BaseActivity and reports the outcome to one PerMissionCallBack
 * with a list of permissions and a pass flag. For runtime permissions, a listener is placed in
 * BaseActivity's static permission callback before anything is requested. Permissions already
 * granted, or an SDK level of 16 or below, are reported as passed at once. Otherwise the system
 * request is made, and the listener turns the grant results into either a pass or the list of
 * denied names. A second overload handles the install-unknown-apps permission from Android O
 * onward. It opens the system settings screen and re-checks the permission through BaseActivity's
 * static activity-result callback.
 */
package net.zalnemex.bulb.bases.tool;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

import net.zalnemex.bulb.bases.ui.BaseActivity;

/**
 * activity权限管理工具类
 *
 *  1.申请权限回调,即判断权限是否已经申请成功
 *  PermissionsTool.requestPermiss(permissions, new PermissionsTool.PerMissionCallBack() {
        @Override
        public void permissIsPass(String[] perMissins, boolean state) {

         }
         }
 */


public class PermissionsTool {



    /**申请权限
     *
     * @param perMissions 权限数组
     * @param callback 申请结果回调
     * @param activity 请求权限的界面
     */
    public static void requestPermiss(String[] perMissions, PerMissionCallBack callback, BaseActivity activity) {
        // The listener is stored in a static field, so it replaces any earlier one for every
        // BaseActivity. It also ignores requestCode, so any permission result delivered to a
        // BaseActivity reaches it.
        activity.setOnPermissionsResultCallBack(new BaseActivity.OnRequestPermissionsResultCallBack() {
            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                List<String> perMissionList = new ArrayList<String>();
                // The grant results are summed. A granted result is 0 and a denied one is
                // negative, so the sum is 0 only when all were granted. For example, granted,
                // denied, granted gives a sum of -1, and only the second name is reported. An
                // empty grantResults array also sums to 0 and counts as a pass.
                int i0 = 0;
                for (int i = 0; i < grantResults.length; i++) {
                    i0 += grantResults[i];
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        try {
                            perMissionList.add(permissions[i]);
                        } catch (Exception e) {
                        }
                    }
                }
                if (callback != null) {
                    // On success the full requested list is passed back. On failure only the
                    // denied names are passed, copied into a new array.
                    if (i0 == 0) {
                        callback.permissIsPass(permissions, true);
                    } else {
                        String[] permiss = new String[perMissionList.size()];
                        for (int i = 0; i < perMissionList.size(); i++) {
                            permiss[i] = perMissionList.get(i);
                        }
                        callback.permissIsPass(permiss, false);
                    }
                }
            }
        });


        // With no permissions the callback gets null and false. Here the callback is used without
        // a null check, so it must not be null on this path.
        if (perMissions == null || perMissions.length == 0) {
            callback.permissIsPass(null, false);
        } else {
            // Only SDK levels above 16 are checked. On 16 and below every permission is reported
            // as granted without asking.
            if (android.os.Build.VERSION.SDK_INT > 16) {
                boolean requestPermission = false;
                for (int i = 0; i < perMissions.length; i++) {
                    if (ActivityCompat.checkSelfPermission(activity, perMissions[i]) !=
                            PackageManager.PERMISSION_GRANTED)
                        requestPermission = true;
                }
                // The system dialog is requested as soon as one permission is missing, and it is
                // asked for the whole array. The answer comes back through the listener registered
                // above.
                if (requestPermission) {
                    ActivityCompat.requestPermissions(activity, perMissions, 1);
                } else {
                    callback.permissIsPass(perMissions, true);
                }
            } else {
                callback.permissIsPass(perMissions, true);
            }
        }
    }

    /**
     * The request code for the unknown-sources settings screen. The activity-result listener below
     * only reacts to this code.
     */
    public static final int requestInstall = 123;

    public static void requestPermiss(final BaseActivity activity, PerMissionCallBack callback) {
        // Before Android O there is no per-app install permission, so the result is always true
        // with null permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean b = activity.getPackageManager().canRequestPackageInstalls();
            if (b) {
                callback.permissIsPass(null, true);
            } else {
                Uri packageURI = Uri.parse("package:" + activity.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                activity.startActivityForResult(intent, requestInstall);
                activity.setOnActivityResultCallBack(new BaseActivity.OnActivityResultCallBack() {
                    @Override
                    public void onResult(int requestCode, int resultCode, Intent data) {
                        // The settings result code is not used. Instead the permission is queried
                        // again, so the callback reports the actual state after the user returns.
                        if (requestCode == requestInstall) {
                            callback.permissIsPass(null, activity.getPackageManager().canRequestPackageInstalls());
                        }
                    }
                });
            }

        } else {
            callback.permissIsPass(null, true);
        }
    }

    public interface PerMissionCallBack {
        void permissIsPass(String[] permissions, boolean state);
    }

}
