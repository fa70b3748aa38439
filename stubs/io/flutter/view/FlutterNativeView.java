/** Stand-in for the Flutter engine's FlutterNativeView (the engine and its Dart isolate can't run here): the
 * messenger of one Flutter instance, keeping the native side's and the "Dart side"'s handlers per channel and
 * handing each message to the other side on the caller's thread, and its plugin registry. As the engine's channel
 * buffers do, a message for the Dart side that awaits no reply (the initial route, lifecycle states) is kept until
 * the Dart side sets its handler on that channel. */
package io.flutter.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.app.FlutterPluginRegistry;
import io.flutter.plugin.common.BinaryMessenger;

public class FlutterNativeView implements BinaryMessenger {

    private static final BinaryReply NO_REPLY = new BinaryReply() {
        @Override
        public void reply(Object reply) {
        }
    };

    private final FlutterPluginRegistry mPluginRegistry;
    private final Map<String, BinaryMessageHandler> mMessageHandlers = new HashMap<>();
    private final Map<String, BinaryMessageHandler> mDartHandlers = new HashMap<>();
    /** 发给 Dart 端、不等回复、而 Dart 端尚未在该通道上设处理者的消息 */
    private final Map<String, List<Object>> mPendingForDart = new HashMap<>();
    private boolean mDestroyed;

    public FlutterNativeView(Context context) {
        mPluginRegistry = new FlutterPluginRegistry(this);
    }

    public FlutterPluginRegistry getPluginRegistry() {
        return mPluginRegistry;
    }

    public void destroy() {
        synchronized (this) {
            mMessageHandlers.clear();
            mDartHandlers.clear();
            mPendingForDart.clear();
            mDestroyed = true;
        }
    }

    public boolean isAttached() {
        return !mDestroyed;
    }

    @Override
    public void send(String channel, Object message) {
        send(channel, message, null);
    }

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        BinaryMessageHandler handler;
        synchronized (this) {
            handler = mDestroyed ? null : mDartHandlers.get(channel);
            if (handler == null && callback == null && !mDestroyed) {
                if (!mPendingForDart.containsKey(channel)) {
                    mPendingForDart.put(channel, new ArrayList<>());
                }
                mPendingForDart.get(channel).add(message);
                return;
            }
        }
        deliver(handler, message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        put(mMessageHandlers, channel, handler);
    }

    @Override
    public void sendFromDart(String channel, Object message, BinaryReply callback) {
        BinaryMessageHandler handler;
        synchronized (this) {
            handler = mDestroyed ? null : mMessageHandlers.get(channel);
        }
        deliver(handler, message, callback);
    }

    @Override
    public void setDartMessageHandler(String channel, BinaryMessageHandler handler) {
        put(mDartHandlers, channel, handler);
        List<Object> pending;
        synchronized (this) {
            pending = handler == null || mDestroyed ? null : mPendingForDart.remove(channel);
        }
        if (pending != null) {
            for (Object message : pending) {
                deliver(handler, message, null);
            }
        }
    }

    private synchronized void put(Map<String, BinaryMessageHandler> handlers, String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else if (!mDestroyed) {
            handlers.put(channel, handler);
        }
    }

    private static void deliver(BinaryMessageHandler handler, Object message, BinaryReply callback) {
        if (handler == null) {
            // 对面没有处理者：回复 null
            if (callback != null) {
                callback.reply(null);
            }
            return;
        }
        handler.onMessage(message, callback == null ? NO_REPLY : callback);
    }
}
