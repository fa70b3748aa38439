/** Stand-in for the Flutter engine's FlutterNativeView (the engine and its Dart isolate can't run here): the
 * messenger of one Flutter instance, handing each message to the "Dart side"'s handler of its channel on the
 * caller's thread, and its plugin registry. As the engine's channel buffers do, a message sent before the Dart
 * side sets its handler on that channel (the initial route) is kept until it does. */
package io.flutter.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.app.FlutterPluginRegistry;
import io.flutter.plugin.common.BinaryMessenger;

public class FlutterNativeView implements BinaryMessenger {

    private final FlutterPluginRegistry mPluginRegistry;
    private final Map<String, BinaryMessageHandler> mDartHandlers = new HashMap<>();
    /** 发给 Dart 端、而 Dart 端尚未在该通道上设处理者的消息 */
    private final Map<String, List<Object>> mPendingForDart = new HashMap<>();
    private boolean mDestroyed;

    /**
     * The context is ignored here, whereas Flutter's FlutterNativeView keeps it and attaches a
     * native engine.
     */
    public FlutterNativeView(Context context) {
        mPluginRegistry = new FlutterPluginRegistry(this);
    }

    public FlutterPluginRegistry getPluginRegistry() {
        return mPluginRegistry;
    }

    public void destroy() {
        mDartHandlers.clear();
        mPendingForDart.clear();
        mDestroyed = true;
    }

    public boolean isAttached() {
        return !mDestroyed;
    }

    @Override
    public void send(String channel, Object message) {
        if (mDestroyed) {
            return;
        }
        BinaryMessageHandler handler = mDartHandlers.get(channel);
        if (handler != null) {
            handler.onMessage(message);
            return;
        }
        if (!mPendingForDart.containsKey(channel)) {
            mPendingForDart.put(channel, new ArrayList<>());
        }
        mPendingForDart.get(channel).add(message);
    }

    @Override
    public void setDartMessageHandler(String channel, BinaryMessageHandler handler) {
        if (mDestroyed) {
            return;
        }
        mDartHandlers.put(channel, handler);
        List<Object> pending = mPendingForDart.remove(channel);
        if (pending != null) {
            for (Object message : pending) {
                handler.onMessage(message);
            }
        }
    }
}
