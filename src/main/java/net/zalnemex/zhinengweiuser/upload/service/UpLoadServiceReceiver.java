/*
 * Starts UpLoadService for every broadcast this receiver gets, without checking the action, and
 * carries the broadcast's extras over to the service intent.
 */
package net.zalnemex.zhinengweiuser.upload.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收上传服务开启广播（AppBroadcastConst.getOpenUpLoadServiceFilterActionStr()，params 的 action 为 start），
 * 把它交给上传服务 UpLoadService
 */
public class UpLoadServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, UpLoadService.class);
        // The copy is skipped when the broadcast has no extras, and the service then starts
        // without any.
        if (intent.getExtras() != null) {
            service.putExtras(intent.getExtras());
        }
        context.startService(service);
    }
}
