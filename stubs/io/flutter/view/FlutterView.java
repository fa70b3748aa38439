/** Stand-in for the Flutter engine's FlutterView (the engine can't render here): a plain SurfaceView with nothing
 * drawn on it, which is the messenger of its FlutterNativeView (created when none is given) and sends the
 * initial route to the "Dart side". */
package io.flutter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import io.flutter.app.FlutterPluginRegistry;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public class FlutterView extends SurfaceView implements BinaryMessenger {

    public static final String NAVIGATION_CHANNEL = "flutter/navigation";

    public interface Provider {
        FlutterView getFlutterView();
    }

    private FlutterNativeView mNativeView;

    public FlutterView(Context context, AttributeSet attrs, FlutterNativeView nativeView) {
        // Any Context is accepted here, whereas Flutter's FlutterView needs an Activity.
        super(context, attrs);
        mNativeView = nativeView == null ? new FlutterNativeView(context.getApplicationContext()) : nativeView;
    }

    public FlutterPluginRegistry getPluginRegistry() {
        return mNativeView.getPluginRegistry();
    }

    /** 首个页面的路由，交给 Dart 端 */
    public void setInitialRoute(String route) {
        new MethodChannel(this, NAVIGATION_CHANNEL).invokeMethod("setInitialRoute", route);
    }

    public void destroy() {
        if (!isAttached()) {
            return;
        }
        mNativeView.destroy();
        mNativeView = null;
    }

    public boolean isAttached() {
        return mNativeView != null && mNativeView.isAttached();
    }

    @Override
    public void send(String channel, Object message) {
        if (isAttached()) {
            mNativeView.send(channel, message);
        }
    }

    @Override
    public void setDartMessageHandler(String channel, BinaryMessageHandler handler) {
        if (isAttached()) {
            mNativeView.setDartMessageHandler(channel, handler);
        }
    }
}
