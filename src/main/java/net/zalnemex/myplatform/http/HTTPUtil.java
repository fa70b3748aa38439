package net.zalnemex.myplatform.http;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Map;

import net.zalnemex.bulb.bases.http.SendFactorynew;

/**
 * 向接口地址提交表单，返回服务器的应答
 */
public class HTTPUtil extends AsyncTask<Map<String, Object>, Integer, String> {

    private Context context;
    private String url;

    public HTTPUtil(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    protected String doInBackground(Map<String, Object>... params) {
        return SendFactorynew.getInstance().sendByOkHttp(params[0], url, context);
    }
}
