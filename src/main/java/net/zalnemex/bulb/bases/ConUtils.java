/*
 * Static HTTP POST helpers. sendPost sends the params as a URL-encoded form and returns the
 * response text. receiveSessionID sends them as a JSON string inside Java object serialization,
 * reads back a serialized object, logs it and returns "". Both use the shared encoding field,
 * catch every exception and log it rather than throwing.
 */
package net.zalnemex.bulb.bases;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.MapUtils;
import org.json.JSONObject;

/**
 * 功能 ：网络连接http
 */
public class ConUtils {

    /**
     * Charset for URL-encoding values and for the content-type header.
     */
    static String encoding ="utf-8";

    public static String sendPost(Map<String,Object> params, String pathUrl){

        // Any exception leaves this buffer as it was, so the caller gets the text read so far,
        // often "".
        StringBuffer result = new StringBuffer();
        try {
            URL url = new URL(pathUrl);
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            connection.setDoOutput(true);

            connection.setRequestMethod("POST");
            PrintWriter out = new PrintWriter(connection.getOutputStream());
            //组织POST参数
            Set<String> keys = params.keySet();
            StringBuffer tempParams = new StringBuffer();
            for (String key : keys) {
                // Missing or null values become "", and keys are not encoded. For example, {a:"x
                // y", b:null} gives "a=x+y&b=", in keySet iteration order.
                tempParams.append(key).append("=").append(URLEncoder.encode(MapUtils.getString(params,key,""), encoding));
                tempParams.append("&");
            }
            // Drops the trailing "&". An empty map sends an empty body.
            if (tempParams.length()>0) {
                tempParams.deleteCharAt(tempParams.length()-1);

            }
            out.print(tempParams.toString());
            out.flush();
            out.close();
            // A non-200 code is only logged. For codes of 400 and above, getInputStream then
            // throws, so error bodies are never returned.
            int code=connection.getResponseCode();
            if(code!=200){
                Log.e("sendPost"," Error==="+code);
            }else{
                Log.i("sendPost","Post Success!");
            }

            InputStream inputStream = connection.getInputStream();
            // The reader uses the platform default charset, not encoding. readLine strips line
            // breaks, so lines are joined with no separator.
            BufferedReader TransInfo = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = TransInfo.readLine()) != null) {
                result.append(line);
            }
            TransInfo.close();
            inputStream.close();
        } catch (Exception e) {
            Log.e("connUtil",String.valueOf(e.getLocalizedMessage()), e);
        }
        return result.toString();
    }

    public static String receiveSessionID(Map<String ,Object> params, String pathUrl) {
        ObjectOutputStream objOutStream = null;
        InputStream inputStream = null;
        try{
            HttpURLConnection connection = (HttpURLConnection) new URL(pathUrl+"").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=" + encoding);
            // Only the connect timeout is set. The read timeout stays at its default of 0, which
            // waits without limit.
            connection.setConnectTimeout(5000);

            objOutStream = getObjOutStream(connection);

            JSONObject responJson = new JSONObject();
            Set<String> keys = params.keySet();
            for (String key : keys) {
                responJson.put(key,MapUtils.getString(params, key, ""));
            }
            // The body is the Java serialization of a String, with a stream header, not raw JSON
            // text.
            objOutStream.writeObject(responJson.toString());
            objOutStream.flush();

            inputStream = connection.getInputStream();
            // Expects the server to answer in Java serialization format.
            Object response = readObjectFromServer(inputStream);
            Log.d("conutil",response.toString());

        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if (null != objOutStream){
                try{
                    objOutStream.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
            if(null != inputStream){
                try{
                    inputStream.close();
                }catch(IOException e){
                    e.printStackTrace();
                }
            }
        }
        // Returns "" whatever the server sent.
        return "";
    }

    private static ObjectOutputStream getObjOutStream(HttpURLConnection connection) throws IOException {
        OutputStream outputStream = connection.getOutputStream();
        ObjectOutputStream objOutStream = new ObjectOutputStream(outputStream);
        return objOutStream;
    }
    /**
     * Yields null if the serialized class is unknown locally.
     */
    private static Object readObjectFromServer(InputStream inputStream) throws IOException {
        ObjectInputStream objInStream = new ObjectInputStream(inputStream);
        Object object = null;
        try {
            object = objInStream.readObject();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return object;
    }

}
