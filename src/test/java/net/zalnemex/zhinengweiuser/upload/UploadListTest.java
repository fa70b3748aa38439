package net.zalnemex.zhinengweiuser.upload;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.zalnemex.bulb.androidstandard.utils.JsonUtils;
import net.zalnemex.bulb.system.SystemConfigFactory;
import net.zalnemex.zhinengweiuser.Backend;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.main.NewMainActivity;
import net.zalnemex.zhinengweiuser.shebei.control.ShebeiControlFactory;
import net.zalnemex.zhinengweiuser.upload.service.UpLoadService;
import net.zalnemex.zhinengweiuser.upload.ui.UpListActivity_;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The upload list: service requests queued in the local database, sent by the upload service. */
@RunWith(RobolectricTestRunner.class)
public class UploadListTest {

    /**
     * Tests read and even replace backend.server, so after the swap in the second test every
     * assertion must go through the field again rather than through an older reference.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Kept as a field because startedService and the retry test read started-service intents from
     * this activity's Application shadow.
     */
    private NewMainActivity main;

    /** Queues a repair request with one photo as SelfServiceActivity does, and opens the upload list. */
    private UpListActivity_ queueAndOpenTheList() throws Exception {
        main = Backend.loggedIn("zhangsan", "123456", NewMainActivity.class);
        // A real 20x20 JPEG is written, so the upload carries non-empty bytes; the first test's
        // last assertion depends on that.
        File photo = new File(main.getCacheDir(), "fault.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Map<String, Object> request = new HashMap<>();
        request.put("userid", "u1001");
        request.put("vcl_id", "v1001");
        request.put("service_type", "2");
        request.put("locale_phone", "13800000001");
        request.put("fault_time", "2026-12-05 08:30");
        request.put("fault_des", "发动机无法启动");
        // This count matches the single entry in the img list passed to shangChuan below.
        request.put("img_count", 1);
        Map<String, Object> datastr = new HashMap<>();
        datastr.put("fun", "applyService");
        datastr.put("vst", "3");
        datastr.put("ver", "1.0.0");
        datastr.put("token", SystemConfigFactory.getInstance(main).getSystemConfig().getToken());
        datastr.put("data", JsonUtils.toJson(request));
        Map<String, Object> image = new HashMap<>();
        image.put("img_type", 0);
        image.put("path", photo.getPath());
        image.put("file_type", 2);
        ShebeiControlFactory.getControl().shangChuan("shangChuanAction", main, JsonUtils.toJson(datastr),
                JsonUtils.toJson(Collections.singletonMap("img", Collections.singletonList(image))), "{}");
        // setup() takes the activity through create, start and resume, so the list is shown and
        // its start broadcast has been sent before the tests read anything.
        return Robolectric.buildActivity(UpListActivity_.class).setup().get();
    }

    /**
     * Builds a fresh row view (convertView null) for position 0, so the text reflects the
     * adapter's current data; callers only use it while the list has a row.
     */
    private static String state(ListView list) {
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.yuyue_tv_zhuangtai)).getText().toString();
    }

    /** The upload service the list's start broadcast started (through the manifest's receiver). */
    private ServiceController<UpLoadService> startedService() {
        // getNextStartedService also removes the intent from the shadow's queue; if nothing was
        // started it returns null and the next line fails.
        Intent started = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(UpLoadService.class.getName(), started.getComponent().getClassName());
        // Delivers the started intent to a new service through onCreate and then onStartCommand,
        // with flags 0 and startId 1.
        return Robolectric.buildService(UpLoadService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void queuedRequestIsSentWithItsPhotoAndLeavesTheList() throws Exception {
        UpListActivity_ page = queueAndOpenTheList();
        ListView list = (ListView) page.findViewById(R.id.activity_upload_list);
        Backend.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("正在上传", state(list));
        assertEquals("发动机无法启动", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.yuyue_tv_fuwuneirong)).getText().toString());

        // Running the service sends the queued request; the row disappearing below is how the test
        // observes success.
        startedService();
        Backend.waitFor(() -> list.getAdapter().getCount() == 0);
        JsonObject sent = backend.server.data().seed.getAsJsonObject("services").getAsJsonObject("r1001");
        assertEquals("发动机无法启动", sent.getAsJsonObject("request").get("fault_des").getAsString());
        assertEquals("u1001", sent.get("userid").getAsString());
        String url = sent.getAsJsonArray("images").get(0).getAsJsonObject().get("url").getAsString();
        // The last path segment of the image URL is the name under which Data.files stores the
        // received bytes, so a URL ending in "/download/a.jpg" is looked up as "a.jpg".
        assertTrue(backend.server.data().files.get(url.substring(url.lastIndexOf('/') + 1)).length > 0);
    }

    @Test
    public void failedUploadIsShownAndSentAgainWhenTapped() throws Exception {
        UpListActivity_ page = queueAndOpenTheList();
        ListView list = (ListView) page.findViewById(R.id.activity_upload_list);
        // Stopping the server before the service runs makes the service's request fail, so the row
        // stays in the list and its state text changes.
        backend.server.stop();
        ServiceController<UpLoadService> service = startedService();
        Backend.waitFor(() -> list.getAdapter().getCount() == 1 && "上传失败".equals(state(list)));

        BackendServer stopped = backend.server;
        // BackendServer.start loads a fresh copy of the seed, so the tokens issued at login are
        // gone until the next line copies them back.
        backend.server = BackendServer.start(Backend.PORT);
        backend.server.data().tokens.putAll(stopped.data().tokens); // back, with the same sessions
        // Clears the queue so the peek below only sees the intent caused by the tap.
        shadowOf(main.getApplication()).clearStartedServices();
        list.getAdapter().getView(0, null, list).findViewById(R.id.yuyue_tv_zhuangtai).performClick();
        Backend.waitFor(() -> shadowOf(main.getApplication()).peekNextStartedService() != null);
        // The existing service instance gets the new intent with startId 2, instead of a second
        // service being created.
        service.withIntent(shadowOf(main.getApplication()).getNextStartedService()).startCommand(0, 2);
        Backend.waitFor(() -> list.getAdapter().getCount() == 0);
        // The stopped server received nothing from the first attempt, so exactly one stored image
        // means the retry sent the photo once.
        assertEquals(1, backend.server.data().seed.getAsJsonObject("services").getAsJsonObject("r1001")
                .getAsJsonArray("images").size());
    }
}
