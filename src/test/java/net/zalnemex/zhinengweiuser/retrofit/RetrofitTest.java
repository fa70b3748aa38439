/*
 * Tests the app's Retrofit layer against the local backend and a LocalHttps server. FileDownloader
 * must save files and report progress and failure, LoadingDialogObserver must sort call results
 * into success, failure and transport error, and the request builders must produce bodies the
 * server accepts. Listeners and observers append short strings to the shared events list, so each
 * test checks the order and text of the callbacks. Calls finish off the calling thread, so results
 * are awaited with Backend.waitFor.
 */
package net.zalnemex.zhinengweiuser.retrofit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.alibaba.fastjson.JSON;

import net.zalnemex.bulb.androidstandard.utils.net.LocalHttps;
import net.zalnemex.bulb.bases.http.SendFactorynew;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.Backend;
import net.zalnemex.zhinengweiuser.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Retrofit side: the file downloader, the observers of the gpsapi calls and the request builders. */
@RunWith(RobolectricTestRunner.class)
public class RetrofitTest {
    /**
     * Base of the backend's download path; file names are appended to it.
     */
    private static final String FILES = "http://localhost:18080/download/";

    @Rule
    public Backend backend = new Backend();
    /**
     * Provides an HTTPS address through url(path) for the certificate case in the failure loop.
     */
    @Rule
    public LocalHttps https = new LocalHttps();

    /**
     * A plain activity serves as context for the downloader and the observers; JUnit makes a new
     * test instance per test, so each test gets its own.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Callback log shared by every listener; entries read "ok path", "fail info",
     * "progress/total", "success message" or "http message".
     */
    private final List<String> events = new ArrayList<>();

    private FileDownloader downloader() {
        return new FileDownloader(activity).setDownloadListener(new FileDownloader.DownloadListener() {
            public void onSuccess(String path) {
                events.add("ok " + path);
            }

            public void onFail(String errorInfo) {
                events.add("fail " + errorInfo);
            }

            public void onProgress(long progress, long total) {
                events.add(progress + "/" + total);
            }
        });
    }

    /**
     * A download ends with one ok or fail entry; progress entries start with a digit, so they
     * never match the pattern.
     */
    private void waitForEnd() throws Exception {
        Backend.waitFor(() -> !events.isEmpty() && events.get(events.size() - 1).matches("(ok|fail) .*"));
    }

    @Test
    public void fileDownloaderSavesWithProgressAndTellsFailures() throws Exception {
        File saved = new File(activity.getCacheDir(), "banner.png");
        // setIntactSavePath gives the exact file to write.
        downloader().setIntactSavePath(saved.getPath()).downloadFile(FILES + "banner1.png");
        waitForEnd();
        // The expected bytes come from the backend's seed data, where downloads are kept
        // base64-encoded.
        byte[] seed = Base64.getDecoder().decode(backend.server.data().seed.getAsJsonObject("downloads").get("banner1.png").getAsString());
        assertArrayEquals(seed, Files.readAllBytes(saved.toPath()));
        // The first report is 0/0.
        assertEquals("0/0", events.get(0));
        // A report whose progress equals the total, such as 1234/1234 for a 1234-byte file, shows
        // the whole body was counted.
        assertTrue(events.contains(seed.length + "/" + seed.length));
        assertEquals("ok " + saved.getPath(), events.get(events.size() - 1));

        // into a folder, named by time and suffix
        events.clear();
        downloader().setSaveFolder(activity.getCacheDir().getPath()).setSaveSuffix(".png").downloadFile(FILES + "card1.png");
        waitForEnd();
        // Without an exact path, the file is named with digits followed by the suffix inside the
        // folder.
        assertTrue(events.get(events.size() - 1).matches("ok " + activity.getCacheDir().getPath() + "/\\d+\\.png"));

        // a missing file, and a server whose certificate the phone does not trust
        for (String url : new String[]{FILES + "none.png", https.url("/download/card1.png")}) {
            // The log is cleared so that waitForEnd sees only this download's outcome.
            events.clear();
            downloader().downloadFile(url);
            waitForEnd();
            // A missing file and a rejected certificate both reach onFail with the same message.
            assertEquals("fail 下载失败", events.get(events.size() - 1));
        }
    }

    /**
     * Each callback logs its kind with the message it receives, so the tests can tell which branch
     * ran.
     */
    private LoadingDialogObserver<String> observer(Context context) {
        return new LoadingDialogObserver<String>(context) {
            public void onSuccess(BaseResponse<String> response) {
                events.add("success " + response.getMessage());
            }

            public void onFail(BaseResponse<String> response) {
                events.add("fail " + response.getMessage());
            }

            public void onHttpFail(Throwable e, String message) {
                events.add("http " + message);
            }
        };
    }

    /**
     * Runs the call on the io scheduler and delivers on the main thread; the observer is bound to
     * activity, where its loading dialog shows.
     */
    private void changePassword(String oldPassword, String password) {
        RetrofitProvider.getRetrofit().create(Api1.class).changePassword(oldPassword, password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(observer(activity));
    }

    @Test
    public void observersSortAnswersIntoSuccessFailureAndHttpFailure() throws Exception {
        // A token issued by the server for u1001 is stored so that the call is authorised.
        SystemConfigFactory.getInstance(activity).getSystemConfig().setToken(backend.server.data().issueToken("u1001"));
        changePassword("123456", "abc123");
        // the loading dialog shows while the call runs
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog is up before any answer arrives and shows the app's loading text.
        assertEquals(activity.getString(R.string.loading), shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        Backend.waitFor(() -> events.size() == 1);
        assertEquals("success 修改成功", events.get(0));
        // The dialog is closed once the result has been delivered.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The server's pwd field now holds a fixed expected value, different from the one checked
        // in noCallWithoutANetwork.
        assertEquals("e99a18c428cb38d5f260853678922e03", backend.server.data().user("u1001").get("pwd").getAsString());

        // The old password no longer matches, so the server's refusal reaches onFail rather than
        // onHttpFail.
        changePassword("123456", "abc456");
        Backend.waitFor(() -> events.size() == 2);
        assertEquals("fail 旧密码错误", events.get(1));

        // With the server stopped, the call cannot connect, and that goes to onHttpFail with the
        // timeout message.
        backend.server.stop();
        changePassword("abc123", "abc456");
        Backend.waitFor(() -> events.size() == 3);
        assertEquals("http 网络连接超时,请检查网络状态", events.get(2));
    }

    @Test
    public void noCallWithoutANetwork() throws Exception {
        // The device reports no active network.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SystemConfigFactory.getInstance(activity).getSystemConfig().setToken(backend.server.data().issueToken("u1001"));
        changePassword("123456", "abc123");
        // The toast is already there right after the call, before any request could have been
        // answered.
        assertEquals("未连接网络", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        // Sleeping and then idling gives any call that might have started time to deliver; none
        // does.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
        // The stored password is unchanged, so no request reached the server.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", backend.server.data().user("u1001").get("pwd").getAsString());
    }

    @Test
    public void requestBuildersMakeTheBodiesTheServerTakes() throws Exception {
        // a JSON body for the gpsapi: the SMS code is sent
        new OkHttpClient().newCall(new Request.Builder().url("http://localhost:18080/gpsapi/oauth/vcc/sms/sendCode")
                .post(MapBuilder.getInstants().add("mobile", "13800000001").buildRequestBody()).build()).execute().close();
        // The server recorded a code for the number, so it read the mobile field from the JSON
        // body.
        assertTrue(backend.server.data().smsCodes.containsKey("13800000001"));

        // the fields of the old interface
        OldRequestParams login = OldRequestParams.getInstance().setFun("login")
                .setData(MapBuilder.getInstants().add("uid", "zhangsan").add("pwd", "e10adc3949ba59abbe56e057f20f883e").build());
        // The legacy request object is turned into a map with fastjson and posted to /api.
        String answer = SendFactorynew.getInstance().sendByOkHttp((Map<String, Object>) JSON.toJSON(login),
                "http://localhost:18080/api", activity);
        // With these credentials the raw answer carries login_result 1.
        assertTrue(answer.contains("\"login_result\":1"));
    }
}
