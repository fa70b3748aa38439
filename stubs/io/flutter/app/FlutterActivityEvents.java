/** Stand-in for the Flutter engine's FlutterActivityEvents (the engine can't run here): the activity events a
 * FlutterActivityDelegate is given by its activity. */
package io.flutter.app;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Bundle;

import io.flutter.plugin.common.PluginRegistry.ActivityResultListener;
import io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener;

public interface FlutterActivityEvents extends ComponentCallbacks2, ActivityResultListener, RequestPermissionsResultListener {

    void onCreate(Bundle savedInstanceState);

    void onNewIntent(Intent intent);

    void onPause();

    void onStart();

    void onResume();

    void onPostResume();

    void onDestroy();

    void onStop();

    /** 处理了返回键时返回 true */
    boolean onBackPressed();

    void onUserLeaveHint();
}
