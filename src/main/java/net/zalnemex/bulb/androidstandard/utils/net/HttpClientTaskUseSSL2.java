/*
 * Queues an https Scheme for mutual TLS: the socket factory presents a client key from one key
 * store and checks the server against a separate trust store. addAssetsResource loads both as BKS
 * files from the app's assets, each with its own password, then addKeyStore builds the factory and
 * passes the Scheme to addScheme.
 */
package net.zalnemex.bulb.androidstandard.utils.net;

import android.content.Context;
import android.util.Log;

import java.security.KeyStore;

import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;

public class HttpClientTaskUseSSL2 extends HttpClientTaskSupportScheme {
	private static final String LogTag = HttpClientTaskUseSSL2.class.getSimpleName();

    public void addKeyStore(KeyStore keyStore,String password,KeyStore trustStore,int port){
    	Scheme scheme = this.genHttpsScheme(keyStore,password,trustStore,port);
    	this.addScheme(scheme);
    }

	private Scheme genHttpsScheme(KeyStore keyStore,String password,KeyStore trustStore,int port){
		Scheme result = null;
		try {
			// The password here unlocks the private key entries in keyStore; the trust store
			// password is used only while loading.
			SSLSocketFactory sslSocketFactory = new SSLSocketFactory(keyStore, password,trustStore);
	        result = new Scheme(HTTPSPROTOCOL_DEFAULT, sslSocketFactory, port);
		} catch (Exception e) {
			Log.e(LogTag,e.getMessage(),e);
		}
		return result;
	}
	
    public void addAssetsResource(Context context,String keyStoreFileName,String keyStorePassword,String trustStoreFileName,String trustStorePassword,int port){
		try {
			KeyStore keyStore = null;
	    	KeySotreLoader keySotreLoader = new KeySotreLoader(context);
	    	keySotreLoader.setKeyStoreInstance("BKS");
	    	keySotreLoader.loadBKSFromAssetsResource(keyStoreFileName, keyStorePassword);
	    	keyStore = keySotreLoader.getKeyStore();
	    	
	    	KeyStore trustStore = null;
	    	KeySotreLoader keySotreLoader2 = new KeySotreLoader(context);
	    	keySotreLoader2.setKeyStoreInstance("BKS");
	    	keySotreLoader2.loadBKSFromAssetsResource(trustStoreFileName, trustStorePassword);
	    	trustStore = keySotreLoader2.getKeyStore();
	    	// Only the key store password is forwarded; a failure in either load skips this call
	    	// and is just logged.
	    	this.addKeyStore(keyStore, keyStorePassword, trustStore,port);
		} catch (Exception e) {
			Log.e(LogTag,e.getMessage(),e);
		}
    }
}
