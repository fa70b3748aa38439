/** Stand-in for the Flutter engine's BinaryMessenger (the engine and its Dart isolate can't run here): messages
 * from the native side to the "Dart side" are passed as Java objects on the caller's thread instead of encoded
 * bytes; the Dart side is whoever calls setDartMessageHandler (a test). */
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /** 原生端 → Dart 端 */
    void send(String channel, Object message);

    /** Dart 端接收原生端在 channel 上发来的消息 */
    void setDartMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(Object message);
    }
}
