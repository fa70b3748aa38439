/*
 * Creates a CommonLog tagged with the simple name of the calling class, read from the stack frame
 * just above createLog.
 */
package net.zalnemex.bulb.bases.log;

/**
 * 创建日志对象，tag 为调用 createLog 的类的简单类名
 */
public class LogFactory {

    public static CommonLog createLog() {
        String tag = "CommonLog";
        StackTraceElement[] stack = new Throwable().getStackTrace();
        if (stack.length > 1) {
            String className = stack[1].getClassName();
            // Keeps the text after the last dot: com.x.MainActivity gives MainActivity, and a
            // nested class keeps its $ part.
            tag = className.substring(className.lastIndexOf('.') + 1);
        }
        return new CommonLog(tag);
    }
}
