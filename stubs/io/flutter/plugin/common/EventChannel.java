/** Stand-in for the Flutter engine's EventChannel (the engine and its Dart isolate can't run here): a named
 * stream on a BinaryMessenger. The native side keeps its StreamHandler; when the "Dart side" (a test) sends
 * "listen" through the messenger's sendFromDart, the handler's onListen gets a sink whose events really go to the
 * Dart side's handler, until it sends "cancel" or the stream ends. Events travel as MethodChannel.Envelope objects. */
package io.flutter.plugin.common;

import android.util.Log;

public final class EventChannel {
    private static final String TAG = "EventChannel#";

    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        if (messenger == null || name == null) {
            throw new IllegalArgumentException("messenger and name must not be null");
        }
        this.messenger = messenger;
        this.name = name;
    }

    /** 原生端的事件源；handler 为 null 时注销 */
    public void setStreamHandler(StreamHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new IncomingStreamRequestHandler(handler));
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }

    /** 处理 Dart 端的 listen / cancel，并把事件送往 Dart 端 */
    private final class IncomingStreamRequestHandler implements BinaryMessenger.BinaryMessageHandler {
        private final StreamHandler handler;
        private EventSinkImplementation activeSink;

        IncomingStreamRequestHandler(StreamHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onMessage(Object message, BinaryMessenger.BinaryReply reply) {
            if (!(message instanceof MethodCall)) {
                reply.reply(MethodChannel.Envelope.error("error", "not a method call: " + message, null));
                return;
            }
            MethodCall call = (MethodCall) message;
            if ("listen".equals(call.method)) {
                onListen(call.arguments, reply);
            } else if ("cancel".equals(call.method)) {
                onCancel(call.arguments, reply);
            } else {
                reply.reply(null);
            }
        }

        private void onListen(Object arguments, BinaryMessenger.BinaryReply reply) {
            EventSinkImplementation eventSink = new EventSinkImplementation();
            if (activeSink != null) {
                // 重新监听：先结束旧的
                try {
                    handler.onCancel(null);
                } catch (RuntimeException e) {
                    Log.e(TAG + name, "Failed to close existing event stream", e);
                }
                activeSink.ended = true;
            }
            activeSink = eventSink;
            try {
                handler.onListen(arguments, eventSink);
                reply.reply(MethodChannel.Envelope.success(null));
            } catch (RuntimeException e) {
                activeSink = null;
                Log.e(TAG + name, "Failed to open event stream", e);
                reply.reply(MethodChannel.Envelope.error("error", e.getMessage(), null));
            }
        }

        private void onCancel(Object arguments, BinaryMessenger.BinaryReply reply) {
            EventSinkImplementation oldSink = activeSink;
            activeSink = null;
            if (oldSink == null) {
                reply.reply(MethodChannel.Envelope.error("error", "No active stream to cancel", null));
                return;
            }
            oldSink.ended = true;
            try {
                handler.onCancel(arguments);
                reply.reply(MethodChannel.Envelope.success(null));
            } catch (RuntimeException e) {
                Log.e(TAG + name, "Failed to close event stream", e);
                reply.reply(MethodChannel.Envelope.error("error", e.getMessage(), null));
            }
        }

        private final class EventSinkImplementation implements EventSink {
            boolean ended;

            @Override
            public void success(Object event) {
                if (ended || activeSink != this) {
                    return;
                }
                messenger.send(name, MethodChannel.Envelope.success(event));
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                if (ended || activeSink != this) {
                    return;
                }
                messenger.send(name, MethodChannel.Envelope.error(errorCode, errorMessage, errorDetails));
            }

            @Override
            public void endOfStream() {
                if (ended || activeSink != this) {
                    return;
                }
                ended = true;
                messenger.send(name, null);
            }
        }
    }
}
