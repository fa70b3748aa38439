/*
 * Queues an https Scheme on a given port whose sockets come from a TLS context built with a trust
 * manager that performs no certificate checks, with the allow-all hostname verifier set on the
 * factory. genHttpsScheme creates an empty BKS store for the parent SSLSocketFactory constructor,
 * wraps it in SSLSocketFactoryEx and queues the result through addScheme.
 */
package net.zalnemex.bulb.androidstandard.utils.net;

import android.util.Log;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 使用私有属性SSL文件一,并且接受所有证书不验证
 */
public class HttpClientTaskUseSSL1AcceptAllCert extends HttpClientTaskSupportScheme {
	private static final String LogTag = HttpClientTaskUseSSL1AcceptAllCert.class.getSimpleName();
	
    public void addHttpsPort(int port){
    	Scheme scheme = this.genHttpsScheme(port);
    	this.addScheme(scheme);
    }

	private Scheme genHttpsScheme(int port){
		Scheme result = null;
		try {
			KeyStore keyStore  = KeyStore.getInstance("BKS");
	        // Loading with a null stream and password initialises an empty store, which KeyStore
	        // requires before use.
	        keyStore.load(null, null);
			SSLSocketFactory sslSocketFactory = new SSLSocketFactoryEx(keyStore);
	        sslSocketFactory.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
	        result = new Scheme(HTTPSPROTOCOL_DEFAULT, sslSocketFactory, port);
		} catch (Exception e) {
			Log.e(LogTag,e.getMessage(),e);
		}
		return result;
	}

    private class SSLSocketFactoryEx extends SSLSocketFactory { 
          
        /**
         * Initialised after the parent constructor runs and before the constructor body;
         * getInstance may throw NoSuchAlgorithmException, which the constructor declares.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS"); 
          
        public SSLSocketFactoryEx(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, 
                KeyStoreException, UnrecoverableKeyException { 
            super(truststore);
              
            TrustManager tm = new X509TrustManager() { 
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException { 
                }

				@Override
				public void checkServerTrusted(X509Certificate[] chain, String authType)
						throws CertificateException {
				}

				@Override
				public X509Certificate[] getAcceptedIssuers() {
					return null;
				}

            }; 
            
            // Null key managers mean no client certificate is offered; a null SecureRandom uses
            // the default source.
            sslContext.init(null, new TrustManager[] {tm}, null);
        } 
 
        /**
         * Both socket overrides take sockets from sslContext instead of the parent's own context,
         * so the truststore passed to super does not decide which servers are accepted.
         */
        @Override 
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, 
                UnknownHostException { 
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose); 
        } 
 
        @Override 
        public Socket createSocket() throws IOException { 
            return sslContext.getSocketFactory().createSocket(); 
        } 
    } 
}
