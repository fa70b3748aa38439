/** Stand-in for the Flutter engine's EventChannel (the engine and its Dart isolate can't run here): no Dart code
 * runs here to listen, so its stream handler is never called. */
package io.flutter.plugin.common;

public final class EventChannel {

    public EventChannel(BinaryMessenger messenger, String name) {
    }

    public void setStreamHandler(StreamHandler handler) {
    }

    public interface StreamHandler {
    }

    public interface EventSink {
    }
}
