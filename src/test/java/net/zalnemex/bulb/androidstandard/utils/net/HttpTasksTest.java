/*
 * Runs the library's network tasks against two local servers: the Backend rule's server at the API
 * address and a LocalHttps rule for TLS. call builds the JSON field map the tasks take, sent
 * starts a task on an Answer's Message and returns what the task delivers, and run parses that as
 * a case-insensitive resultCode/resultContent map. The tests cover form posts, the plain pair post
 * and multipart upload. They also cover HTTPS with a trust store, with a client certificate and
 * with no checking, and SOAP 1.1 and 1.2 calls, each with its failure answers.
 */
package net.zalnemex.bulb.androidstandard.utils.net;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;

import net.zalnemex.bulb.Answer;
import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.zhinengweiuser.Backend;

import org.apache.commons.collections.MapUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The library's HTTP, HTTPS and SOAP tasks, run as a screen runs them: the answer comes to the screen's Message. */
@RunWith(RobolectricTestRunner.class)
public class HttpTasksTest {
    private static final String API = "http://localhost:18080/api";
    private static final String NOT_FOUND = "http://localhost:18080/download/none.png";
    /**
     * The login data for zhangsan that every login call below sends.
     */
    private static final String LOGIN = "{\"uid\":\"zhangsan\",\"pwd\":\"e10adc3949ba59abbe56e057f20f883e\"}";

    @Rule
    public Backend backend = new Backend();
    @Rule
    public LocalHttps https = new LocalHttps();

    /** The fields of a call of the stand-in's fun, as the JSON the tasks take. */
    private static String call(String fun, String token, String data, Object... files) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("fun", fun);
        fields.put("token", token);
        fields.put("data", data);
        // Only the first extra argument is used, as the files map of an upload; without one the
        // key is left out.
        if (files.length > 0) {
            fields.put("files", files[0]);
        }
        // Gson leaves out null values by default, so a call with no token sends no token field.
        return new Gson().toJson(fields);
    }

    /** What a task started with the screen's Message sent to it. */
    private static Object sent(Consumer<Message> start) throws Exception {
        Answer answer = new Answer();
        // The task is started inside the consumer so that it targets this Answer's Message; get
        // then returns what arrived there.
        start.accept(answer.message());
        return answer.get();
    }

    /** The resultCode/resultContent map an HttpClientTask hands to the screen. */
    private static Map run(HttpClientTask task, String... params) throws Exception {
        return JsonUtils.fromJsonToCaseInsensitiveMap((String) sent(m -> {
            task.setTargetMessage(m);
            task.execute(params);
        }));
    }

    private static boolean loggedIn(Map answer) {
        // A login counts as successful only when the task reports code 0 and the server body has
        // login_result 1.
        return "0".equals(MapUtils.getString(answer, "resultCode"))
                && MapUtils.getString(answer, "resultContent").contains("\"login_result\":1");
    }

    private static int closedPort() throws Exception {
        // Binding port 0 takes a free port, and closing it at once leaves a port where nothing
        // listens, for the connection-failure case.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void formPostIsAnsweredWithTheServersReply() throws Exception {
        HttpClientTaskSupportScheme task = new HttpClientTaskSupportScheme();
        // This task variant is given the HTTP port before it posts.
        task.addHttpPort(Backend.PORT);
        assertTrue(loggedIn(run(task, API, call("login", null, LOGIN))));
        // an HTTP error, or no server at the address, leaves no content: resultCode -1
        assertEquals("-1", MapUtils.getString(run(new HttpClientTask(), NOT_FOUND, call("login", null, LOGIN)), "resultCode"));
        assertEquals("-1", MapUtils.getString(run(new HttpClientTask(), "http://localhost:" + closedPort() + "/api",
                call("login", null, LOGIN)), "resultCode"));
    }

    @Test
    public void commClientTaskPostsItsPairs() throws Exception {
        List<NameValuePair> form = Arrays.<NameValuePair>asList(new BasicNameValuePair("fun", "login"),
                new BasicNameValuePair("data", LOGIN));
        // HttpCommClientTask returns the body from get() instead of through a Message, and gives
        // null on an HTTP error.
        assertTrue(new HttpCommClientTask(API, form).execute().get().contains("\"login_result\":1"));
        assertNull(new HttpCommClientTask(NOT_FOUND, form).execute().get());
    }

    @Test
    public void uploadTaskSendsFilesAsParts() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.jpg");
        byte[] bytes = "a picture".getBytes("UTF-8");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(bytes);
        }
        Map<String, String> files = new HashMap<>();
        files.put("img", picture.getPath());
        // A token issued for u1001 makes the upload an authenticated call; the picture goes as the
        // part named img.
        String upload = call("setUserImg", backend.server.data().issueToken("u1001"), "{}", files);

        Map answer = JsonUtils.fromJsonToCaseInsensitiveMap((String) sent(m -> {
            HttpClientUpLoadTask task = new HttpClientUpLoadTask();
            task.setTargetMessage(m);
            task.execute(API, upload);
        }));
        assertEquals("0", MapUtils.getString(answer, "resultCode"));
        assertTrue(MapUtils.getString(answer, "resultContent").contains("\"code\":200"));
        // The backend keeps the uploaded bytes under a name built from the user id, so the exact
        // content can be compared.
        assertArrayEquals(bytes, backend.server.data().files.get("userimg_u1001.jpg"));

        // no fields: -1 without a request; an HTTP error: its status
        for (String[] params : new String[][]{{API, "{}"}, {NOT_FOUND, upload}}) {
            Map failed = JsonUtils.fromJsonToCaseInsensitiveMap((String) sent(m -> {
                HttpClientUpLoadTask task = new HttpClientUpLoadTask();
                task.setTargetMessage(m);
                task.execute(params);
            }));
            // Comparing by reference works because params[0] is the API constant itself in the
            // first row.
            assertEquals(params[0] == API ? "-1" : "404", MapUtils.getString(failed, "resultCode"));
        }
    }

    @Test
    public void httpsWithTheCertificatesShippedInTheAssets() throws Exception {
        // withAssets gives a context whose assets hold the trust.bks and client.bks stores.
        Context app = https.withAssets(RuntimeEnvironment.getApplication());
        // the server's own certificate as the trust store
        HttpClientTaskUseSSL1 trusting = new HttpClientTaskUseSSL1();
        trusting.addBKSAssetsResource(app, "trust.bks", LocalHttps.PASSWORD, https.port);
        assertTrue(loggedIn(run(trusting, https.url("/api"), call("login", null, LOGIN))));
        // No client certificate was offered, so the server recorded no client name.
        assertNull(https.clientName);
        // and the app's client certificate shown to the server
        HttpClientTaskUseSSL2 mutual = new HttpClientTaskUseSSL2();
        mutual.addAssetsResource(app, "client.bks", LocalHttps.PASSWORD, "trust.bks", LocalHttps.PASSWORD, https.port);
        assertTrue(loggedIn(run(mutual, https.url("/api"), call("login", null, LOGIN))));
        // The server saw the subject of the app's client certificate.
        assertEquals("CN=zhinengwei-app", https.clientName);
        // a trust store without the server's certificate: refused, resultCode -1
        HttpClientTaskUseSSL1 other = new HttpClientTaskUseSSL1();
        other.addBKSAssetsResource(app, "client.bks", LocalHttps.PASSWORD, https.port);
        assertEquals("-1", MapUtils.getString(run(other, https.url("/api"), call("login", null, LOGIN)), "resultCode"));
    }

    @Test
    public void httpsAcceptingAnyCertificate() throws Exception {
        HttpClientTaskUseSSL1AcceptAllCert task = new HttpClientTaskUseSSL1AcceptAllCert();
        task.addHttpsPort(https.port);
        // This task accepts any certificate, so it needs no assets, only the port.
        assertTrue(loggedIn(run(task, https.url("/api"), call("login", null, LOGIN))));
    }

    @Test
    public void soapCallIsAnsweredWithItsResult() throws Exception {
        // Endpoint, namespace, method name and a JSON argument, in the order KSoap2Task takes
        // them.
        String[] params = {"http://localhost:18080/soap/user", "http://zalnemex.net/user/", "GetNickname", "{\"uid\":\"zhangsan\"}"};
        assertEquals("老张", sent(m -> {
            KSoap2Task task = new KSoap2Task();
            task.setTargetMessage(m);
            task.execute(params);
        }));
        // Changing the stored nickname shows that the second answer comes from the server and not
        // from the first call.
        backend.server.data().user("u1001").addProperty("nickname", "张老板");
        assertEquals("张老板", sent(m -> {
            KSoap2Task task = new KSoap2Task();
            // The second call uses SOAP 1.2 and must get the same kind of answer.
            task.setSoapVersion(KSoap2Task.SoapVersion.SOAPV12);
            task.setTargetMessage(m);
            task.execute(params);
        }));
        // a SOAP fault (no such user) and missing parameters answer ""
        assertEquals("", sent(m -> {
            KSoap2Task task = new KSoap2Task();
            task.setTargetMessage(m);
            task.execute(params[0], params[1], params[2], "{\"uid\":\"nobody\"}");
        }));
        assertEquals("", sent(m -> {
            KSoap2Task task = new KSoap2Task();
            task.setTargetMessage(m);
            // Only the endpoint is given here.
            task.execute(params[0]);
        }));
    }
}
