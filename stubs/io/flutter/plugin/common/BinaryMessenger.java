/** Stand-in for the Flutter engine's BinaryMessenger (the engine and its Dart isolate can't run here): messages
 * between the native side and the "Dart side" are passed as Java objects on the caller's thread instead of
 * encoded bytes; the Dart side is whoever calls sendFromDart / setDartMessageHandler (a test). */
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /** 原生端 → Dart 端：没有 Dart 端处理者时 callback 收到 null */
    void send(String channel, Object message);

    void send(String channel, Object message, BinaryReply callback);

    /** 原生端接收 Dart 端在 channel 上发来的消息；handler 为 null 时注销 */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    /** Dart 端 → 原生端：没有原生端处理者时 callback 收到 null */
    void sendFromDart(String channel, Object message, BinaryReply callback);

    /** Dart 端接收原生端在 channel 上发来的消息；handler 为 null 时注销 */
    void setDartMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(Object reply);
    }
}
