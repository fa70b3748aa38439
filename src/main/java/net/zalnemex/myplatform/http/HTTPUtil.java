/*
 * Posts a parameter map to one URL on a background thread. When a listener is set, it sorts the
 * server's reply into success or failure on the main thread. doInBackground sends only the first
 * map through SendFactorynew, and onPostExecute parses the reply and checks status.code.
 */
package net.zalnemex.myplatform.http;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.http.SendFactorynew;

import org.apache.commons.collections.MapUtils;

/**
 * 向接口地址提交表单，返回服务器的应答；给了 IOnResponseListener 时应答也交给它
 */
public class HTTPUtil extends AsyncTask<Map<String, Object>, Integer, String> {

    private Context context;
    private String url;
    private IOnResponseListener listener;

    public HTTPUtil(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /**
     * @param listener status.code 为 200 时 OnResponsSuccess(data, msg)，否则 OnResponseFault(应答原文, code)；
     *                 没有应答或应答不是接口的格式时 code 为 -1
     */
    public HTTPUtil(Context context, String url, IOnResponseListener listener) {
        this(context, url);
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Map<String, Object>... params) {
        // Only params[0] is sent; any extra maps passed to execute are ignored.
        return SendFactorynew.getInstance().sendByOkHttp(params[0], url, context);
    }

    @Override
    protected void onPostExecute(String result) {
        if (listener == null) {
            return;
        }
        Map answer = null;
        // A reply that cannot be parsed leaves answer null. MapUtils then yields a null status and
        // the default code -1, so the reply goes to OnResponseFault. A reply with status code 200
        // and msg ok instead gives OnResponsSuccess(data, "ok").
        try {
            answer = JsonUtils.fromJsonToCaseInsensitiveMap(result);
        } catch (RuntimeException e) {
            // 不是 JSON：按失败交出
        }
        Map status = MapUtils.getMap(answer, "status");
        int code = MapUtils.getIntValue(status, "code", -1);
        if (code == 200) {
            listener.OnResponsSuccess(MapUtils.getObject(answer, "data"), MapUtils.getString(status, "msg"));
        } else {
            listener.OnResponseFault(result, code);
        }
    }
}
