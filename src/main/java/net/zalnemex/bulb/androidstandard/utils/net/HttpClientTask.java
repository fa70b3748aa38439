/*
 * Runs a form-encoded HTTP POST off the UI thread and reports a JSON summary back through an
 * optional Message. The caller passes the URL and a JSON object of parameters to execute.
 * doInBackground parses the JSON, and post builds a fresh client, registers any schemes queued
 * with addScheme, sends the non-blank values and returns the body, null or an empty string, which
 * is wrapped as resultCode and resultContent. onPostExecute then puts that JSON string in the
 * Message's obj and sends it. Schemes and the Message must be set before execute, since the
 * background step reads the scheme list.
 */
package net.zalnemex.bulb.androidstandard.utils.net;

import android.R;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpClientTask extends AsyncTask<String,R.integer,String>{
	private static final String LogTag = HttpClientTask.class.getSimpleName();
    private Message targetMessage = null;
    
    /**
     * Filled by addScheme, including calls from subclasses, and applied to the client created in
     * post.
     */
    private List<Scheme> schemeList = new ArrayList<Scheme>();


	/**
	 * 异步调用后需要向用户界面通知的handler
	 * @param targetMessage
	 */
    public void setTargetMessage(Message targetMessage) {
        this.targetMessage = targetMessage;
    }
    
    /**
     * Null is dropped, so subclasses can pass along the result of a scheme factory that failed and
     * only logged.
     */
    public void addScheme(Scheme scheme){
    	if (scheme==null){
    		return;
    	}
    	schemeList.add(scheme);
    }

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (targetMessage != null){
			targetMessage.obj = result;
			targetMessage.sendToTarget();
		}
	}

	@Override
	protected String doInBackground(String... params) {
        // Missing arguments become null rather than throwing; a null URL then fails inside post
        // and yields an empty result.
        String url = params.length>0?params[0]:null;
        String jsonParams = params.length>1?params[1]:null;
        Map caseInsensitiveMap = JsonUtils.fromJsonToHashMap(jsonParams);
        
		String message = null;
        Log.d(LogTag,String.format("request url<%s> ", url));
		message = post(url,caseInsensitiveMap);
        Log.d(LogTag,String.format("response message<%s> from url<%s> ", message,url));
        
        Map result = new CaseInsensitiveMap();
		// Blank covers both failure signals from post (null for a non-200 status, empty for an
		// exception) as well as an empty 200 body, so each gives -1; e.g. a 404 gives resultCode
		// -1 with a null resultContent.
		if (StringUtils.isBlank(message)){
            result.put("resultCode","-1");
		}else{
            result.put("resultCode","0");
		}
        result.put("resultContent",message);        
        return JsonUtils.toJson(result);
	}
	
	private String post(String url,Map<String , Object> caseInsensitiveMap){
		String result = null;
		try {
		     HttpClient httpClient = getHttpClient();
		     this.registerScheme(httpClient);
		     List<BasicNameValuePair> nameValuePairList = new ArrayList<BasicNameValuePair>();
		     if (MapUtils.isNotEmpty(caseInsensitiveMap)){
		    	 for(String key : caseInsensitiveMap.keySet()){
		    		 String value = MapUtils.getString(caseInsensitiveMap, key);
		    		 // Blank values are left out of the form, so a key mapped to "" or whitespace
		    		 // is not sent at all.
		    		 if (StringUtils.isBlank(value)){
		    			 continue;
		    		 }
		    		 nameValuePairList.add(new BasicNameValuePair(key, value));
		    	 }
		     }
		     HttpPost req = new HttpPost(url);
		     req.setEntity(new UrlEncodedFormEntity(nameValuePairList,HTTP.UTF_8));
		     HttpResponse httpResponse = httpClient.execute(req);
		     // Only a 200 status reads the body; any other status leaves result null.
		     if (httpResponse.getStatusLine().getStatusCode() == 200) {
	    		 result = EntityUtils.toString(httpResponse.getEntity());
		     }
		} catch (Exception e) {
			Log.e(LogTag,e.getMessage(),e);
			result = "";
		}
		return result;
	}
	
	private HttpClient getHttpClient(){
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 20000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT) 
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 30000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		return new DefaultHttpClient(httpParameters);
	}

	private void registerScheme(HttpClient httpClient){
		if (httpClient==null){
			return;
		}
		// Schemes are registered per call, so each task's schemes affect only the client it
		// creates.
		if (schemeList==null||schemeList.size()<=0){
			return;
		}
		for(Scheme scheme : schemeList){
			if (scheme == null){
				continue;
			}
    		httpClient.getConnectionManager().getSchemeRegistry().register(scheme);
    	}
	}

}
