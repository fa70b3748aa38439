/*
 * Sends one JSON-described API request off the UI thread and returns a JSON envelope to a host
 * screen. onPreExecute calls showWaiting on the host by reflection. doInBackground parses
 * params[0] and posts a six-field request to the apiaddr resource through SendFactorynew. On a
 * status code of 401 it logs in again with the stored credentials, saves the new token and resends
 * once. postInfo wraps the outcome as resultCode and resultContent. onPostExecute passes that
 * string to the host method named methodName, sends the Message if one was given, then calls
 * closeWaiting and ProgressUtil.hide.
 */
package net.zalnemex.bulb.bases.http.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.androidstandard.utils.ProgressUtil;
import net.zalnemex.bulb.bases.http.SendFactorynew;
import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.ko.base.DigestMD5;
import net.zalnemex.bulb.system.ISystemConfig;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.iemsbase.R;
import net.zalnemex.zhinengwei.control.AppCommonControl;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.reflect.MethodUtils;

public class SpringHttpsPostTask extends AsyncTask<String, Integer, String> {
    /**
     * Constructors set at most one of activity, fragment and object, and each lifecycle step
     * checks them in that order, so the first one set is the only host that is called.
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
     * Set only by the four-argument constructor and 0 otherwise; it is passed to
     * SendFactorynew.getInstance only for the re-login request.
     */
    private int timeOut;

    public SpringHttpsPostTask(Context context, Message message) {
        this.context = context;
        this.message = message;
    }

    /**
     * Context is taken from the host when it is an Activity or either Fragment type, and for any
     * other type it stays null; a fragment's getActivity is read here, at construction time.
     */
    public <T> SpringHttpsPostTask(T clazz, String methodName) {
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

    public SpringHttpsPostTask(String methodName, Activity activity) {
        this.methodName = methodName;
        this.activity = activity;
        this.context = activity;
    }
    public SpringHttpsPostTask(String methodName, Activity activity, int timeOut) {
        this.methodName = methodName;
        this.activity = activity;
        this.context = activity;
        this.timeOut = timeOut;
    }

    public SpringHttpsPostTask(String methodName, android.app.Fragment fragment) {
        this.methodName = methodName;
        this.fragment = fragment;
        this.context = fragment.getActivity();
    }


    /**
     * 显示等待框
     */
    protected void onPreExecute() {
        super.onPreExecute();
        // A host without a showWaiting method, or one whose showWaiting throws, is only logged, so
        // the request still runs.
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
                  // A finishing or detached host makes this return early: the finally block still
                  // calls closeWaiting, but the Message is not sent and super.onPostExecute is
                  // skipped.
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

                    // The callback receives the whole envelope string as its one argument, e.g.
                    // {"resultCode":"3","resultContent":""} when there was no network.
                    MethodUtils.invokeMethod(this.object, methodName, result);
                }
            }
            // The Message is sent after the callback, so it is skipped if the callback threw.
            if (this.message != null) {
                message.obj = result;
                message.sendToTarget();
            }
        } catch (Exception e) {
            Log.e("SpringPostTask", "call method<closeWaiting> error.", e);
        } finally {
            // Runs on every path, including the early returns above, so whichever host got
            // showWaiting also gets closeWaiting.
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
            try{

                ProgressUtil.hide();
            }catch (Exception e) {
            }

        }
        super.onPostExecute(result);
    }

    @Override
    protected String doInBackground(String... params) {
        // params[0] must be a JSON object; its keys are read case-insensitively, and any of fun,
        // vst, ver, token, data or img that is missing becomes an empty string.
        String postMsg = ((String[]) params)[0];
        int resultCode = 0;
        String resultContent = "";
        try {
            Map<String, Object> msg = JsonUtils.fromJsonToCaseInsensitiveMap(postMsg);
            // 服务地址
            String url = context.getString(R.string.apiaddr);
            // Without a connection nothing is sent and the result is code 3 with empty content.
            if (CommonUtils.isNetConn(context)) {
                String fun = MapUtils.getString(msg, "fun", "");
                String vst = MapUtils.getString(msg, "vst", "");
                String ver = MapUtils.getString(msg, "ver", "");
                String token = MapUtils.getString(msg, "token", "");
                String data = MapUtils.getString(msg, "data", "");
                String img = MapUtils.getString(msg, "img", "");
                if (StringUtils.isBlank(vst)) {
                    vst = "";
                } else if (StringUtils.isBlank(ver)) {
                    ver = "";
                } else if (StringUtils.isBlank(token)) {
                    token = "";
                }
                // A blank fun or url returns at once with code 4 and a message in resultContent.
                if (StringUtils.isBlank(fun)) {
                    resultContent += "方法名为空；";
                    resultCode = 4;
                    return postInfo(resultCode, resultContent);
                }
                if (StringUtils.isBlank(url)) {
                    resultContent += "url为空；";
                    resultCode = 4;
                    return postInfo(resultCode, resultContent);
                }
                // The request is rebuilt from the six known keys, so any other keys in the input
                // are not sent.
                Map<String, Object> map = new HashMap();
                map.put("fun", fun);
                map.put("vst", vst);
                map.put("ver", ver);
                map.put("token", token);
                map.put("data", data);
                map.put("img", img);
                if (isHttps) {
                    resultContent = SendFactorynew.getInstance().sendByOkHttp(map, url, context);
                } else {
                    resultContent = SendFactorynew.getInstance().sendByOkHttp(map, url, context);
                }
                // A non-empty reply gives code 0 whatever its status says, so callers must read
                // status inside resultContent; an empty reply gives code 3.
                if (!(resultContent.equals(""))) {
                    Map<String, Object> content = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent);
                    Map<String, Object> status = MapUtils.getMap(content, "status", new HashMap<String, Object>());
                    // A reply without status.code counts as 0, which skips the re-login branch.
                    int code = MapUtils.getIntValue(status, "code", 0);
                    // 令牌失效时重新登录后再次请求
                    if (code==401){
                        // The login request uses the stored user name, an MD5 digest of the stored
                        // password, device model, OS release, app type and version name, with
                        // fixed fun, vst and ver and an empty token.
                        String osVersion = Build.VERSION.RELEASE;
                        String mobileModel = Build.MODEL;
                        String platform = "ad";
                        Map<String, Object> msgInfo = new HashMap<>();
                        ISystemConfig systemConfig = SystemConfigFactory.getInstance(context).getSystemConfig();
                        msgInfo.put("uid", systemConfig.getUserName());
                        msgInfo.put("pwd", DigestMD5.md5(systemConfig.getPassword()));
                        msgInfo.put("platform", platform);
                        msgInfo.put("model", mobileModel);
                        msgInfo.put("sys_ver", osVersion);
                        msgInfo.put("app_type", AppCommonControl.getAppType());
                        msgInfo.put("version", CommonUtils.getVersionName(context.getApplicationContext()));
                        Map<String, Object> params1 = new HashMap<>();
                        params1.put("fun", "login");
                        params1.put("vst", "3");
                        params1.put("ver", "1.0.0");
                        params1.put("token", "");
                        params1.put("data", JsonUtils.toJson(msgInfo));
                        params1.put("img", "");
                        String resultContent1 = null;
                        if (isHttps) {
                            resultContent1 = SendFactorynew.getInstance(timeOut).sendByOkHttp(params1, url, context);
                        } else {
                            resultContent1 = SendFactorynew.getInstance(timeOut).sendByOkHttp(params1, url, context);
                        }
                        Map<String, Object> content1 = JsonUtils.fromJsonToCaseInsensitiveMap(resultContent1);
                        Map<String, Object> status1 = MapUtils.getMap(content1, "status", new HashMap<String, Object>());
                        int code2 = MapUtils.getIntValue(status1, "code", 0);
                        // Only a 200 login status leads to a resend: the new token, or the old one
                        // if data.token is absent, goes into both the request map and the stored
                        // config, and the original request is sent once more with its reply
                        // replacing resultContent. Otherwise the original 401 reply is returned
                        // with code 0, and a second 401 is not retried.
                        if (code2==200){
                            Map<String, Object> data2 = MapUtils.getMap(content1, "data", new HashMap<String, Object>());
                            map.put("token", MapUtils.getString(data2, "token", token));
                            systemConfig.setToken(MapUtils.getString(data2, "token", token));
                            if (isHttps) {
                                resultContent = SendFactorynew.getInstance().sendByOkHttp(map, url, context);

                            } else {
                                resultContent = SendFactorynew.getInstance().sendByOkHttp(map, url, context);
                            }
                        }
                    }
                    resultCode = 0;
                } else {
                    resultCode = 3;
                }
            } else {
                resultCode = 3;
            }
        } catch (Exception e) {
            Log.e("SpringPostTask", "联网错误");
            resultCode = -1;
        }
        return postInfo(resultCode, resultContent);
    }

    /**
     * resultCode is stored as a string, so a blank fun gives resultCode "4" with the error text in
     * resultContent.
     */
    private String postInfo(int resultCode, String resultContent) {
        Map<String, Object> result = new HashMap<>();
        result.put("resultCode", "" + resultCode);
        result.put("resultContent", resultContent);
        return JsonUtils.toJson(result);
    }

}
