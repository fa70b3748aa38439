package net.zalnemex.zhinengweiuser.shebei;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.VideoView;

import com.example.takevideo.record.landscapevideocamera.PlayVideo;
import com.example.takevideo.record.landscapevideocamera.VideoCaptureActivity;

import com.google.gson.JsonObject;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import net.zalnemex.zhinengweiuser.Backend;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.main.NewMainActivity;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.SheBieXiangqingActivity_;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.SelfServiceActivity_;
import net.zalnemex.zhinengweiuser.shebei.ui.fragment.ShebeiyuyueFragment_;
import net.zalnemex.zhinengweiuser.upload.service.UpLoadService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Asking for service on a machine (自助服务) from its service tab: the request, its address, contact and photos. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRequestTest {

    @Rule
    public Backend backend = new Backend();

    private ActivityController<SheBieXiangqingActivity_> details;
    private Fragment serviceTab;

    /** zhangsan's machine i (by number) on its service tab; its request screen opened by 自助服务. */
    private SelfServiceActivity_ requestScreen(int machine) throws Exception {
        NewMainActivity main = Backend.loggedIn("zhangsan", "123456", NewMainActivity.class);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        main.findViewById(R.id.main_tab_two).performClick();
        Backend.waitFor(() -> main.findViewById(R.id.MyShebeiActivity_listview) != null);
        ListView machines = ((PullToRefreshListView) main.findViewById(R.id.MyShebeiActivity_listview)).getRefreshableView();
        later();
        Backend.waitFor(() -> machines.getAdapter().getCount() > machine);
        machines.performItemClick(machines.getAdapter().getView(machine, null, machines), machine, machine);
        details = Robolectric.buildActivity(SheBieXiangqingActivity_.class, Backend.next(main)).setup();
        details.get().findViewById(R.id.shebei_xiangqing_tab_fuwu).performClick();
        later();
        for (Fragment f : details.get().getFragmentManager().getFragments()) {
            if (f instanceof ShebeiyuyueFragment_) {
                serviceTab = f;
            }
        }
        serviceTab.getView().findViewById(R.id.title_tv_right).performClick();
        SelfServiceActivity_ screen = Robolectric.buildActivity(SelfServiceActivity_.class, Backend.next(details.get())).setup().get();
        later();
        return screen;
    }

    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static File picture(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The upload service the request's broadcast started, run until it has sent everything. */
    private void uploadServiceRuns(Activity screen) {
        Intent started = shadowOf(screen.getApplication()).getNextStartedService();
        assertEquals(UpLoadService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(UpLoadService.class, started).create().startCommand(0, 1);
    }

    private JsonObject service(String id) {
        return backend.server.data().seed.getAsJsonObject("services").getAsJsonObject(id);
    }

    /** The service tab comes back to the front and lists the machine's services again. */
    private ListView servicesListed(int count) throws Exception {
        details.pause().resume();
        later();
        ListView list = ((PullToRefreshListView) serviceTab.getView().findViewById(R.id.yuyue_listview)).getRefreshableView();
        Backend.waitFor(() -> list.getAdapter().getCount() == count);
        return list;
    }

    @Test
    public void faultRequestWithPhotoAndVideoIsSentAndListed() throws Exception {
        SelfServiceActivity_ screen = requestScreen(0);
        // the contact last named, and the machine's place, are filled in
        Backend.waitFor(() -> text(screen, R.id.self_service_edit_guzhanglianxiren).length() > 0);
        assertEquals("赵师傅", text(screen, R.id.self_service_edit_guzhanglianxiren));
        assertEquals("13900000011", text(screen, R.id.self_service_edt_guzhangdianhua));
        assertEquals("山东省济宁市任城区327国道山推工业园", text(screen, R.id.self_service_tv_shebeiweizhi));
        ((EditText) screen.findViewById(R.id.self_service_miaoshu)).setText("动臂油缸漏油");

        // when the fault began: yesterday 08:30
        screen.findViewById(R.id.self_service_edt_guzhangshijian).performClick();
        AlertDialog time = (AlertDialog) ShadowDialog.getLatestDialog();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        ((DatePicker) time.findViewById(R.id.date_time_pick_date)).updateDate(yesterday.get(Calendar.YEAR),
                yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) time.findViewById(R.id.date_time_pick_time)).setHour(8);
        ((TimePicker) time.findViewById(R.id.date_time_pick_time)).setMinute(30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        later();
        String faultTime = new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()) + " 08:30";
        assertEquals(faultTime, text(screen, R.id.self_service_edt_guzhangshijian));

        // a photo taken with the camera, which writes it where the app asked
        screen.findViewById(R.id.self_service_img1).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0); // 手机拍摄
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        picture(Environment.getExternalStorageDirectory(), "warnimage.jpg");
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.self_service_delimg1).getVisibility());

        // a video recorded, then played back
        screen.findViewById(R.id.self_service_shipin).performClick();
        Intent record = shadowOf(screen).getNextStartedActivityForResult().intent;
        VideoCaptureActivity capture = Robolectric.buildActivity(VideoCaptureActivity.class, record).setup().get();
        capture.findViewById(R.id.video_capture_record).performClick();
        Files.write(new File((String) ReflectionHelpers.getField(capture, "outputPath")).toPath(), new byte[]{0, 0, 0, 24});
        capture.findViewById(R.id.video_capture_record).performClick(); // stop
        capture.findViewById(R.id.video_capture_accept).performClick();
        assertTrue(capture.isFinishing());
        shadowOf(screen).receiveResult(record, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.self_service_delshipin).getVisibility());
        screen.findViewById(R.id.self_service_shipin).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
        PlayVideo player = Robolectric.buildActivity(PlayVideo.class, play).setup().get();
        assertEquals(ReflectionHelpers.getField(capture, "outputPath"), shadowOf((VideoView) player.findViewById(R.id.vv)).getVideoPath());

        // sent now (上传): queued for the upload service, which sends it with its photo and video
        screen.findViewById(R.id.title_tv_right).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(screen::isFinishing);
        assertEquals("已经加入上传队列", ShadowToast.getTextOfLatestToast());
        uploadServiceRuns(screen);
        Backend.waitFor(() -> service("s3005") != null && service("s3005").getAsJsonArray("images").size() == 2);
        JsonObject request = service("s3005").getAsJsonObject("request");
        assertEquals(faultTime, request.get("fault_time").getAsString());
        assertEquals("13900000011", request.get("locale_phone").getAsString());
        assertEquals("山东省济宁市任城区327国道山推工业园", request.getAsJsonObject("vcl_position").get("vcl_des").getAsString());
        assertEquals("1", service("s3005").getAsJsonArray("images").get(1).getAsJsonObject().get("file_type").getAsString());

        // listed first on the machine's service tab, awaiting dispatch
        ListView list = servicesListed(5);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("故障维修:动臂油缸漏油", ((TextView) first.findViewById(R.id.yuyue_tv_fuwuneirong)).getText().toString());
        assertEquals("待派工", ((TextView) first.findViewById(R.id.yuyue_tv_zhuangtai)).getText().toString());
    }
}
