/*
 * Wraps android.util.Log with a tag fixed at construction; e() logs the string form of any object,
 * null included, at error level.
 */
package net.zalnemex.bulb.bases.log;

import android.util.Log;

/**
 * 带固定 tag 的日志，由 LogFactory 创建
 */
public class CommonLog {

    private final String tag;

    public CommonLog(String tag) {
        this.tag = tag;
    }

    public void e(Object msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
