/*
 * Sends a multipart POST off the UI thread, mixing text fields with file uploads, and reports a
 * JSON summary through an optional Message. doInBackground takes the URL and a JSON object of
 * fields, checks that both are present, and calls post, which builds a fresh client, registers any
 * queued schemes and sets the resultCode field as it goes. The result JSON carries that code and
 * the response body; onPostExecute puts it in the Message's obj and sends it. Schemes and the
 * Message must be set before execute.
 */
package net.zalnemex.bulb.androidstandard.utils.net;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpClientUpLoadTask extends AsyncTask<String,Integer,String>{
	
	 private static final String LogTag = HttpClientUpLoadTask.class.getSimpleName();
	    private Message targetMessage = null;
	    private List<Scheme> schemeList = new ArrayList<Scheme>();
	    /**
	     * Shared between post and doInBackground: post overwrites it on a non-200 status or an
	     * exception, and doInBackground reads it after post returns.
	     */
	    private int resultCode = 0;
	    //正常：0，
	    //请求报错：-2，
	    //请求失败：其它http错误码
	    //参数异常:-1
	    
		/**
		 * 异步调用后需要向用户界面通知的handler
		 * @param targetMessage
		 */
	    public void setTargetMessage(Message targetMessage) {
	        this.targetMessage = targetMessage;
	    }
	    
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
	        // Both indexes are read directly, so fewer than two arguments throws instead of
	        // producing resultCode -1.
	        String url = params[0];
	        String jsonParams = params[1];
	        Map caseInsensitiveMap = JsonUtils.fromJsonToCaseInsensitiveMap(jsonParams);
	        String message = null;
	        Log.d(LogTag,String.format("request url<%s> ", url));
	       // An empty URL or an empty field map skips the request, giving resultCode -1 and an
	       // empty message.
	       if(!StringUtils.isEmpty(url)&&caseInsensitiveMap.size()>=1){
			message = post(caseInsensitiveMap,url);
	        }else{
	        	resultCode = -1;
	        	message = "";
	        }
	        Log.d(LogTag,String.format("response message<%s> from url<%s> ", message,url));
	        Map result = new CaseInsensitiveMap();
		    	result.put("resultCode",""+resultCode);
	        result.put("resultContent",message);        
	        return JsonUtils.toJson(result);
		}
		
		private String post(Map<String , Object> caseInsensitiveMap,String url ){
			String result = "";
			HttpClient httpClient = getHttpClient();
			this.registerScheme(httpClient);
			try {
				// 设置协议版本
				httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
				HttpPost httppost = new HttpPost(url);
				// 设置请求的数据
				MultipartEntity entity = new MultipartEntity();
				// Each key is either the reserved "files" entry or a plain text part encoded as
				// UTF-8.
				for (String key : caseInsensitiveMap.keySet()) {				
					if (key.equals("files")) {
						// "files" must hold a nested map from part name to local file path; e.g.
						// {"avatar": "/sdcard/a.jpg"} adds a part named avatar carrying that file.
						Map files = MapUtils.getMap(caseInsensitiveMap, key, new HashMap<String , String>());
						for (Object sName : files.keySet()) {
							File file = new File(MapUtils.getString(files, sName, ""));
							Log.d(LogTag, "文件路径：" + MapUtils.getString(files, sName, ""));
							// Paths that do not exist are skipped silently, so the request can go
							// out with fewer files than listed.
							if (file.exists()) {
								FileBody fileBody = new FileBody(file);
								entity.addPart((String) sName, fileBody);
							}
						}
					}else{
					entity.addPart(key, 
							new StringBody(MapUtils.getString(caseInsensitiveMap, key, ""),Charset.forName(HTTP.UTF_8)));
				    }
				}
				//执行POST请求
				httppost.setEntity(entity);
				HttpResponse response = httpClient.execute(httppost);
				
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity httpEntity = response.getEntity();
					if (httpEntity != null) {
						result = EntityUtils.toString(httpEntity);
						Log.d(LogTag, result);
						// Consuming the entity releases its stream before the connection manager
						// is shut down.
						httpEntity.consumeContent();
					}
		     }else{
		    	
		     // A non-200 status keeps the body as "" and reports the status itself, e.g. 500 gives
		     // resultCode 500.
		     resultCode = response.getStatusLine().getStatusCode() ;
		     }
			} catch (Exception e) {
				//请求错误
				resultCode = -2;
	        } finally {
	        	// Each request owns its client, so shutting down its connection manager here
	        	// closes the connections after both success and failure.
	        	httpClient.getConnectionManager().shutdown();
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
