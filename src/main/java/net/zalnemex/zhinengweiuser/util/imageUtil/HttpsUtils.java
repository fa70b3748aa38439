/*
 * Builds a TLS socket factory and its matching X509 trust manager in one step. prepareTrustManager
 * decides which server certificates are trusted, and prepareKeyManager optionally loads a client
 * key store; both feed a single SSLContext. The trust manager is returned beside the factory so
 * that callers configure the pair together.
 */
package net.zalnemex.zhinengweiuser.util.imageUtil;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * HTTPS 配置：OkHttp 用的 SSLSocketFactory 与 X509TrustManager。
 * 给了证书时只信任这些证书，否则用系统默认的信任证书；给了 BKS 文件时用其中的客户端证书。
 */
public class HttpsUtils {

    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * @param certificates 信任的服务器证书（X.509），null 或空时用系统默认
     * @param bksFile      客户端证书库（BKS），可为 null
     * @param password     客户端证书库的密码
     */
    public static SSLParams getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        try {
            X509TrustManager trustManager = prepareTrustManager(certificates);
            KeyManager[] keyManagers = prepareKeyManager(bksFile, password);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null key manager array means no client certificate is offered, and the null random
            // source lets the context use its default.
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            SSLParams sslParams = new SSLParams();
            sslParams.sSLSocketFactory = sslContext.getSocketFactory();
            sslParams.trustManager = trustManager;
            return sslParams;
        } catch (GeneralSecurityException | IOException e) {
            // Checked security and I/O errors become one unchecked IllegalStateException that
            // keeps the cause, so a bad certificate or a wrong password fails at setup time.
            throw new IllegalStateException("HTTPS 配置失败", e);
        }
    }

    private static X509TrustManager prepareTrustManager(InputStream[] certificates)
            throws GeneralSecurityException, IOException {
        KeyStore keyStore = null;
        if (certificates != null && certificates.length > 0) {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) creates an empty store for the given certificates alone to fill.
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                try {
                    Certificate cert = certificateFactory.generateCertificate(certificate);
                    // The aliases "0", "1", … are unique per stream, so no certificate replaces
                    // another.
                    keyStore.setCertificateEntry(Integer.toString(index++), cert);
                } finally {
                    // Each stream is closed in finally whether or not it parsed.
                    if (certificate != null) {
                        certificate.close();
                    }
                }
            }
        }
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // When keyStore is still null, init(null) falls back to the platform's default trusted CA
        // certificates. When the store was filled, only its certificates are trusted.
        trustManagerFactory.init(keyStore);
        // The first X509 manager the factory offers is the one used.
        for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        throw new GeneralSecurityException("没有 X509TrustManager");
    }

    private static KeyManager[] prepareKeyManager(InputStream bksFile, String password)
            throws GeneralSecurityException, IOException {
        // Unless both a store and a password are given, no client key is used.
        if (bksFile == null || password == null) {
            return null;
        }
        try {
            KeyStore clientKeyStore = KeyStore.getInstance("BKS");
            clientKeyStore.load(bksFile, password.toCharArray());
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // The same password unlocks both the store and the private keys inside it.
            keyManagerFactory.init(clientKeyStore, password.toCharArray());
            return keyManagerFactory.getKeyManagers();
        } finally {
            bksFile.close();
        }
    }
}
