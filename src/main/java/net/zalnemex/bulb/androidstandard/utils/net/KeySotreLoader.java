/*
 * Builds a java.security KeyStore from an app's raw resources or assets. Callers first pick a
 * type, and optionally a provider, with setKeyStoreInstance, then call one load method, then read
 * the result with getKeyStore. Every load method works on the keyStore field, so calling one
 * before setKeyStoreInstance fails with a NullPointerException.
 */
package net.zalnemex.bulb.androidstandard.utils.net;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

public class KeySotreLoader {
	private Context context;
	private KeyStore keyStore;
	
	public KeySotreLoader(Context context){
		this.context = context;
	}
	
	public void setKeyStoreInstance(String type) throws KeyStoreException{
		this.keyStore = KeyStore.getInstance(type);
	}
	
	public void setKeyStoreInstance(String type,String provider) throws KeyStoreException, NoSuchProviderException{
		this.keyStore = KeyStore.getInstance(type,provider);
	}
	
	public void loadBKSFromRawResource(int id, String password) throws NoSuchAlgorithmException, CertificateException, Resources.NotFoundException, IOException{
		// The stream must be in the format of the chosen store type, and the password must match
		// the one the store was saved with.
		keyStore.load(context.getResources().openRawResource(id), password.toCharArray());
	}
	
	public void loadX509FromRawResource(int id) throws CertificateException, NoSuchAlgorithmException, IOException, KeyStoreException{
		Certificate cert = CertificateFactory.getInstance("X.509").generateCertificate(context.getResources().openRawResource(id));
		// Loading with null initializes an empty store, which setCertificateEntry needs; it also
		// discards earlier contents, so the store ends up with one certificate under alias
		// "trust".
		keyStore.load(null, null);
		keyStore.setCertificateEntry("trust", cert);
	}
	
	public void loadBKSFromAssetsResource(String filename, String password) throws NoSuchAlgorithmException, CertificateException, IOException{
		keyStore.load(context.getAssets().open(filename), password.toCharArray());
	}
	
	public void loadX509FromAssetsResource(String filename) throws CertificateException, IOException, NoSuchAlgorithmException, KeyStoreException{
		Certificate cert = CertificateFactory.getInstance("X.509").generateCertificate(context.getAssets().open(filename));
		keyStore.load(null, null);
		keyStore.setCertificateEntry("trust", cert);
	}
	
	public KeyStore getKeyStore(){
		return keyStore;
	}
	
}
