/** Stand-in for the Flutter engine's MethodChannel (the engine and its Dart isolate can't run here): a named
 * channel on a BinaryMessenger whose invokeMethod calls reach the "Dart side" (a test, through
 * setDartMethodCallHandler). No Dart code runs here to call the native side, so its handler is never called. */
package io.flutter.plugin.common;

public final class MethodChannel {

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** 原生端调用 Dart 端的方法，不关心结果 */
    public void invokeMethod(String method, Object arguments) {
        // Sends the MethodCall object unencoded, whereas Flutter's MethodChannel encodes it with
        // the channel's codec.
        messenger.send(name, new MethodCall(method, arguments));
    }

    /** 原生端处理 Dart 端发来的调用（这里没有 Dart 端会调用） */
    public void setMethodCallHandler(MethodCallHandler handler) {
    }

    /** Dart 端（测试）处理原生端 invokeMethod 发来的调用 */
    public void setDartMethodCallHandler(final MethodCallHandler handler) {
        messenger.setDartMessageHandler(name, new BinaryMessenger.BinaryMessageHandler() {
            @Override
            public void onMessage(Object message) {
                handler.onMethodCall((MethodCall) message, null);
            }
        });
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** 调用的结果（这里没有等待结果的一方） */
    public interface Result {
    }
}
