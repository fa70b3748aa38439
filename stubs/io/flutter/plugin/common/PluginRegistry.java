/** Stand-in for the Flutter engine's PluginRegistry (the engine can't run here): plugins registered by key, each
 * with a Registrar that gives the activity, context, messenger and view and takes the plugin's listeners. */
package io.flutter.plugin.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.flutter.view.FlutterView;

public interface PluginRegistry {

    /** 为插件 pluginKey 登记并返回它的 Registrar；同一 key 只能登记一次 */
    Registrar registrarFor(String pluginKey);

    boolean hasPlugin(String key);

    /** 插件通过 Registrar.publish 发布的值 */
    <T> T valuePublishedByPlugin(String pluginKey);

    interface Registrar {
        Activity activity();

        Context context();

        BinaryMessenger messenger();

        FlutterView view();

        Registrar publish(Object value);

        Registrar addActivityResultListener(ActivityResultListener listener);

        Registrar addRequestPermissionsResultListener(RequestPermissionsResultListener listener);

        Registrar addNewIntentListener(NewIntentListener listener);

        Registrar addUserLeaveHintListener(UserLeaveHintListener listener);
    }

    interface ActivityResultListener {
        /** 处理了这个结果时返回 true */
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface RequestPermissionsResultListener {
        /** 处理了这个结果时返回 true */
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    interface NewIntentListener {
        boolean onNewIntent(Intent intent);
    }

    interface UserLeaveHintListener {
        void onUserLeaveHint();
    }
}
