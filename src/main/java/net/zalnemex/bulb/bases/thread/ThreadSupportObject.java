/*
 * Posts a string from a short-lived thread to a Handler on the calling thread. It then passes the
 * string to a callback, or to a method looked up by name on any target object. The named-method
 * path also invokes a method called closeWaiting on the same target afterwards. Before delivery,
 * the Handler checks the target by its type. An Activity that is finishing, or a Fragment that is
 * detached or not visible, causes the result to be dropped. Any other object, and a null target,
 * always receive it.
 */
package net.zalnemex.bulb.bases.thread;

import android.app.Activity;
import android.app.Fragment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.reflect.MethodUtils;

public class ThreadSupportObject {
    private static final String LOGTAG = ThreadSupportObject.class
            .getSimpleName();

    public static void thread(final Object frg, final String result, final String callbackMethodName) {
        thread(frg, result, new FunctionLoaderCallBackAble() {
            @Override
            public void callback(String result) {
                // Both reflective calls happen only for a non-blank name. closeWaiting is still
                // attempted when the first call fails. Each call's failure is logged on its own
                // and never stops the other.
                if (StringUtils.isNotBlank(callbackMethodName)) {
                    try {
                        MethodUtils.invokeMethod(frg, callbackMethodName, result);
                    } catch (Exception e) {
                        Log.e(LOGTAG, "call method<" + callbackMethodName
                                + "> error.", e);
                    }
                    try {
                        MethodUtils.invokeMethod(frg, "closeWaiting",null);
                    } catch (Exception e) {
                        Log.e(LOGTAG, "call closeWaiting error." , e);
                    }
                }
            }
        });
    }

    public static void thread(final Object  frg, final String result,final FunctionLoaderCallBackAble callback) {
        // Created on the caller's thread, so thread() needs a Looper there, and the callback runs
        // on that thread.
        final Handler loaderHandler = new Handler() {
            public void handleMessage(Message msg) {
                if (frg != null) {
                    // The gating depends on the target's type. An Activity passes unless it is
                    // finishing. A Fragment passes only while it has an Activity and is visible.
                    // Anything else, including null, falls through to delivery.
                    if(frg instanceof Activity)
                    {
                        if (((Activity)frg).isFinishing()) {
                            return;
                        }
                    }else if(frg instanceof Fragment)
                    {
                        // The empty branch is the pass case: control falls out of the checks and
                        // reaches delivery below.
                        if (((Fragment)frg).getActivity() != null && ((Fragment)frg).isVisible()&& ((Fragment)frg).getActivity() != null && ((Fragment)frg).isVisible()) {

                        }else{
                            return;
                        }

                    }

                }
                String result = (String) msg.obj;
                callback.callback(result);
            }
        };
        new Thread() {
            public void run() {
                try {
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
