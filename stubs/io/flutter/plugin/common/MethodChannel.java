/** Stand-in for the Flutter engine's MethodChannel (the engine and its Dart isolate can't run here): a named
 * channel on a BinaryMessenger that really carries method calls both ways. The native side sets its handler with
 * setMethodCallHandler and calls Dart with invokeMethod; the "Dart side" (a test) calls through the messenger's
 * sendFromDart and answers native calls through setDartMethodCallHandler. Calls and replies travel as MethodCall / Envelope objects. */
package io.flutter.plugin.common;

import android.util.Log;

public final class MethodChannel {
    private static final String TAG = "MethodChannel#";

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        if (messenger == null || name == null) {
            throw new IllegalArgumentException("messenger and name must not be null");
        }
        this.messenger = messenger;
        this.name = name;
    }

    /** 原生端调用 Dart 端的方法，不关心结果 */
    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    /** 原生端调用 Dart 端的方法，结果交给 callback（Dart 端没有处理者时为 notImplemented） */
    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.send(name, new MethodCall(method, arguments), callback == null ? null : new ReplyToResult(callback));
    }

    /** 原生端处理 Dart 端发来的调用；handler 为 null 时注销 */
    public void setMethodCallHandler(final MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new CallToHandler(handler));
    }

    /** Dart 端（测试）处理原生端 invokeMethod 发来的调用；handler 为 null 时注销 */
    public void setDartMethodCallHandler(MethodCallHandler handler) {
        messenger.setDartMessageHandler(name, handler == null ? null : new CallToHandler(handler));
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    /** 通道上传递的回复（代替引擎的编码字节）：成功、错误或未实现 */
    public static final class Envelope {
        public static final int SUCCESS = 0;
        public static final int ERROR = 1;

        public final int status;
        public final Object result;
        public final String errorCode;
        public final String errorMessage;
        public final Object errorDetails;

        private Envelope(int status, Object result, String errorCode, String errorMessage, Object errorDetails) {
            this.status = status;
            this.result = result;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.errorDetails = errorDetails;
        }

        public static Envelope success(Object result) {
            return new Envelope(SUCCESS, result, null, null, null);
        }

        public static Envelope error(String errorCode, String errorMessage, Object errorDetails) {
            return new Envelope(ERROR, null, errorCode, errorMessage, errorDetails);
        }

        /** 把回复交给 Result */
        public void deliverTo(Result result) {
            if (status == SUCCESS) {
                result.success(this.result);
            } else if (status == ERROR) {
                result.error(errorCode, errorMessage, errorDetails);
            } else {
                result.notImplemented();
            }
        }

        @Override
        public String toString() {
            if (status == SUCCESS) {
                return "success(" + result + ")";
            } else if (status == ERROR) {
                return "error(" + errorCode + ", " + errorMessage + ", " + errorDetails + ")";
            }
            return "notImplemented";
        }
    }

    /** 收到的消息 → MethodCall → handler；handler 的 Result → 回复 */
    private final class CallToHandler implements BinaryMessenger.BinaryMessageHandler {
        private final MethodCallHandler handler;

        CallToHandler(MethodCallHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onMessage(Object message, final BinaryMessenger.BinaryReply reply) {
            if (!(message instanceof MethodCall)) {
                reply.reply(Envelope.error("error", "not a method call: " + message, null));
                return;
            }
            try {
                handler.onMethodCall((MethodCall) message, new Result() {
                    @Override
                    public void success(Object result) {
                        reply.reply(Envelope.success(result));
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        reply.reply(Envelope.error(errorCode, errorMessage, errorDetails));
                    }

                    @Override
                    public void notImplemented() {
                        reply.reply(null);
                    }
                });
            } catch (RuntimeException e) {
                Log.e(TAG + name, "Failed to handle method call", e);
                reply.reply(Envelope.error("error", e.getMessage(), null));
            }
        }
    }

    /** 回复 → Result（null 即没有处理者：notImplemented） */
    private static final class ReplyToResult implements BinaryMessenger.BinaryReply {
        private final Result callback;

        ReplyToResult(Result callback) {
            this.callback = callback;
        }

        @Override
        public void reply(Object reply) {
            if (reply instanceof Envelope) {
                ((Envelope) reply).deliverTo(callback);
            } else {
                callback.notImplemented();
            }
        }
    }
}
