/** Stand-in for the Flutter engine's FlutterActivityEvents (the engine can't run here): the activity events a
 * FlutterActivityDelegate is given by its activity. */
package io.flutter.app;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Bundle;

public interface FlutterActivityEvents extends ComponentCallbacks2 {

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

    /** 处理了这个结果时返回 true */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** 处理了这个结果时返回 true */
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
