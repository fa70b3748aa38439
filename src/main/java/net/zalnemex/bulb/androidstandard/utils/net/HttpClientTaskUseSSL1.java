/*
 * Queues an https Scheme whose socket factory trusts the certificates in a given trust store,
 * either passed directly or loaded from a BKS file in the app's assets. addBKSAssetsResource loads
 * the store through KeySotreLoader, then calls addKeyStore, which builds the factory and hands the
 * Scheme to addScheme.
 */
package net.zalnemex.bulb.androidstandard.utils.net;

import android.content.Context;
import android.util.Log;

import java.security.KeyStore;

import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 使用私有属性SSL文件一
 */
public class HttpClientTaskUseSSL1 extends HttpClientTaskSupportScheme {
	private static final String LogTag = HttpClientTaskUseSSL1.class.getSimpleName();

    public void addKeyStore(KeyStore trustStore,int port){
    	Scheme scheme = this.genHttpsScheme(trustStore,port);
    	this.addScheme(scheme);
    }

	private Scheme genHttpsScheme(KeyStore trustStore,int port){
		Scheme result = null;
		try {
			SSLSocketFactory sslSocketFactory = new SSLSocketFactory(trustStore);
	        result = new Scheme(HTTPSPROTOCOL_DEFAULT, sslSocketFactory, port);
		} catch (Exception e) {
			Log.e(LogTag,e.getMessage(),e);
		}
		return result;
	}

    public void addBKSAssetsResource(Context context,String assetsFileName,String bksPassword,int port){
		try {
	    	KeySotreLoader keySotreLoader = new KeySotreLoader(context);
	    	keySotreLoader.setKeyStoreInstance("BKS");
	    	keySotreLoader.loadBKSFromAssetsResource(assetsFileName, bksPassword);
	    	this.addKeyStore(keySotreLoader.getKeyStore(), port);
		} catch (Exception e) {
			Log.e(LogTag,e.getMessage(),e);
		}
    }
}
