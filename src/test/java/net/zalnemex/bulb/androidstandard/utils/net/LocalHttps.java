package net.zalnemex.bulb.androidstandard.utils.net;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import org.junit.rules.ExternalResource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;

import static org.junit.Assert.assertEquals;

/**
 * Test rule: an HTTPS address on localhost. Its certificate (for localhost) and an app's client certificate are
 * self-signed ones made here by the JDK's keytool; the server hands each request on to the stand-in
 * (http://localhost:18080) and answers with its reply, noting the client certificate it was shown.
 * The app's side gets them as BKS files in the assets of its context: trust.bks (the server's certificate)
 * and client.bks (the client's key), password PASSWORD.
 */
public class LocalHttps extends ExternalResource {
    /**
     * Store and key password of every keystore made here: the keytool PKCS12 files and both BKS
     * assets.
     */
    public static final String PASSWORD = "secret";
    /**
     * Static so the key pairs are made once per JVM. dir is registered for deletion before its
     * files, and deleteOnExit deletes in reverse order of registration, so the files go first and
     * the directory is empty when its turn comes.
     */
    private static File dir;
    private static KeyStore serverKeys;
    private static KeyStore clientKeys;

    private HttpsServer server;
    /**
     * Set by before() from the bound address; 0 until then.
     */
    public int port;
    /** the subject of the client certificate of the last request, or null */
    public volatile String clientName;

    @Override
    protected void before() throws Exception {
        // Only the first call in the JVM generates keys; later calls build a fresh server from the
        // same stores.
        if (dir == null) {
            dir = Files.createTempDirectory("https").toFile();
            dir.deleteOnExit();
            serverKeys = keyPair("server", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1");
            clientKeys = keyPair("client", "CN=zhinengwei-app");
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(serverKeys, PASSWORD.toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The trust side holds only the client's certificate, wrapped in a certificate-only PKCS12
        // store.
        trust.init(certificateOnly(clientKeys, "PKCS12"));
        final SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        // Port 0 lets the system pick a free port, and backlog 0 leaves the queue length to the
        // system default.
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Runs for each new connection. Wanting rather than needing client auth lets clients
        // without a certificate through, and forward() then records null.
        server.setHttpsConfigurator(new HttpsConfigurator(ssl) {
            @Override
            public void configure(HttpsParameters params) {
                SSLParameters parameters = ssl.getDefaultSSLParameters();
                parameters.setWantClientAuth(true);
                params.setSSLParameters(parameters);
            }
        });
        server.createContext("/", this::forward);
        server.start();
        // The real port is known only after binding, so it is read after start().
        port = server.getAddress().getPort();
    }

    @Override
    protected void after() {
        // A delay of 0 stops at once, without waiting for exchanges still running.
        server.stop(0);
    }

    public String url(String path) {
        return "https://localhost:" + port + path;
    }

    /** The context with trust.bks and client.bks in its assets, as an app would ship them. */
    public Context withAssets(Context base) throws Exception {
        // Each call rewrites the same zip in the shared directory.
        File apk = new File(dir, "assets.zip");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // The client's private key and chain are copied into a new BKS store under alias
            // "key", protected by PASSWORD.
            KeyStore client = KeyStore.getInstance("BKS");
            client.load(null, null);
            client.setKeyEntry("key", clientKeys.getKey("key", PASSWORD.toCharArray()), PASSWORD.toCharArray(),
                    clientKeys.getCertificateChain("key"));
            add(zip, "assets/client.bks", client);
            add(zip, "assets/trust.bks", certificateOnly(serverKeys, "BKS"));
        }
        // The zip's "assets/" entries appear as client.bks and trust.bks through this
        // AssetManager, the same layout an APK uses.
        final AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        // Only getAssets is replaced; every other call goes to base.
        return new ContextWrapper(base) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    /**
     * Serialises the store into memory first, then writes it as one zip entry. putNextEntry closes
     * the previous entry, and closing the stream closes the last one.
     */
    private static void add(ZipOutputStream zip, String name, KeyStore store) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        store.store(bytes, PASSWORD.toCharArray());
        zip.putNextEntry(new ZipEntry(name));
        zip.write(bytes.toByteArray());
    }

    /**
     * Runs keytool from java.home to make a 2048-bit RSA pair under alias "key", valid for 2 days,
     * and appends extra options such as -ext. A non-zero exit fails the test; inheritIO shows
     * keytool's output in the test log.
     */
    private static KeyStore keyPair(String name, String dname, String... more) throws Exception {
        File file = new File(dir, name + ".p12");
        file.deleteOnExit();
        java.util.List<String> command = new java.util.ArrayList<>(java.util.Arrays.asList(
                System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "key", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "2", "-dname", dname, "-storetype", "PKCS12",
                "-keystore", file.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD));
        command.addAll(java.util.Arrays.asList(more));
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, PASSWORD.toCharArray());
        }
        return store;
    }

    /**
     * Copies only the certificate of alias "key" into an empty store of the given type, as entry
     * "trust", so no private key is included.
     */
    private static KeyStore certificateOnly(KeyStore keys, String type) throws Exception {
        KeyStore store = KeyStore.getInstance(type);
        store.load(null, null);
        store.setCertificateEntry("trust", keys.getCertificate("key"));
        return store;
    }

    /**
     * A client that showed no certificate makes getPeerCertificates throw
     * SSLPeerUnverifiedException, an IOException, so clientName becomes null. The field is
     * volatile because test threads read it. For example, the client pair here yields
     * "CN=zhinengwei-app".
     */
    private void forward(HttpExchange exchange) throws IOException {
        try {
            clientName = ((X509Certificate) ((HttpsExchange) exchange).getSSLSession().getPeerCertificates()[0])
                    .getSubjectX500Principal().getName();
        } catch (IOException e) {
            clientName = null;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:18080"
                + exchange.getRequestURI()).openConnection();
        connection.setRequestMethod(exchange.getRequestMethod());
        // Content-Type is the only request header passed on.
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null) {
            connection.setRequestProperty("Content-Type", type);
        }
        byte[] body = readAll(exchange.getRequestBody());
        // The output stream is opened only when there is a body, because writing to a GET
        // connection would turn it into a POST.
        if (body.length > 0) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body);
        }
        // getResponseCode sends the request. For a status of 400 or more, getInputStream throws,
        // so the error stream is read instead; a null error stream gives an empty body.
        int status = connection.getResponseCode();
        byte[] answer = readAll(status < 400 ? connection.getInputStream() : connection.getErrorStream());
        // With HttpServer, -1 means no body and 0 would mean chunked. For example, a 404 with no
        // content is sent with -1.
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /**
     * A null stream gives an empty array. Otherwise the method reads in 8 KiB blocks until read
     * returns -1.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        return bytes.toByteArray();
    }
}
