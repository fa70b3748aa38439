/*
 * Supports plain HTTP on a nonstandard port. addHttpPort wraps the port in an http Scheme and
 * queues it on the parent task, where it replaces the default http registration for each request.
 */
package net.zalnemex.bulb.androidstandard.utils.net;

import android.util.Log;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;

public class HttpClientTaskSupportScheme extends HttpClientTask {
	private static final String LogTag = HttpClientTaskSupportScheme.class.getSimpleName();
    public static final int HTTPSPORT_DEFAULT = 443;
    public static final int HTTPPORT_DEFAULT = 80;
    public static final String HTTPSPROTOCOL_DEFAULT = "https";
    public static final String HTTPPROTOCOL_DEFAULT = "http";

    public void addHttpPort(int port){
    	Scheme scheme = this.genHttpScheme(port);
    	this.addScheme(scheme);
    }

	private Scheme genHttpScheme(int port){
		Scheme result = null;
		try {
			PlainSocketFactory plainSocketFactory = PlainSocketFactory.getSocketFactory();
	        // On failure the null result is ignored by addScheme.
	        result = new Scheme(HTTPPROTOCOL_DEFAULT, plainSocketFactory, port);
		} catch (Exception e) {
			Log.e(LogTag,e.getMessage(),e);
		}
		return result;
	}

}
