/*
 * Sends HTTP requests and returns the server's reply as a string, or an empty string on most
 * failures. Multipart POSTs are built from a parameter map: each value that names an existing file
 * is uploaded as a file part, and every other value becomes a plain form field. sendByOkHttp uses
 * a client from getOkHttpClient, while sendByOkHttpFiles goes through OkHttpUtils with fixed
 * headers and the outTime timeouts. Plain GET and POST go through either OkHttp or
 * HttpURLConnection, and downLoadFile streams a GET response into a folder under the SD card root.
 * Every call is synchronous and blocks its thread until the reply has been read.
 */
package net.zalnemex.bulb.bases.http;

import android.content.Context;
import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import net.zalnemex.bulb.bases.util.CommonUtils;
import net.zalnemex.bulb.bases.util.LogShow;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 获取服务器返回的json
 */
public class SendFactorynew {

	private Charset chatSet = Charset.forName("UTF-8");

	/**
	 * 300000 is passed to the OkHttpUtils request call in sendByOkHttpFiles as milliseconds, so
	 * each of its connect, write and read timeouts is five minutes.
	 */
	private long outTime = 300000L;

	public SendFactorynew() {
	}
	/**
	 * Seconds, defaulting to 30, and applied only to clients built for URLs that do not start with
	 * "https".
	 */
	private int timeOut = 30;
	public SendFactorynew(int timeOut) {
		this.timeOut = timeOut;
	}
	public static SendFactorynew sendFactory;

	final TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {

		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return new X509Certificate[0];
		}
	}};
	/**
	 *
	 * 对于https的协议访问,需要重写此方法
	 *
	 */
	HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
		@Override
		public boolean verify(String s, javax.net.ssl.SSLSession sslSession) {
			return true;
		}
	};

	/**
	 * 实例化
	 *
	 * @return 返回当前实例
	 */
	public static SendFactorynew getInstance() {
		if (sendFactory == null) {
			synchronized (SendFactorynew.class) {
				return new SendFactorynew();
			}
		}
		return sendFactory;
	}
	/**
	 * 实例化
	 *
	 * @return 返回当前实例
	 */
	public static SendFactorynew getInstance(int timeOut) {
		// The timeOut argument only matters on the branch that builds a new instance; a
		// sendFactory that is already set is returned unchanged.
		if (sendFactory == null) {
			synchronized (SendFactorynew.class) {
				return new SendFactorynew(timeOut);
			}
		}
		return sendFactory;
	}

	private OkHttpClient getOkHttpClient(String url) {
		OkHttpClient okHttpClient;
		if(url.startsWith("https")) {
			// 使用系统默认的证书和主机名校验
			okHttpClient = new OkHttpClient.Builder().build();
				}else {

			okHttpClient = new OkHttpClient.Builder().connectTimeout(timeOut, TimeUnit.SECONDS).readTimeout
					(timeOut, TimeUnit.SECONDS).writeTimeout(
					timeOut, TimeUnit.SECONDS).build();
		}

		return okHttpClient;
	}


    public String sendByOkHttp(Map<String, Object> mParm, String url,
							   Context context) {
        // Stays "" if building or running the request throws, so callers get "" on any failure.
        String result = "";
        try {
            OkHttpClient okHttpClient = getOkHttpClient(url);
            String token = "";
            MultipartBody.Builder builder = new MultipartBody.Builder("xx--------------------------------------------------------------xx").setType
                    (MultipartBody.FORM);
            // A null map passes this check but then throws at the log line, and the outer catch
            // turns that into "".
            if (MapUtils.isNotEmpty(mParm)) {// 参数
                // A missing token leaves null, so the header becomes "Bearer null". A non-String
                // token throws here, is caught, and leaves token as "". The token is also sent as
                // an ordinary form field by the loop below.
                try{ token =(String) mParm.get("token"); } catch (Exception e){ e.printStackTrace();}
                for (String key : mParm.keySet()) {
                    // MapUtils.getString returns the value's string form, or null for a null
                    // value.
                    String value = MapUtils.getString(mParm, key);
                    File tempf=null;
                    if (StringUtils.isNotBlank(value)) {
                        try {
                            tempf = new File(value);
                        } catch(Exception e){
                            e.printStackTrace();
                        }
                        // A value such as "/sdcard/a/pic.jpg" that exists on disk is sent as a
                        // file part named "pic.jpg", the part after the last "/". A value such as
                        // "42" that is not an existing path is sent as text.
                        if(tempf != null && tempf.exists()) {// 文件
                            String[] temp = (value).split("/");
                            builder.addFormDataPart(key,temp[temp.length-1], RequestBody.create(MediaType.parse("application/octet-stream"),tempf));
                        }else{
                            builder.addFormDataPart(key, value);
                        }
                    }else{
                        builder.addFormDataPart(key, value);

                    }

                }
            }
            Log.i("tykxf", "网络请求串 " + mParm.keySet() + url);
            Request requestobj = new Request.Builder().url(url).addHeader
                    ("Authorization", "Bearer " + token)
                    .post(builder.build()).build();
            Response response = okHttpClient.newCall(requestobj)
                    .execute();
            // The status code is never checked, so an error reply's body is returned like a
            // success.
            result = response.body().string();

        } catch (Exception e) {
            e.printStackTrace();
        }
        LogShow.i("网络请求结果", result);
        return result;
    }

	/**
	 *
	 * @param param 请求参数
	 * @param actionString 服务器地址
	 * @param context 使用的activity
	 * @return 服务器返回的结果，失败时为空串
	 */
	public String sendByOkHttpFiles(Map<String, Object> param, String actionString,
								  Context context) {
        String result = "";
        try {
			PostFormBuilder builder = OkHttpUtils.post();
			Map<String, String> headers = new HashMap<>();
			// This fixed header pair is sent with every request from this method.
			headers.put("APP-Key", "APP-Secret222");
			headers.put("APP-Secret", "APP-Secret111");

            if (MapUtils.isNotEmpty(param)) {// 参数
                for (String key : param.keySet()) {
                    String value = MapUtils.getString(param, key);
                    File tempf=null;
                    if (StringUtils.isNotBlank(value)) {
                        try {
                            tempf = new File(value);
                        } catch(Exception e){
                            e.printStackTrace();
                        }
						// Uses the same file-or-text rule as sendByOkHttp, but sends no
						// Authorization header.
						if(tempf != null && tempf.exists()) {// 文件
							String[] temp = (value).split("/");
							builder.addFile(key, temp[temp.length-1], tempf);
						}else{
							builder.addParams(key, value);
						}
					}else{
						builder.addParams(key, value);
                    }

                }
            }

			builder.url(actionString);
			builder.headers(headers);
			// The outTime timeouts apply only to this call. As in sendByOkHttp, the body is read
			// whatever the status code.
			result = builder.build().connTimeOut(outTime).writeTimeOut(outTime).readTimeOut(outTime).execute().body().string();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    public String sendGet(String actionString) {
        String result = "";
        try {
            // Uses getOkHttpClient, so timeOut applies only to URLs that do not start with
            // "https".
            OkHttpClient okHttpClient = getOkHttpClient(actionString);

            MultipartBody.Builder builder = new MultipartBody.Builder("xx--------------------------------------------------------------xx").setType(MultipartBody.FORM);

            Request requestobj = new Request.Builder().url(actionString).get().build();
            Response response = okHttpClient.newCall(requestobj).execute();
            result=response.body().string();

        } catch (Exception e) {
            // String.valueOf keeps the log call from receiving null when the exception has no
            // message.
            Log.e("sendByOkHttp", String.valueOf(e.getLocalizedMessage()));
            e.printStackTrace();
        }
        return result;
    }
	/***
	 * 下载文件
	 */
	public String downLoadFile(Context context, String url) {
		String path = "";
		try {

			Response response = OkHttpUtils.get() .url(url) .build().execute();
			// Only a 200 reply writes a file; any other code falls through and returns "".
			if (response.code() == 200) {
				int count;
				//读取写入到SD数据
				String [] str=url.split("/");

				// The file name is the last "/" segment of the URL, including any query string.
				// For example, ".../v2/app.apk" gives "app.apk".
				String a=str[str.length-1];

				String package_name="";
				if(null != context) {
					package_name= context.getApplicationContext().getPackageName();
				}else
				{
					// This fallback folder name is used when no context is given.
					package_name="zhinengwei";
				}
				String temppath =  "/" + package_name + "/";
				String tmpdest=CommonUtils.getSDCardRootPath() + temppath;
				InputStream is = response.body().byteStream();
				File destFile = new File(tmpdest);
				// mkdir creates only the last directory level, so the SD card root must already
				// exist.
				if (!destFile.exists()) {
					destFile.mkdir();
				}
				FileOutputStream fos = new FileOutputStream(tmpdest + a);
				byte[] buf = new byte[1024];
				while ((count = is.read(buf)) != -1) {// 判断是否已经下载完毕
					fos.write(buf, 0, count);// 写入读取到的数据

				}
				//下载完成，返回文件存储路径
				fos.flush();
				fos.close();
				// getPath drops the trailing separator of tmpdest, so "/" is added back before the
				// file name.
				return destFile.getPath()+"/"+a;
			}
		} catch (IOException e) {
			// Only IOException is caught here; any other exception propagates to the caller.
			e.printStackTrace();
		}
		return path;
	}

	public String sendByPost(String data, String actionString) {
		String rst = "";

		try {
			Log.d("url", "sendByPost "+actionString+ "param:"+data );
			URL url = new URL(actionString);
			HttpURLConnection httpURLConnection = (HttpURLConnection) url
					.openConnection();
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setDoInput(true);
			httpURLConnection.setUseCaches(false);
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setRequestProperty("accept", "*/*");

			// No charset is given, so the body is written in the platform default charset, while
			// the reply is decoded as UTF-8.
			OutputStreamWriter out = new OutputStreamWriter(httpURLConnection
					.getOutputStream());
			out.flush();
			out.write(data);
			out.close();

			InputStream is = httpURLConnection.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "UTF-8"));
			String responses = "";

			// readLine strips line breaks, so a multi-line reply comes back joined into one line.
			while ((responses = reader.readLine()) != null) {
				rst += responses;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Also clears any partial reply read before the failure, so the caller gets "".
			rst = "";
		}

		return rst;
	}

	public String sendByGet(String param, String actionString) {
		Log.i("params", param);

		try {
			URL url = new URL(actionString);
			HttpURLConnection httpUrlConnection = (HttpURLConnection) url
					.openConnection();
			httpUrlConnection.setDoInput(true);
			httpUrlConnection.setDoOutput(true);
			httpUrlConnection.setUseCaches(false);
			httpUrlConnection.setRequestMethod("GET");
			httpUrlConnection.setRequestProperty("Content-Type", "text/html");
			httpUrlConnection.setRequestProperty("Accept-Charset", "utf-8");
			httpUrlConnection.setRequestProperty("contentType", "utf-8");

			httpUrlConnection.setConnectTimeout(30*1000);
			httpUrlConnection.setReadTimeout(30*1000);

			// The param string is written as the request body with the platform default encoding
			// rather than appended to the URL.
			DataOutputStream out2 = new DataOutputStream(
					httpUrlConnection.getOutputStream());
			out2.write(param.getBytes());
			out2.flush();
			out2.close();

			InputStream in = httpUrlConnection.getInputStream();
			InputStreamReader in2 = new InputStreamReader(in, "utf-8");
			StringWriter sw = new StringWriter();
			char[] buffer = new char[4096];
			int len = 0;
			// The body is copied only for a 200 reply. Another code that does not throw, such as
			// 204, yields "".
			if (httpUrlConnection.getResponseCode()==200) {
				while ((len = in2.read(buffer, 0, 4096)) != -1) {
					sw.write(buffer, 0, len);
				}
			}
			return sw.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Failures return "-1" rather than "", so callers can tell an exception from an empty
			// reply.
			return "-1";
		}

	}

	/**
	 * Builds a sample parameter map but sends no request with it.
	 */
	public static void main(String[] args) {
		Map<String, Object> paramDataMap = new HashMap<String, Object>();
		paramDataMap.put("method", "execute");
		paramDataMap.put("action", "getAllPlanList");
	}

}
