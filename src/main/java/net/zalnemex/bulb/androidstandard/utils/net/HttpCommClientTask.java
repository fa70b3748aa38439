/*
 * Posts a list of form parameters to a fixed URL on a background thread and returns the response
 * body, with 10-second connect and read timeouts. The URL and parameters are given to the
 * constructor. Nothing is sent to a UI handler, so callers read the value by overriding
 * onPostExecute in a subclass or by calling get().
 */
package net.zalnemex.bulb.androidstandard.utils.net;

import android.os.AsyncTask;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
* @ClassName: HttpCommClientTask
* @Description: 以POST方法提交请求，获得返回结果
*/
public class HttpCommClientTask extends AsyncTask<Void,Void,String>{
	/**
	 * Holds the outcome of the run; stays null unless a 200 reply was read.
	 */
	String result = null;
	List<NameValuePair> listParameters;
	private String url;
	private final int Connection_TIMEOUT = 10000;    // 设置请求超时10秒钟     
	private final int SO_TIMEOUT = 10000;            // 设置等待数据超时10秒钟
	/**
	 * listParameters is kept as given, so changes the caller makes to the list before execute are
	 * sent.
	 */
	public HttpCommClientTask(String url,List<NameValuePair> listParameters){
		this.url = url;
		this.listParameters = listParameters;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		//请求超时
		HttpParams httpParameters = new BasicHttpParams();
        // Set the timeout in milliseconds until a connection is established.
		HttpConnectionParams.setConnectionTimeout(httpParameters, Connection_TIMEOUT);
        // Set the default socket timeout (SO_TIMEOUT) 
        // in milliseconds which is the timeout for waiting for data.
        HttpConnectionParams.setSoTimeout(httpParameters, SO_TIMEOUT);
        
	    HttpPost request = new HttpPost(url);                                 //根据内容来源地址创建一个Http请求  
	    try {  
	        // 添加请求参数到请求对象
	        request.setEntity(new UrlEncodedFormEntity(listParameters, HTTP.UTF_8));    //设置请求参数，包含允许中文  
	        HttpResponse response = new DefaultHttpClient(httpParameters).execute(request);  //发送请求并等待响应  
	        //若状态码为200 ok  
	        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {  
	            //读返回数据  
	            result = EntityUtils.toString(response.getEntity());  
	        }
	    } catch (Exception e) {  
	    	e.printStackTrace();
            result = null;
	    } 
		
		return result;
	}
}
