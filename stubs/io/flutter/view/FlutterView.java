/** Stand-in for the Flutter engine's FlutterView (the engine can't render here): a plain SurfaceView with nothing
 * drawn on it, which is the messenger of its FlutterNativeView (created when none is given) and sends the
 * route and lifecycle messages the engine would send to the "Dart side". */
package io.flutter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.util.HashMap;
import java.util.Map;

import io.flutter.app.FlutterPluginRegistry;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public class FlutterView extends SurfaceView implements BinaryMessenger {

    public static final String NAVIGATION_CHANNEL = "flutter/navigation";
    public static final String LIFECYCLE_CHANNEL = "flutter/lifecycle";
    public static final String SYSTEM_CHANNEL = "flutter/system";

    public interface Provider {
        FlutterView getFlutterView();
    }

    private FlutterNativeView mNativeView;

    public FlutterView(Context context, AttributeSet attrs, FlutterNativeView nativeView) {
        super(context, attrs);
        mNativeView = nativeView == null ? new FlutterNativeView(context.getApplicationContext()) : nativeView;
    }

    public FlutterPluginRegistry getPluginRegistry() {
        assertAttached();
        return mNativeView.getPluginRegistry();
    }

    /** 首个页面的路由，交给 Dart 端 */
    public void setInitialRoute(String route) {
        new MethodChannel(this, NAVIGATION_CHANNEL).invokeMethod("setInitialRoute", route);
    }

    /** 让 Dart 端退回上一页；Dart 端接下了（有处理者并已回复）时返回 true */
    public boolean popRoute() {
        final boolean[] handled = new boolean[1];
        new MethodChannel(this, NAVIGATION_CHANNEL).invokeMethod("popRoute", null, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                handled[0] = true;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                handled[0] = true;
            }

            @Override
            public void notImplemented() {
            }
        });
        return handled[0];
    }

    public void onStart() {
        send(LIFECYCLE_CHANNEL, "AppLifecycleState.inactive");
    }

    public void onPause() {
        send(LIFECYCLE_CHANNEL, "AppLifecycleState.inactive");
    }

    public void onPostResume() {
        send(LIFECYCLE_CHANNEL, "AppLifecycleState.resumed");
    }

    public void onStop() {
        send(LIFECYCLE_CHANNEL, "AppLifecycleState.paused");
    }

    public void onMemoryPressure() {
        Map<String, Object> message = new HashMap<>();
        message.put("type", "memoryPressure");
        send(SYSTEM_CHANNEL, message);
    }

    /** 与 FlutterNativeView 分离（保留它给下一个视图用） */
    public FlutterNativeView detach() {
        if (!isAttached()) {
            return null;
        }
        FlutterNativeView view = mNativeView;
        mNativeView = null;
        return view;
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

    private void assertAttached() {
        if (!isAttached()) {
            throw new AssertionError("Platform view is not attached");
        }
    }

    @Override
    public void send(String channel, Object message) {
        send(channel, message, null);
    }

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        if (!isAttached()) {
            return;
        }
        mNativeView.send(channel, message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (!isAttached()) {
            return;
        }
        mNativeView.setMessageHandler(channel, handler);
    }

    @Override
    public void sendFromDart(String channel, Object message, BinaryReply callback) {
        if (!isAttached()) {
            if (callback != null) {
                callback.reply(null);
            }
            return;
        }
        mNativeView.sendFromDart(channel, message, callback);
    }

    @Override
    public void setDartMessageHandler(String channel, BinaryMessageHandler handler) {
        if (!isAttached()) {
            return;
        }
        mNativeView.setDartMessageHandler(channel, handler);
    }
}
