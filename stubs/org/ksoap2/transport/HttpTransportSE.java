/** Replacement for ksoap2's HttpTransportSE (ksoap2 is not served by any registry): POSTs an envelope's request
 * to the service URL with HttpURLConnection (SOAPAction header for SOAP 1.0/1.1, action parameter for 1.2)
 * and reads the response envelope back into it. */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    protected final String url;
    protected final int timeout;
    /** true 时把请求和响应原文留在 requestDump / responseDump */
    public boolean debug;
    public String requestDump;
    public String responseDump;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public String getUrl() {
        return url;
    }

    /** 调用：发送 envelope.bodyOut，响应放进 envelope.bodyIn；HTTP 出错（且不是 SOAP Fault）时抛 IOException */
    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        if (soapAction == null) {
            soapAction = "";
        }
        byte[] request = envelope.toXml().getBytes(UTF8);
        requestDump = debug ? new String(request, UTF8) : null;
        responseDump = null;

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
            if (envelope.version == SoapSerializationEnvelope.VER12) {
                connection.setRequestProperty("Content-Type",
                        "application/soap+xml;charset=utf-8;action=\"" + soapAction + "\"");
            } else {
                connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
                connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            }
            // Asks for an uncompressed body and never inflates one, unlike ksoap2, which requests
            // gzip and decompresses the response.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setFixedLengthStreamingMode(request.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(request);
            } finally {
                out.close();
            }

            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] response = in == null ? new byte[0] : readAll(in);
            if (debug) {
                responseDump = new String(response, UTF8);
            }
            if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_ACCEPTED) {
                // 500 带着 SOAP Fault 时照常读进 bodyIn，其余状态算失败
                if (status != HttpURLConnection.HTTP_INTERNAL_ERROR || response.length == 0) {
                    throw new IOException("HTTP request failed, HTTP status: " + status);
                }
                try {
                    envelope.parse(new ByteArrayInputStream(response));
                } catch (IOException e) {
                    throw new IOException("HTTP request failed, HTTP status: " + status, e);
                }
                return;
            }
            if (response.length == 0) {
                // 202 等无响应体：单向调用
                envelope.bodyIn = null;
                return;
            }
            envelope.parse(new ByteArrayInputStream(response));
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }
}
