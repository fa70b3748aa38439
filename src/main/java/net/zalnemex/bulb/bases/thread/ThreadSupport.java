/*
 * Delivers a given string to a callback on the thread that calls thread(), after one extra pass
 * through that thread's message queue. The callback can be an object or the name of a method on
 * the Activity, which is found through reflection. The name-based overload wraps the name in a
 * callback and hands it to the object-based overload. That overload builds a Handler and starts a
 * short thread whose only job is to post the string to that Handler. The result is dropped if the
 * Activity is finishing by the time it arrives.
 */
package net.zalnemex.bulb.bases.thread;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.reflect.MethodUtils;

public class ThreadSupport {
    private static final String LOGTAG = ThreadSupport.class
            .getSimpleName();

    public static void thread(final Activity act, final String result,
                              final String callbackMethodName) {
        // A null or blank method name makes the callback do nothing. The named method is looked up
        // on the Activity with the result as its one argument, and any failure is logged, not
        // rethrown.
        thread(act,result,new FunctionLoaderCallBackAble(){
            @Override
            public void callback(String result) {
                if (StringUtils.isNotBlank(callbackMethodName)) {
                    try {
                        MethodUtils.invokeMethod(act, callbackMethodName, result);
                    } catch (Exception e) {
                        Log.e(LOGTAG, "call method<" + callbackMethodName
                                + "> error.", e);
                    }
                }
            }
        });
    }

    public static void thread(final Activity act, final String result,final FunctionLoaderCallBackAble callback) {
        // The no-argument Handler binds to the Looper of the calling thread, so this method must
        // be called from a thread with a Looper, usually the UI thread, and the callback runs
        // there.
        final Handler loaderHandler = new Handler() {
            public void handleMessage(Message msg) {
                // The check happens on delivery, because the Activity may have started finishing
                // after the thread was started.
                if (act.isFinishing()) {
                    return;
                }
                String result = (String) msg.obj;
                callback.callback(result);
            }
        };
        new Thread() {
            public void run() {
                try {
                    // The thread does no loading of its own: it sends the string exactly as passed
                    // in.
                    String s = result;
                    Message m = loaderHandler.obtainMessage();
                    m.obj = s;
                    m.sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };
        }.start();
    }

    public interface FunctionLoader {
        public String load();
    }

    public interface FunctionLoaderCallBackAble {
        public void callback(String result);
    }

}
