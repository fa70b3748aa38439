/*
 * Calls a SOAP web service method off the UI thread and passes the string form of the response to
 * an optional Message. execute takes the URL, namespace, method name and a JSON object of
 * arguments. doInBackground checks the argument count and calls callWebService, which adds each
 * JSON entry as a request property, builds an envelope of the chosen SOAP version with the dotNet
 * flag, and sends it. The SOAP version and dotNet flag must be set before execute, since the
 * background step reads them.
 */
package net.zalnemex.bulb.androidstandard.utils.net;

import android.R;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import java.util.Map;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class KSoap2Task extends AsyncTask<String, R.integer, String> {
	private static final String LogTag = HttpClientTask.class
			.getSimpleName();

	public boolean isDotNet() {
		return dotNet;
	}

	public void setDotNet(boolean dotNet) {
		this.dotNet = dotNet;
	}

	public enum SoapVersion{
		SOAPV10,SOAPV11,SOAPV12
	}
	private SoapVersion soapVersion = SoapVersion.SOAPV11;

	public SoapVersion getSoapVersion() {
		return soapVersion;
	}

	public void setSoapVersion(SoapVersion soapVersion) {
		this.soapVersion = soapVersion;
	}
    
	private Message targetMessage = null;

	/**
	 * Defaults to true, which marks the envelope for a .NET-style service.
	 */
	private boolean dotNet = true;
	/**
	 * 异步调用后需要向用户界面通知的handler
	 * 
	 * @param targetMessage
	 */
	public void setTargetMessage(Message targetMessage) {
		this.targetMessage = targetMessage;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (targetMessage != null) {
			targetMessage.obj = result;
			targetMessage.sendToTarget();
		}
	}

	/**
	 * doInBackground(Params …) 
	 * 		后台执行，比较耗时的操作都可以放在这里。注意这里不能直接操作UI。此方法在后台线程执行，完成任务的主要工作，通常需要较长的时间。
	 */
	@Override
	protected String doInBackground(String... params) {
		// Fewer than four arguments returns an empty string without sending any request, the same
		// value a failed call returns.
		if (params.length < 4) {
			Log.d(LogTag, String.format("missing params. params.length=%d",
					params.length));
			return "";
		}
		String url = params[0];
		String namespace = params[1];
		String methodName = params[2]; // 调用WebService方法名
		String jsonParams = params[3];
		String message = null;
		Log.d(LogTag, String.format("request url<%s> ", url));
		message = callWebService(url, namespace, methodName, jsonParams);

		Log.d(LogTag, String.format("response message<%s> from url<%s> ",
				message, url));

		return message;
	}

	private String callWebService(String url, String namespace,
			String methodName, String jsonParams) {
		String result = "";
			try {
				SoapObject request = new SoapObject(namespace, methodName); // 调用WebService方法
				Map params = JsonUtils.fromJsonToHashMap(jsonParams);
				for (Object key : params.keySet()) {
					// Values are passed on as the parsed JSON gives them, so their types decide
					// how ksoap2 serialises each property.
					request.addProperty((String) key, params.get(key));
				}
				// 设置请求参数
				SoapSerializationEnvelope envelope = null;
				if (SoapVersion.SOAPV10 == this.getSoapVersion()){
					envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER10); 
				}else if (SoapVersion.SOAPV11 == this.getSoapVersion()){
					envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11); 
				}else if (SoapVersion.SOAPV12 == this.getSoapVersion()){
					envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER12); 
				}else{
					// Reached only when soapVersion was set to null, which falls back to SOAP 1.1.
					envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11); 
				}
				envelope.dotNet = this.isDotNet();
				envelope.setOutputSoapObject(request);// 将SoapObject对象设置为SoapSerializationEnvelope对象的传出SOAP消息
	
				HttpTransportSE httpTransport = new HttpTransportSE(url);
				httpTransport.debug = false;
				// The SOAPAction is the namespace and method name joined with no separator, so the
				// namespace needs its trailing slash; e.g. namespace ns/ and method Add give
				// ns/Add.
				httpTransport.call(namespace + methodName, envelope);// 调用WebService

				// The response object's toString is returned as is; a null response would throw
				// and be logged, leaving the result empty.
				result = envelope.getResponse().toString();
			} catch (Exception e) {
				String error = String.format("call url<%s> error.",url);
				Log.e(LogTag, error, e);
			}
		return result;
	}
}
