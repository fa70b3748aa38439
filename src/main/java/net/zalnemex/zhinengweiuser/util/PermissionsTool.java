/*
 * Wraps runtime permission checks and the install-unknown-apps setting behind one callback that
 * reports pass or fail. Both paths hook into BaseActivity: runtime permissions through its
 * permission-result callback, the install setting through its activity-result callback, and each
 * answers at once when nothing has to be asked. The runtime path registers its result handler
 * before requesting, so the system's later answer reaches it.
 */
package net.zalnemex.zhinengweiuser.util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

import net.zalnemex.bulb.bases.ui.BaseActivity;

public class PermissionsTool {
    /**
     * Request code for the settings screen; the activity-result handler ignores results carrying
     * any other code.
     */
    public static final int requestInstall = 0x7b;

    public static void requestPermiss(final String[] permissionsArra, final PerMissionCallBack callback, BaseActivity mActivity) {
        // The handler does not check requestCode, so it handles any permission result the activity
        // forwards to it.
        mActivity.setOnPermissionsResultCallBack(new BaseActivity.OnRequestPermissionsResultCallBack() {
            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

                List<String> newpermissions = new ArrayList<>();
                // Denied results are negative, so a zero sum means every permission was granted
                int sum =0;
                for (int i = 0; i < grantResults.length; i++) {
                    sum += grantResults[i];
                    if(grantResults[i]!=PackageManager.PERMISSION_GRANTED){
                        try{
                            newpermissions.add(permissions[i]);
                        }catch (Exception e){

                        }
                    }
                }
                if(callback!=null){
                    if(sum==0){
                        callback.permissIsPass(permissions, true);
                    }else{
                        // On failure only the denied names are reported; for example, asking for
                        // two permissions with only the first granted yields an array of the
                        // second and false.
                        String[] no_Permissions =new String[newpermissions.size()];
                        for(int i=0;i<newpermissions.size();i++){
                            no_Permissions[i]=newpermissions.get(i);
                        }
                        callback.permissIsPass(no_Permissions, false);
                    }
                }
            }
        });
        boolean hasPermissions = true;
        // A null or empty request reports failure with a null array.
        if (permissionsArra == null || permissionsArra.length == 0) {
            callback.permissIsPass(null, false);
        } else {
            // Runtime checks run only above Jelly Bean; older releases report every permission as
            // granted.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                for (int i = 0; i < permissionsArra.length; i++) {
                    if (ActivityCompat.checkSelfPermission(mActivity, permissionsArra[i])
                            != PackageManager.PERMISSION_GRANTED) {
                        hasPermissions = false;
                        break;
                    }
                }
                if (!hasPermissions) {
                    // One missing permission is enough to request the whole array, with request
                    // code 1.
                    ActivityCompat.requestPermissions(mActivity, permissionsArra, 1);
                } else {
                    // On success the callback receives the original array.
                    callback.permissIsPass(permissionsArra, true);
                }
            } else {
                callback.permissIsPass(permissionsArra, true);
            }
        }
    }

    public static void requestPermiss(final BaseActivity mActivity, final PerMissionCallBack callback) {
        // The install-unknown-apps permission exists from Android O onward; below it installs
        // count as allowed and the callback passes with a null array.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean hasInstallPermission = mActivity.getPackageManager().canRequestPackageInstalls();
            if (hasInstallPermission) {
                callback.permissIsPass(null, true);
            } else {
                // Opens the system settings page for this package so the user can allow installs
                // from it.
                Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                mActivity.startActivityForResult(intent, requestInstall);
                mActivity.setOnActivityResultCallBack(new BaseActivity.OnActivityResultCallBack() {
                    @Override
                    public void onResult(int requestCode, int resultCode, Intent data) {
                        if(requestCode==requestInstall){
                            // The setting is read again on return rather than taken from
                            // resultCode, since the user may leave the page without changing it.
                            callback.permissIsPass(null, mActivity.getPackageManager().canRequestPackageInstalls());
                        }
                    }
                });
            }
        } else {
            callback.permissIsPass(null, true);
        }
    }

    public interface PerMissionCallBack {
        void permissIsPass(String[] permissions,boolean isSuccess);
    }
}
