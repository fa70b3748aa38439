/*
 * Turns server JSON replies into Gson-mapped beans and success flags, and shows toasts for
 * failures. It handles two reply shapes: a flat one whose top level holds a status object (code,
 * optional detail) and a data object, and a wrapped one whose integer resultCode must be 0 and
 * whose resultContent string is parsed again as that flat shape. The envelope readers swallow
 * parse and type exceptions and return null, false or a blank instance, so a missing key or a
 * wrong JSON type shows up as an empty result. Toasts come only from parseJson and
 * parseJsonDontError, through ShowNetStatus for resultCode and ShowErroHint for status codes.
 */
package net.zalnemex.zhinengweiuser.base.android.util;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import net.zalnemex.bulb.bases.util.ToastUtil;
import net.zalnemex.zhinengweiuser.R;

import org.apache.commons.lang.StringUtils;

public class ParseJosnUtil {

    private final String RESULTCODE = "resultCode";
    private static final String RESULT_CODE = "resultCode";
    private static final String RESULTCONTENT = "resultContent";
    private static final String STATUS_CODE = "status";
    private static final String CODE = "code";
    private static final String DETAIL = "detail";
    private static final String DATA = "data";

    public ParseJosnUtil() {
    }

    /**
     * Maps a status code to a toast. 900 shows nothing, and 903 shows its permission text only
     * when detail is empty, so parseJson stays silent for a 903 that carries a detail.
     * parseJsonDontError passes an empty detail, so it always shows the 903 text. Any unlisted
     * code, such as 500, gets a fixed unknown-error text.
     */
    private static void ShowErroHint(Context context, int StatusCode, String detail) {
        switch (StatusCode) {
		case 400:
			ToastUtil.show(context, R.string.NET_FAIL_PARAM_400);
			break;
		case 401:
			ToastUtil.show(context, R.string.NET_FAIL_TOKEN_401);
			break;
		case 403:
			ToastUtil.show(context, R.string.NET_FAIL_VERIFY_403);
			break;
		case 404:
			//  未找到数据
			ToastUtil.show(context, R.string.NET_FAIL_NOTFOUND_404);
			break;
		case 900:
			break;
		case 901:
			ToastUtil.show(context, R.string.NET_FAIL_WORK_901);
			break;
		case 902:
			ToastUtil.show(context, R.string.NET_FAIL_SYS_902);
			break;
		case 903:
			if (StringUtils.isEmpty(detail)) {
				ToastUtil.show(context, R.string.NET_FAIL_PERMISSION_903);
			}
			break;
         default:
        	 ToastUtil.show(context, "未知错误");
        	 break;
		}
    }

    /**
     * Toasts a message for a non-zero resultCode. Codes 1, 2 and any unlisted value share the
     * link-failure string, 3 uses the no-network string and 4 uses a fixed text. If the chosen
     * resource string is empty, or the lookup throws, a retry text with the code appended is shown
     * instead; for example, code 7 with an empty resource ends in error:7.
     */
    public static void ShowNetStatus(Context context, int NetStatus) {
        String msg;
        try {
            if (NetStatus == 1) {
                msg = context.getString(R.string.requestLinkfail);
            } else if (NetStatus == 2) {
                msg = context.getString(R.string.requestLinkfail);
            } else if (NetStatus == 3) {
                msg = context.getString(R.string.nonetwork);
            }else if (NetStatus == 4) {
                msg = "配置参数有误";
            }
            else {
                msg = context.getString(R.string.requestLinkfail);
            }
            if (msg.isEmpty()) {
                msg = "操作失败，请重试-error:" + NetStatus;
            }
        } catch (Exception ex) {
            msg = "操作失败，请重试-exception:" + NetStatus;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the flat envelope. When status.code is 200 it returns data mapped to class1, which is
     * still null if data is absent or isn't an object. Otherwise it returns an instance from
     * class1's no-argument constructor, or null if that can't be built. KEY is only forwarded and
     * never read.
     */
    public static Object getDataFromJson(String jsonStr, String KEY, Context context, Class<?> class1) {
        if (parseJsonDontError(jsonStr, KEY, context)) {
            return (Object) getBean(jsonStr, DATA, class1);
        } else {
            Object object = null;
            try {
                object = class1.newInstance();
            } catch (Exception e) {
            }
            return object;
        }
    }

    /**
     * Succeeds only when the flat envelope's status.code is 200. data may be absent, but if it is
     * present and not an object, the cast at the end throws and false is returned. A non-200 code
     * toasts. Blank input, a missing status or code, or non-object JSON returns false without a
     * toast.
     */
    public static boolean parseJsonDontError(String jsonStr, String KEY, Context context) {
        try {
            if (StringUtils.isBlank(jsonStr)) {
                return false;
            }
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(jsonStr).getAsJsonObject();
            JsonObject body = jsonObject.getAsJsonObject(STATUS_CODE);
            int statusCodes = body.get(CODE).getAsInt();

            if (200 != statusCodes) {
                ShowErroHint(context, statusCodes, "");
                return false;// 返回错误
            }
            jsonObject.getAsJsonObject(DATA);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Maps the top-level member KEY of a flat envelope to class1 without checking any status code.
     * A KEY holding an array or a primitive makes getAsJsonObject throw, so the catch returns
     * null.
     */
    public static Object getBean(String jsonStr, String KEY, Class<?> class1) {

        try {
            if (StringUtils.isBlank(jsonStr)) {
                return null;
            }
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(jsonStr).getAsJsonObject();
            if (!jsonObject.has(KEY)) { // 不存在返回空

                return null;
            }

            JsonObject body = jsonObject.getAsJsonObject(KEY);
            Gson gson = new Gson();
            return gson.fromJson(body, class1);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 只有data转成Bean成功,才返回
     */
    public static Object getBean(String jsonStr, Class<?> class1) {

        // Unwraps the wrapped envelope: resultCode must be 0, status.code inside resultContent
        // must be 200, and data is mapped to class1. No toast is shown. A missing resultCode or
        // resultContent throws inside the try, so that case also ends in null.
        try {
            if (StringUtils.isBlank(jsonStr)) {
                return null;
            }
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(jsonStr).getAsJsonObject();

            JsonElement result = jsonObject.get(RESULT_CODE);
            if (result.getAsInt() != 0) {// 返回错误提示

                return null;
            }
            JsonElement content = jsonObject.get(RESULTCONTENT);
            String resultContent = content.getAsString();

            // resultContent carries JSON as a string, not as a nested object, so it needs a second
            // parse.
            JsonParser parser2 = new JsonParser();
            JsonObject jobject = parser2.parse(resultContent).getAsJsonObject();
            JsonObject status = jobject.getAsJsonObject(STATUS_CODE);
            int statusCodes = status.get(CODE).getAsInt();

            if (200 != statusCodes) {// 返回错误

                return null;
            }
            if (!jobject.has(DATA)) {// 不存在data
                return null;
            }
            JsonObject data = jobject.getAsJsonObject(DATA);

            Gson gson = new Gson();
            return gson.fromJson(data, class1);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * @param jsonStr
     * @param KEY
     * @param class1
     * @return 出错或data没有KEY值返回null
     */
    public static <T> List<T> getBeanList(String jsonStr, String KEY, Class<T> class1) {

        // Unwraps like the two-argument getBean, then reads data.KEY as an array and maps each
        // element to class1. An empty array gives an empty list, not null. An absent data object,
        // or a KEY holding a non-array, throws and gives null.
        try {
            if (StringUtils.isBlank(jsonStr)) {
                return null;
            }
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(jsonStr).getAsJsonObject();

            JsonElement result = jsonObject.get(RESULT_CODE);
            if (result.getAsInt() != 0) {// 返回错误提示

                return null;
            }
            JsonElement content = jsonObject.get(RESULTCONTENT);
            String resultContent = content.getAsString();

            JsonParser parser2 = new JsonParser();
            JsonObject jobject = parser2.parse(resultContent).getAsJsonObject();
            JsonObject status = jobject.getAsJsonObject(STATUS_CODE);
            int statusCodes = status.get(CODE).getAsInt();

            if (200 != statusCodes) {// 返回错误

                return null;
            }

            JsonObject jsonObjectData = jobject.getAsJsonObject(DATA);
            if (!jsonObjectData.has(KEY)) { // 不存在返回空
                return null;
            }
            JsonArray data = jsonObjectData.getAsJsonArray(KEY);
            List<T> beanArray = new ArrayList<T>();
            // With data.KEY = [{..},{..}] this loop yields a two-element list. A single element
            // that Gson can't map makes the whole call return null, not a partial list.
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    JsonElement body = data.get(i);
                    beanArray.add(new Gson().fromJson(body, class1));
                }
            }
            return beanArray;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Checks the wrapped envelope and toasts the first failure it finds: a non-zero resultCode
     * goes to ShowNetStatus, and a non-200 status.code goes to ShowErroHint with status.detail. A
     * missing resultCode, or any parse or type error, returns false without a toast. data is not
     * inspected.
     */
    public static boolean parseJson(String jsonStr, Context context) {
        try {
            if (StringUtils.isBlank(jsonStr)) {
                return false;
            }
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(jsonStr).getAsJsonObject();
            if (!jsonObject.has(RESULT_CODE)) {
                return false;
            }
            JsonElement result = jsonObject.get(RESULT_CODE);// 解析错误代码
            int resultCode = result.getAsInt();
            if (resultCode != 0) {// 返回错误

                ShowNetStatus(context, resultCode);
                return false;
            }
            JsonElement content = jsonObject.get(RESULTCONTENT);
            String resultContent = content.getAsString();

            JsonParser parser2 = new JsonParser();
            JsonObject jobject = parser2.parse(resultContent).getAsJsonObject();

            JsonObject status = jobject.getAsJsonObject(STATUS_CODE);// 解析返回错误代码和内容
            int statusCodes = status.get(CODE).getAsInt();
            // detail stays empty when absent, which lets ShowErroHint show its default 903 text.
            String detail = "";// 详细信息
            if (status.has(DETAIL)) {// 如果有详细信息
                detail = status.get(DETAIL).getAsString();
            }

            if (200 != statusCodes) {// 返回错误提示
                ShowErroHint(context, statusCodes, detail);
                return false;
            }
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the raw resultContent string without checking resultCode and without parsing it.
     * Blank input or a missing resultContent gives null.
     */
    public static String getResponse(String jsonStr) {
        try {
            if (StringUtils.isBlank(jsonStr)) {
                return null;
            }
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(jsonStr).getAsJsonObject();

            JsonElement content = jsonObject.get(RESULTCONTENT);
            String resultContent = content.getAsString();

            return resultContent;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 把Bean实体转化为Json
     */
    public static String BeantoJson(Object object) {
        // A null bean becomes an empty string rather than the text null that Gson would write.
        if (object == null) {
            return new String();
        }
        return new Gson().toJson(object);
    }

    /**
     * 把Json转化为实体
     */
    public static Object JsontoBean(String jsonstring, Class<?> class1) {
        // Blank input yields an instance from class1's no-argument constructor, or null if it
        // can't be built. Malformed non-blank JSON isn't caught here, so Gson's exception reaches
        // the caller.
        if (StringUtils.isBlank(jsonstring)) {
            try {
                return class1.newInstance();
            } catch (Exception e) {
                return null;
            }
        }
        return (Object) new Gson().fromJson(jsonstring, class1);
    }

    /**
     * Unwraps like getBeanList. For each element of data.listKey it builds a MyObject holding the
     * element mapped to class1 and, when present, the element's subListKey array mapped item by
     * item to sublistClass. An element that isn't a JSON object fails the cast below, which makes
     * the whole result null.
     */
    public static List<?> getBeanListSubList(String jsonStr, String listKey, Class<?> class1, String subListKey, Class<?> sublistClass) {
        try {
            if (StringUtils.isBlank(jsonStr)) {
                return null;
            }
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(jsonStr).getAsJsonObject();

            JsonElement result = jsonObject.get(RESULT_CODE);
            if (result.getAsInt() != 0) {// 返回错误提示

                return null;
            }
            JsonElement content = jsonObject.get(RESULTCONTENT);
            String resultContent = content.getAsString();
            JsonParser parser2 = new JsonParser();
            JsonObject jobject = parser2.parse(resultContent).getAsJsonObject();
            JsonObject status = jobject.getAsJsonObject(STATUS_CODE);
            int statusCodes = status.get(CODE).getAsInt();

            if (200 != statusCodes) {// 返回错误

                return null;
            }

            JsonObject jsonObjectData = jobject.getAsJsonObject(DATA);
            if (!jsonObjectData.has(listKey)) { // 不存在返回空
                return null;
            }

            JsonArray data = jsonObjectData.getAsJsonArray(listKey);

            List<Object> beanArray = new ArrayList<Object>();
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    JsonElement body = data.get(i);
                    // Stays null when subListKey is absent or holds a non-array, because
                    // getAsJsonArray throws before the list is created.
                    List<Object> subBeanArray = null;
                    JsonObject bodys = (JsonObject) data.get(i);

                    if (bodys.has(subListKey)) {
                        // 子列表解析失败时保留已解析的部分
                        try {
                            JsonArray subdata = bodys.getAsJsonArray(subListKey);
                            subBeanArray = new ArrayList<Object>();
                            if (subdata != null) {

                                for (int j = 0; j < subdata.size(); j++) {
                                    JsonElement subbody = subdata.get(j);
                                    subBeanArray.add(new Gson().fromJson(subbody, sublistClass));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    MyObject myobject = new MyObject();
                    Gson gson = new Gson();
                    // The parent is mapped from the whole element, so a class1 field named like
                    // subListKey is filled as well.
                    myobject.setObject((Object) gson.fromJson(body, class1));
                    myobject.setSubList(subBeanArray);
                    beanArray.add(myobject);

                }
            }
            return beanArray;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Pairs one parent bean with its mapped sub-list; the sub-list is null when the element had no
     * usable sub-list.
     */
    public static class MyObject {
        private Object object;
        private List<?> subList;

        public List<?> getSubList() {
            return subList;
        }

        public void setSubList(List<Object> subList) {
            this.subList = subList;
        }

        public Object getObject() {
            return object;
        }

        public void setObject(Object object) {
            this.object = object;
        }

    }

    /**
     * Returns status.detail from inside resultContent regardless of resultCode or status.code. It
     * returns null when detail is absent or any part of the envelope is missing.
     */
    public static String getResponseDetail(String jsonStr) {
        try {
            if (StringUtils.isBlank(jsonStr)) {
                return null;
            }
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(jsonStr).getAsJsonObject();

            JsonElement content = jsonObject.get(RESULTCONTENT);
            String resultContent = content.getAsString();


            JsonParser parser2 = new JsonParser();
            JsonObject jobject = parser2.parse(resultContent).getAsJsonObject();

            JsonObject status = jobject.getAsJsonObject(STATUS_CODE);// 解析返回错误代码和内容

            if (!status.has(DETAIL)) {// 没有DETAIL
                return null;
            }
            String detail = status.get(DETAIL).getAsString();// 详细信息

            return detail;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


}
