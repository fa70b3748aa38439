/*
 * Runs a fixed GET request off the UI thread and reports the outcome to a host screen. Before the
 * request it calls showWaiting on the host by reflection. Afterwards it invokes a reflective
 * callback with the result string, sends an optional Message and calls closeWaiting.
 * doInBackground ignores its parameters, calls SendFactorynew.sendGet when the device is
 * connected, and wraps the reply as resultCode and resultContent.
 */
package net.zalnemex.bulb.bases.http.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.bases.http.SendFactorynew;
import net.zalnemex.bulb.bases.util.CommonUtils;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.reflect.MethodUtils;

public class SpringOauthTask extends AsyncTask<String, Integer, String> {

    /**
     * Constructors set at most one of activity, fragment and object, and the lifecycle methods try
     * them in that order.
     */
    private Context context = null;
    private String methodName = null;
    private Message message;
    private Activity activity = null;
    private Fragment fragmentV4 = null;
    private Object object = null;
    private android.app.Fragment fragment = null;

    private boolean isHttps = false;

    /**
     * With this constructor no host is set, so no waiting indicator or callback is used and the
     * Message is the only way the result is delivered.
     */
    public SpringOauthTask(Context context, Message message) {
        this.context = context;
        this.message = message;
    }

    public <T> SpringOauthTask(T clazz, String methodName) {
        this.object = clazz;
        this.methodName = methodName;
        if (clazz instanceof Activity) {
            this.context = (Activity) clazz;
        } else if (clazz instanceof android.app.Fragment) {
            this.context = ((android.app.Fragment) clazz).getActivity();
        }
        else if (clazz instanceof Fragment) {
            this.context = ((Fragment) clazz).getActivity();
        }
    }

    public SpringOauthTask(String methodName, Activity activity) {
        this.methodName = methodName;
        this.activity = activity;
        this.context = activity;
    }

    public SpringOauthTask(String methodName, android.app.Fragment fragment) {
        this.methodName = methodName;
        this.fragment = fragment;
        this.context = fragment.getActivity();
    }


    /**
     * 显示等待框
     */
    protected void onPreExecute() {
        super.onPreExecute();
        // Reflection failures, such as a host without showWaiting, are printed and do not stop the
        // task.
        try {
            if (this.activity != null) {
                MethodUtils.invokeMethod(activity, "showWaiting", null);
            }
            else if (this.fragment != null) {
                MethodUtils.invokeMethod(fragment, "showWaiting", null);
            }
            else if (this.object != null) {
                MethodUtils.invokeMethod(object, "showWaiting", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用回调方法，关闭等待框
     */
    protected void onPostExecute(String result) {
        try {
            if (StringUtils.isNotBlank(methodName)) {
                if (this.activity != null && !this.activity.isFinishing()) {
                    MethodUtils.invokeMethod(this.activity, methodName, result);
                }
                else if (this.fragment != null && this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {{
                    MethodUtils.invokeMethod(this.fragment, methodName, result);
                }
                }
                else if (this.object != null) {
                    // Returning here for a finishing or detached host skips the Message,
                    // ProgressUtil.hide and super.onPostExecute; only the finally block's
                    // closeWaiting still runs.
                    if (object instanceof Activity && ((Activity)object).isFinishing()) {
                        return;
                    }
                    else if (object instanceof android.app.Fragment) {
                        if (((android.app.Fragment)object).getActivity() == null || ((android.app.Fragment)object).getActivity().isFinishing()) {
                            return;
                        }
                    }
                    else if (object instanceof Fragment) {
                        if (((Fragment)object).getActivity() == null || ((Fragment)object).getActivity().isFinishing()) {
                            return;
                        }
                    }

                    MethodUtils.invokeMethod(this.object, methodName, result);
                }
            }
            if (this.message != null) {
                message.obj = result;
                message.sendToTarget();
            }
            // Sits inside the try, so it is skipped when the callback or the Message send throws
            // or when the host check returns early.
            ProgressUtil.hide();
        } catch (Exception e) {
            Log.e("SpringPostTask", "call method<closeWaiting> error.", e);
        } finally {
            try {
                if (this.activity != null) {
                    MethodUtils.invokeMethod(this.activity, "closeWaiting", null);
                }
                else if (this.fragment != null) {
                    MethodUtils.invokeMethod(this.fragment, "closeWaiting", null);
                }
                else if (this.object != null) {
                    MethodUtils.invokeMethod(this.object, "closeWaiting", null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onPostExecute(result);
    }

    @Override
    protected String doInBackground(String... params) {
        // params is not read, so every run sends the same request.
        Map<String, Object> result = new HashMap<>();
        int resultCode = 0;
        String resultContent = "";
        try {
            if (CommonUtils.isNetConn(context)) {
                // sendGet is given a fixed string literal and its reply is passed on unchanged; an
                // empty reply becomes code 3.
                resultContent = SendFactorynew.getInstance().sendGet("已废弃");
                if (!(resultContent.equals(""))) {
                    resultCode = 0;
                } else {
                    resultCode = 3;
                }
            } else {
                resultCode = 3;
            }
        } catch (Exception e) {
            // Any exception, including one from the connectivity check or sendGet, gives code -1.
            resultCode = -1;
        }
        // Codes are stored as strings, e.g. resultCode "0" with the reply text as resultContent.
        result.put("resultCode", "" + resultCode);
        result.put("resultContent", resultContent);
        return JsonUtils.toJson(result);
    }

}
