/*
 * Robolectric tests that drive SendFactorynew, ConUtils and the download tasks against the Backend
 * rule's server on localhost:18080. Each test sends a request through the code under test, then
 * checks the returned string and what the backend recorded: stored files, issued tokens, or the
 * seed bytes of downloads. Asynchronous tasks are handed the callback from Answer.message(), and
 * the test reads what they sent with get().
 */
package net.zalnemex.bulb.bases.http;

import android.content.Context;
import android.net.ConnectivityManager;

import net.zalnemex.bulb.Answer;
import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.bases.ConUtils;
import net.zalnemex.bulb.bases.base.AbstractFileCache;
import net.zalnemex.bulb.bases.base.FileManager;
import net.zalnemex.bulb.bases.http.task.DownLoadImg;
import net.zalnemex.bulb.bases.http.task.SpringOauthTask;
import net.zalnemex.bulb.bases.util.ShipinTask;
import net.zalnemex.zhinengweiuser.Backend;

import org.apache.commons.collections.MapUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shared HTTP helpers of bases: SendFactorynew's posts and downloads, and the tasks and helpers built on them. */
@RunWith(RobolectricTestRunner.class)
public class SendFactorynewTest {
    private static final String API = "http://localhost:18080/api";
    private static final String FILES = "http://localhost:18080/download/";
    /**
     * Query-string body with fun=login and a JSON data object. It is used by both sendByPost and
     * sendByGet.
     */
    private static final String LOGIN = "fun=login&data={\"uid\":\"zhangsan\",\"pwd\":\"e10adc3949ba59abbe56e057f20f883e\"}";

    @Rule
    public Backend backend = new Backend();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Expected bytes of a download: the base64 text under "downloads" in the backend's seed data,
     * decoded.
     */
    private byte[] seedFile(String name) {
        return Base64.getDecoder().decode(backend.server.data().seed.getAsJsonObject("downloads").get(name).getAsString());
    }

    @Test
    public void multipartPostsCarryFieldsAndFiles() throws Exception {
        // The picture's path goes in the form as "img". The backend stores the uploaded content as
        // userimg_<userid>.jpg, so the test can compare bytes.
        File picture = new File(app.getCacheDir(), "head.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write("first".getBytes("UTF-8"));
        }
        Map<String, Object> form = new HashMap<>();
        form.put("fun", "setUserImg");
        // The token belongs to u1001, which is why the file is named userimg_u1001.jpg.
        form.put("token", backend.server.data().issueToken("u1001"));
        form.put("data", "{}");
        form.put("img", picture.getPath());
        assertTrue(SendFactorynew.getInstance().sendByOkHttp(form, API, app).contains("\"code\":200"));
        assertArrayEquals("first".getBytes("UTF-8"), backend.server.data().files.get("userimg_u1001.jpg"));
        // the same through okhttputils
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write("second".getBytes("UTF-8"));
        }
        assertTrue(SendFactorynew.getInstance().sendByOkHttpFiles(form, API, app).contains("\"code\":200"));
        assertArrayEquals("second".getBytes("UTF-8"), backend.server.data().files.get("userimg_u1001.jpg"));

        // a server that does not answer within the time-out (1 s): an empty answer
        try (ServerSocket silent = new ServerSocket(0)) {
            long start = System.currentTimeMillis();
            assertEquals("", SendFactorynew.getInstance(1).sendByOkHttp(form, "http://localhost:" + silent.getLocalPort() + "/api", app));
            assertTrue(System.currentTimeMillis() - start < 5000);
        }
    }

    @Test
    public void getsAndPlainPosts() throws Exception {
        assertTrue(SendFactorynew.getInstance().sendGet("http://localhost:18080/pages/服务协议_clnt.html").contains("<title>服务协议</title>"));
        assertTrue(SendFactorynew.getInstance().sendByPost(LOGIN, API).contains("\"login_result\":1"));
        assertTrue(SendFactorynew.getInstance().sendByGet(LOGIN, API).contains("\"login_result\":1"));
        // Here data is a string that holds JSON; lisi's login is expected to return userid u1002.
        assertTrue(ConUtils.sendPost(JsonUtils.fromJsonToHashMap("{\"fun\":\"login\",\"data\":\"{\\\"uid\\\":\\\"lisi\\\",\\\"pwd\\\":\\\"c33367701511b4f6020ec61ded352059\\\"}\"}"), API)
                .contains("\"userid\":\"u1002\""));
        // HTTP errors: sendByGet answers "-1", sendGet ""
        assertEquals("-1", SendFactorynew.getInstance().sendByGet(LOGIN, FILES + "none.png"));
        // An argument that is not a URL also gives the empty string rather than an exception.
        assertEquals("", SendFactorynew.getInstance().sendGet("已废弃"));
    }

    @Test
    public void sessionIdIsAskedForInJavaSerialisation() throws Exception {
        Map<String, Object> login = new HashMap<>();
        login.put("uid", "zhangsan");
        login.put("pwd", "e10adc3949ba59abbe56e057f20f883e");
        // The first login issues a token for u1001.
        ConUtils.receiveSessionID(login, "http://localhost:18080/session/");
        assertTrue(backend.server.data().tokens.containsValue("u1001"));
        login.put("uid", "lisi");
        // The uid changes to lisi but the password stays zhangsan's, so no token may appear for
        // u1002.
        ConUtils.receiveSessionID(login, "http://localhost:18080/session/");
        assertFalse(backend.server.data().tokens.containsValue("u1002"));
    }

    @Test
    public void fileIsDownloadedIntoTheAppsFolder() throws Exception {
        // The file is saved under a folder named after the app's package, keeping the URL's last
        // segment. For example, ".../banner1.png" ends in
        // "/net.zalnemex.zhinengweiuser/banner1.png".
        String path = SendFactorynew.getInstance().downLoadFile(app, FILES + "banner1.png");
        assertTrue(path.endsWith("/net.zalnemex.zhinengweiuser/banner1.png"));
        assertArrayEquals(seedFile("banner1.png"), Files.readAllBytes(new File(path).toPath()));
        assertEquals("", SendFactorynew.getInstance().downLoadFile(app, FILES + "none.png"));

        // ShipinTask downloads a video of a list item and tells which item it was
        Answer answer = new Answer();
        // The answer is the input JSON with img_url replaced by the local file path; file_type "2"
        // and index 3 come back unchanged.
        new ShipinTask(Robolectric.buildActivity(android.app.Activity.class).get(), answer.message())
                .execute("{\"img_url\":\"" + FILES + "card1.png\",\"file_type\":\"2\",\"index\":3}");
        Map video = JsonUtils.fromJsonToCaseInsensitiveMap((String) answer.get());
        assertArrayEquals(seedFile("card1.png"), Files.readAllBytes(new File(MapUtils.getString(video, "img_url")).toPath()));
        assertEquals("2", MapUtils.getString(video, "file_type"));
        assertEquals(3, MapUtils.getIntValue(video, "index"));
        // without a network nothing is fetched
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Answer offline = new Answer();
        new ShipinTask(Robolectric.buildActivity(android.app.Activity.class).get(), offline.message())
                .execute("{\"img_url\":\"" + FILES + "card1.png\",\"index\":4}");
        assertEquals("{}", offline.get());
    }

    @Test
    public void imagesAreDownloadedIntoTheImageCache() throws Exception {
        // The cache places each file at FileManager.getSaveFilePath() + url.hashCode() + ".jpg",
        // which must match where DownLoadImg saves. A negative hash simply gives a name such as
        // "-123.jpg".
        AbstractFileCache cache = new AbstractFileCache(app) {
            @Override
            public String getCacheDir() {
                return FileManager.getSaveFilePath();
            }

            @Override
            public String getSavePath(String url) {
                return getCacheDir() + url.hashCode() + ".jpg";
            }
        };
        String url = FILES + "banner2.png";
        Answer answer = new Answer();
        new DownLoadImg(answer.message(), app).execute(url);
        assertEquals(cache.getFile(url).getPath(), answer.get());
        assertArrayEquals(seedFile("banner2.png"), Files.readAllBytes(cache.getFile(url).toPath()));
        // a picture on the phone is taken as it is; an address without a picture gives null
        Answer local = new Answer();
        // A path that already exists on the device comes back as it is, without a download.
        new DownLoadImg(local.message(), app).execute(cache.getFile(url).getPath());
        assertEquals(cache.getFile(url).getPath(), local.get());
        Answer missing = new Answer();
        new DownLoadImg(missing.message(), app).execute(FILES + "none.png");
        assertNull(missing.get());

        // clear() deletes the cached file, as the next check shows.
        cache.clear();
        assertFalse(cache.getFile(url).exists());
    }

    @Test
    public void oauthTaskIsRetiredAndAnswersNoService() throws Exception {
        Answer answer = new Answer();
        // The task answers resultCode "3" with empty content, whatever its input.
        new SpringOauthTask(app, answer.message()).execute("");
        Map result = JsonUtils.fromJsonToCaseInsensitiveMap((String) answer.get());
        assertEquals("3", MapUtils.getString(result, "resultCode"));
        assertEquals("", MapUtils.getString(result, "resultContent"));
    }
}
