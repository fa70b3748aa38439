/*
 * Opens a machine's service request screen from its service tab under Robolectric and fills it in:
 * contact, place, faulty parts, fault time, photos, video and maintenance cycle. It then checks
 * sending through the upload queue, saving a draft, refusals, and how failed uploads are listed.
 * requestScreen() must run first in each test, because it sets the details controller and the
 * service tab fragment that newRequest() and servicesListed() use. Child screens such as parts,
 * contacts, map, cycles and video capture are built from the recorded intents, and their results
 * are fed back with receiveResult. Sent requests end up in the Backend server's seed services and
 * files, which the assertions read.
 */
package net.zalnemex.zhinengweiuser.shebei;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.VideoView;

import com.example.takevideo.record.landscapevideocamera.PlayVideo;
import com.example.takevideo.record.landscapevideocamera.VideoCaptureActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lee.pullrefresh.swipemenulistview.SwipeMenuLayout;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.lee.pullrefresh.ui.paigong.ExPullToRefreshListView;

import net.zalnemex.bulb.map.SeclectAddressActivity;

import net.zalnemex.zhinengweiuser.Backend;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.main.NewMainActivity;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.BaoxiuShangActivity_;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.BaoyangActivity_;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.LianxirenActivity_;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.MalfunctionActivity_;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.SheBieXiangqingActivity_;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.SelfServiceActivity_;
import net.zalnemex.zhinengweiuser.shebei.ui.fragment.ShebeiyuyueFragment_;
import net.zalnemex.zhinengweiuser.upload.service.UpLoadService;

import org.junit.After;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Asking for service on a machine (自助服务) from its service tab: the request, its address, contact and photos. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRequestTest {

    /**
     * JUnit builds a new test object, and so a new Backend, for each test method. Its server's
     * seed data is what the assertions read.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Set by requestScreen(); kept as a controller so servicesListed() can pause and resume it.
     */
    private ActivityController<SheBieXiangqingActivity_> details;
    /**
     * The service tab's fragment, found by type among the details screen's fragments.
     */
    private Fragment serviceTab;

    /** FileProvider keeps the roots it found (this test's folders) in a static cache: later tests need theirs. */
    @After
    public void forgetFileProviderRoots() {
        // Reads the private static field sCache by reflection and empties it in place.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** zhangsan's machine i (by number) on its service tab; its request screen opened by 自助服务. */
    private SelfServiceActivity_ requestScreen(int machine) throws Exception {
        NewMainActivity main = Backend.loggedIn("zhangsan", "123456", NewMainActivity.class);
        // Grants location plus the camera, external storage and audio permissions the photo and
        // video steps use, before any screen checks them.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        main.findViewById(R.id.main_tab_two).performClick();
        Backend.waitFor(() -> main.findViewById(R.id.MyShebeiActivity_listview) != null);
        ListView machines = ((PullToRefreshListView) main.findViewById(R.id.MyShebeiActivity_listview)).getRefreshableView();
        later();
        // Waits for more than `machine` rows so that index exists; requestScreen(3) needs at least
        // four.
        Backend.waitFor(() -> machines.getAdapter().getCount() > machine);
        machines.performItemClick(machines.getAdapter().getView(machine, null, machines), machine, machine);
        details = Robolectric.buildActivity(SheBieXiangqingActivity_.class, Backend.next(main)).setup();
        details.get().findViewById(R.id.shebei_xiangqing_tab_fuwu).performClick();
        later();
        // If several fragments match the type, the last one in the manager's list is kept.
        for (Fragment f : details.get().getFragmentManager().getFragments()) {
            if (f instanceof ShebeiyuyueFragment_) {
                serviceTab = f;
            }
        }
        return newRequest();
    }

    /** A request screen opened by 自助服务 on the service tab. */
    private SelfServiceActivity_ newRequest() throws Exception {
        // The tab's title right button starts the request screen from the details activity.
        // Backend.next returns that intent, which is then built here.
        serviceTab.getView().findViewById(R.id.title_tv_right).performClick();
        SelfServiceActivity_ screen = Robolectric.buildActivity(SelfServiceActivity_.class, Backend.next(details.get())).setup().get();
        // Gives the new screen a second of looper time to fill in its defaults, such as contact,
        // place and fault time.
        later();
        return screen;
    }

    /** 提交, answered 上传: the request is queued and the screen closes. */
    private static void send(SelfServiceActivity_ screen) throws Exception {
        // Asks whether to upload. The positive button is the upload choice; the negative one saves
        // a draft, as draftIsListedFirstAndSentLater shows.
        screen.findViewById(R.id.title_tv_right).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(screen::isFinishing);
        // At this point the request is only queued; it is sent when uploadServiceRuns() runs the
        // service.
        assertEquals("已经加入上传队列", ShadowToast.getTextOfLatestToast());
    }

    /** A photo picked from the gallery into the request's first place. */
    private static File galleryPhoto(SelfServiceActivity_ screen) throws Exception {
        screen.findViewById(R.id.self_service_img1).performClick();
        // Item 1 of the picker dialog is the gallery; item 0 is the camera.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // 手机相册
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File photo = picture(screen.getCacheDir(), "leak.jpg");
        // The gallery result is a file Uri to a JPEG in the cache dir. The caller may delete that
        // file before sending, so the photo is gone when the upload runs.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return photo;
    }

    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static File picture(File dir, String name) throws Exception {
        // Defaults to a 20-pixel square.
        return picture(dir, name, 20);
    }

    private static File picture(File dir, String name, int side) throws Exception {
        // Creates the folder first, because FileOutputStream fails if the parent folder is
        // missing.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank side-by-side ARGB bitmap saved as JPEG at quality 90. Different sides give
            // different bytes, which lets the photo test tell shots apart.
            Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The upload service the request's broadcast started, run until it has sent everything. */
    private void uploadServiceRuns(Activity screen) {
        // Takes the next service start the application recorded; it must be the UpLoadService.
        Intent started = shadowOf(screen.getApplication()).getNextStartedService();
        assertEquals(UpLoadService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run services by itself. This builds the service from the recorded
        // intent, then calls onCreate and onStartCommand with flags 0 and startId 1.
        Robolectric.buildService(UpLoadService.class, started).create().startCommand(0, 1);
    }

    private JsonObject service(String id) {
        // Null while the server has stored no service with that id, which the waits use to mean
        // "not yet sent".
        return backend.server.data().seed.getAsJsonObject("services").getAsJsonObject(id);
    }

    /** The service tab comes back to the front and lists ZNW-001's services (those the stand-in holds) and drafts. */
    private ListView servicesListed(int drafts) throws Exception {
        // Pause and resume make the details screen come to the front again, and later() lets the
        // tab reload.
        details.pause().resume();
        later();
        ListView list = ((PullToRefreshListView) serviceTab.getView().findViewById(R.id.yuyue_listview)).getRefreshableView();
        // Expected rows = drafts + the seeded services whose vcl_id is v1001, counted at call
        // time, so a stored r1001 adds one. Example: four seeded services plus r1001 and one draft
        // gives six.
        int count = drafts;
        for (Map.Entry<String, JsonElement> e : backend.server.data().seed.getAsJsonObject("services").entrySet()) {
            count += "v1001".equals(e.getValue().getAsJsonObject().get("vcl_id").getAsString()) ? 1 : 0;
        }
        // Copied into a local that is never reassigned, because the lambda below needs an
        // effectively final value.
        int all = count;
        Backend.waitFor(() -> list.getAdapter().getCount() == all);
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

        // the faulty parts, ticked in their list
        screen.findViewById(R.id.self_img_guzhangbuwei).performClick();
        // The request keeps its request code, so receiveResult can route the parts screen's result
        // back to the right handler.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        MalfunctionActivity_ parts = Robolectric.buildActivity(MalfunctionActivity_.class, pick).setup().get();
        ListView partList = (ListView) parts.findViewById(R.id.MalfunctionActivity_listview);
        for (int row : new int[]{3, 8}) { // after the list's header: 发动机, 液压系统
            // Tapping a row's clickable layout ticks that part.
            partList.getAdapter().getView(row, null, partList).findViewById(R.id.malfinction_rl).performClick();
        }
        parts.findViewById(R.id.title_tv_right).performClick();
        // The parts screen's result code and intent, set when its title button was pressed, are
        // handed back to the request screen.
        shadowOf(screen).receiveResult(pick, shadowOf(parts).getResultCode(), shadowOf(parts).getResultIntent());
        assertEquals("发动机、液压系统", text(screen, R.id.self_service_tv_guzhangbuwei));

        // when the fault began: yesterday 08:30
        screen.findViewById(R.id.self_service_edt_guzhangshijian).performClick();
        AlertDialog time = (AlertDialog) ShadowDialog.getLatestDialog();
        // Taken from the device clock, so the fault time is always in the past and passes the
        // check against future times.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        ((DatePicker) time.findViewById(R.id.date_time_pick_date)).updateDate(yesterday.get(Calendar.YEAR),
                yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) time.findViewById(R.id.date_time_pick_time)).setHour(8);
        ((TimePicker) time.findViewById(R.id.date_time_pick_time)).setMinute(30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        later();
        // The expected text is the picked day as yyyy-MM-dd followed by the picked 08:30.
        String faultTime = new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()) + " 08:30";
        assertEquals(faultTime, text(screen, R.id.self_service_edt_guzhangshijian));

        // two photos taken with the camera, which writes each where the app asked; the second taken again
        List<String> shots = new ArrayList<>(Arrays.asList("", ""));
        // Grows by 20 on each pass (20, 40, 60). The third pass overwrites place 2's 40-pixel shot
        // with a 60-pixel one, so the sent photos show whether the retake replaced it.
        int side = 0;
        for (int place : new int[]{1, 2, 2}) {
            screen.findViewById(place == 1 ? R.id.self_service_img1 : R.id.self_service_img2).performClick();
            shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0); // 手机拍摄
            Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            shots.set(place - 1, Base64.getEncoder().encodeToString(Files.readAllBytes(
                    picture(Environment.getExternalStorageDirectory(), "warnimage.jpg", side += 20).toPath())));
            // The result intent is empty because the picture is already written to the file.
            shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
        }
        // The delete button of the second place shows once it holds a photo.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.self_service_delimg2).getVisibility());

        // a video recorded, then played back
        screen.findViewById(R.id.self_service_shipin).performClick();
        Intent record = shadowOf(screen).getNextStartedActivityForResult().intent;
        VideoCaptureActivity capture = Robolectric.buildActivity(VideoCaptureActivity.class, record).setup().get();
        capture.findViewById(R.id.video_capture_record).performClick();
        // Between start and stop, four bytes are written at the capture's outputPath, read by
        // reflection, so accepting has a file to return.
        Files.write(new File((String) ReflectionHelpers.getField(capture, "outputPath")).toPath(), new byte[]{0, 0, 0, 24});
        capture.findViewById(R.id.video_capture_record).performClick(); // stop
        capture.findViewById(R.id.video_capture_accept).performClick();
        assertTrue(capture.isFinishing());
        shadowOf(screen).receiveResult(record, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.self_service_delshipin).getVisibility());
        // With a video already present, tapping the video place starts playback instead of a new
        // recording.
        screen.findViewById(R.id.self_service_shipin).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
        PlayVideo player = Robolectric.buildActivity(PlayVideo.class, play).setup().get();
        assertEquals(ReflectionHelpers.getField(capture, "outputPath"), shadowOf((VideoView) player.findViewById(R.id.vv)).getVideoPath());

        // sent now (上传): queued for the upload service, which sends it with its photo and video
        send(screen);
        uploadServiceRuns(screen);
        // Three images are expected, the two photos then the video; file_type "1" marks the video
        // at index 2.
        Backend.waitFor(() -> service("r1001") != null && service("r1001").getAsJsonArray("images").size() == 3);
        JsonObject request = service("r1001").getAsJsonObject("request");
        assertEquals(faultTime, request.get("fault_time").getAsString());
        assertEquals("13900000011", request.get("locale_phone").getAsString());
        assertEquals("山东省济宁市任城区327国道山推工业园", request.getAsJsonObject("vcl_position").get("vcl_des").getAsString());
        // The ticked parts are sent as the string ids "3" and "8".
        assertEquals("[\"3\",\"8\"]", request.get("fault_part_list").toString());
        assertEquals("1", service("r1001").getAsJsonArray("images").get(2).getAsJsonObject().get("file_type").getAsString());
        List<String> sent = new ArrayList<>(); // each photo as it was taken
        for (int i = 0; i < 2; i++) {
            String url = service("r1001").getAsJsonArray("images").get(i).getAsJsonObject().get("url").getAsString();
            // Each photo's URL ends in the name the server stored its bytes under; those bytes, as
            // Base64, must match the shots taken.
            sent.add(Base64.getEncoder().encodeToString(backend.server.data().files.get(url.substring(url.lastIndexOf('/') + 1))));
        }
        assertEquals(shots, sent);

        // listed first on the machine's service tab, awaiting dispatch
        ListView list = servicesListed(0);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("故障维修:动臂油缸漏油", ((TextView) first.findViewById(R.id.yuyue_tv_fuwuneirong)).getText().toString());
        assertEquals("待派工", ((TextView) first.findViewById(R.id.yuyue_tv_zhuangtai)).getText().toString());
    }

    @Test
    public void requestForAMachineWithoutAPlaceIsRefused() throws Exception {
        SelfServiceActivity_ screen = requestScreen(3); // ZNW-004 has never reported its place
        // This machine has no recorded place, so the field shows the no-position text.
        assertEquals("暂无设备位置信息", text(screen, R.id.self_service_tv_shebeiweizhi));
        screen.findViewById(R.id.title_tv_right).performClick();
        // Sending is stopped at this toast before any upload question is asked.
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        // getLatestDialog may be null or an earlier dialog, so the check only requires that none
        // is showing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void addressFoundByNameOrPickedOnTheMap() throws Exception {
        SelfServiceActivity_ screen = requestScreen(0);
        screen.findViewById(R.id.self_img1_shebeiweizhi).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        SeclectAddressActivity map = Robolectric.buildActivity(SeclectAddressActivity.class, pick).setup().get();
        AMap amap = ((MapView) map.findViewById(R.id.map_selectaddress)).getMap();
        // On opening, the first marker is the machine's own at its place.
        assertEquals("merenweizhi", amap.getMapScreenMarkers().get(0).getTitle()); // the machine, where it is

        // a long press beside 山推 is looked up as its address
        amap.longClickMap(new LatLng(35.41705, 116.64810));
        later();
        assertEquals("山东省济宁市任城区柳行街道327国道58号山推工程机械股份有限公司", text(map, R.id.map_Saveedi));

        // places offered as the user types, then searched; the user taps 济宁站 and confirms its address
        AutoCompleteTextView keyword = (AutoCompleteTextView) map.findViewById(R.id.keyWord);
        keyword.setText("济宁");
        // Runs the looper so the suggestions for the typed text reach the adapter.
        later();
        assertEquals("济宁市第一人民医院", keyword.getAdapter().getItem(0));
        map.findViewById(R.id.searchButton).performClick();
        later();
        List<Marker> markers = amap.getMapScreenMarkers();
        Marker machine = markers.get(0);
        amap.clickMarker(machine); // the machine's own marker takes the tap: no window opens
        assertFalse(machine.isInfoWindowShown());
        // findFirst().get() throws if no marker has that title, which fails the test.
        amap.clickMarker(markers.stream().filter(m -> "济宁站".equals(m.getTitle())).findFirst().get());
        assertEquals("车站西路济宁站", text(map, R.id.map_Saveedi));
        map.findViewById(R.id.map_Saveok).performClick();
        assertTrue(map.isFinishing());
        // Confirming finishes the map with the chosen address as its result, which is then fed
        // back to the request screen.
        shadowOf(screen).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("车站西路济宁站", text(screen, R.id.self_service_tv_shebeiweizhi));
    }

    @Test
    public void contactPickedFromTheList() throws Exception {
        SelfServiceActivity_ screen = requestScreen(0);
        screen.findViewById(R.id.self_img_guzhanglian).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        LianxirenActivity_ contacts = Robolectric.buildActivity(LianxirenActivity_.class, pick).setup().get();
        ListView list = (ListView) contacts.findViewById(R.id.LianxirenActivity_listview);
        Backend.waitFor(() -> list.getAdapter().getCount() == 6); // header, 4 contacts (the user last), footer
        // Index 2 is the second contact, after the header.
        View qian = list.getAdapter().getView(2, null, list);
        assertEquals("钱师傅", ((TextView) qian.findViewById(R.id.lianxiren_xingming)).getText().toString());
        list.performItemClick(qian, 2, 2);
        // Tapping the contact sets the contacts screen's result, which fills both name and phone.
        shadowOf(screen).receiveResult(pick, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        assertEquals("钱师傅", text(screen, R.id.self_service_edit_guzhanglianxiren));
        assertEquals("13900000013", text(screen, R.id.self_service_edt_guzhangdianhua));
    }

    @Test
    public void maintenanceRequestForAChosenCycle() throws Exception {
        SelfServiceActivity_ screen = requestScreen(0);
        ((TextView) screen.findViewById(R.id.self_service_tv_shebeiweizhi)).setText("任城区南外环"); // the fault place, typed over
        // Choosing maintenance makes the screen look up the cycle that is due.
        screen.findViewById(R.id.self_service_rbt_baoyang).performClick();
        // ZNW-001 has worked 2368 hours: its 500-hour maintenance is due first
        Backend.waitFor(() -> text(screen, R.id.self_service_tv_baoyangzhouqi).length() > 0);
        assertEquals("500小时保养", text(screen, R.id.self_service_tv_baoyangzhouqi));
        screen.findViewById(R.id.self_img_baoyangzhou).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        BaoyangActivity_ cycles = Robolectric.buildActivity(BaoyangActivity_.class, pick).setup().get();
        ListView list = (ListView) cycles.findViewById(R.id.BaoyangActivity_listview);
        Backend.waitFor(() -> list.getAdapter().getCount() == 6); // header, 4 cycles, footer
        // Index 3 is the third cycle after the header.
        View thousand = list.getAdapter().getView(3, null, list);
        assertEquals("1000小时保养", ((TextView) thousand.findViewById(R.id.baoyang_item_zhouqi)).getText().toString());
        list.performItemClick(thousand, 3, 3);
        shadowOf(screen).receiveResult(pick, shadowOf(cycles).getResultCode(), shadowOf(cycles).getResultIntent());
        assertEquals("1000小时保养", text(screen, R.id.self_service_tv_baoyangzhouqi));

        send(screen);
        uploadServiceRuns(screen);
        Backend.waitFor(() -> service("r1001") != null);
        assertEquals("定期检查", service("r1001").get("s_type").getAsString());
        assertEquals("1000小时保养", service("r1001").get("s_type_info").getAsString());
        assertEquals("mc1-1000", service("r1001").getAsJsonObject("request").get("maintain_cycle").getAsString());
        // The sent position keeps the machine's stored place, not the text typed over the field.
        assertEquals("山东省济宁市任城区327国道山推工业园", service("r1001").getAsJsonObject("request").getAsJsonObject("vcl_position").get("vcl_des").getAsString());
    }

    @Test
    public void failedUploadsWaitInTheRepairUploads() throws Exception {
        // one request without a phone (the server refuses it), one whose photo is gone before it is sent
        SelfServiceActivity_ noPhone = requestScreen(0);
        ((EditText) noPhone.findViewById(R.id.self_service_edt_guzhangdianhua)).setText("");
        send(noPhone);
        // A second request is opened from the same tab before any upload runs.
        SelfServiceActivity_ lostPhoto = newRequest();
        // The picked photo file is deleted before sending, so the upload cannot find it.
        galleryPhoto(lostPhoto).delete();
        send(lostPhoto);
        // The upload service is run once, after both requests are queued.
        uploadServiceRuns(lostPhoto);
        Backend.waitFor(() -> service("r1001") != null);
        servicesListed(0); // the second request made it, without its photo
        // The tab's upload entry shows while queued uploads remain.
        assertEquals(View.VISIBLE, serviceTab.getView().findViewById(R.id.title_upload).getVisibility());

        serviceTab.getView().findViewById(R.id.title_upload).performClick();
        BaoxiuShangActivity_ uploads = Robolectric.buildActivity(BaoxiuShangActivity_.class, Backend.next(details.get())).setup().get();
        ListView list = ((ExPullToRefreshListView) uploads.findViewById(R.id.Baoxiushangchuan_listview)).getRefreshableView();
        // Waits for both entries and for the second one's error label, which appears only after
        // the server's refusal.
        Backend.waitFor(() -> list.getAdapter().getCount() == 2 && "上传错误".equals(((TextView) list.getAdapter()
                .getView(1, null, list).findViewById(R.id.baoxiu_list_chongshi)).getText().toString()));
        SwipeMenuLayout failed = (SwipeMenuLayout) list.getAdapter().getView(0, null, list);
        assertEquals("上传失败", ((TextView) failed.findViewById(R.id.baoxiu_list_chongshi)).getText().toString());
        // The entry whose photo was lost cannot be swiped; it is removed through its question
        // instead.
        assertFalse(failed.canSwipe());
        SwipeMenuLayout wrong = (SwipeMenuLayout) list.getAdapter().getView(1, null, list);
        assertEquals("上传错误", ((TextView) wrong.findViewById(R.id.baoxiu_list_chongshi)).getText().toString());
        // The refused entry shows the machine number it was for.
        assertEquals("ZNW-001", ((TextView) wrong.findViewById(R.id.baoxiu_list_jihao)).getText().toString());

        // the one in error is swiped away; the failed one is deleted through its question
        wrong.open();
        ((ViewGroup) wrong.getChildAt(1)).getChildAt(0).performClick();
        Backend.waitFor(() -> list.getAdapter().getCount() == 1);
        failed = (SwipeMenuLayout) list.getAdapter().getView(0, null, list);
        failed.findViewById(R.id.baoxiu_list_chongshi).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 删除
        Backend.waitFor(() -> list.getAdapter().getCount() == 0);
        servicesListed(0);
        // Once the queue is empty, the tab's upload entry is hidden.
        Backend.waitFor(() -> serviceTab.getView().findViewById(R.id.title_upload).getVisibility() == View.GONE);
    }

    @Test
    public void draftIsListedFirstAndSentLater() throws Exception {
        SelfServiceActivity_ screen = requestScreen(0);
        ((EditText) screen.findViewById(R.id.self_service_miaoshu)).setText("回转异响");
        screen.findViewById(R.id.title_tv_right).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 保存
        Backend.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Closed by the test itself; the wait above only saw the save toast.
        screen.finish();

        // One draft is listed with the seeded services, and it comes first.
        ListView list = servicesListed(1);
        View draft = list.getAdapter().getView(0, null, list);
        assertEquals("草稿", ((TextView) draft.findViewById(R.id.yuyue_tv_zhuangtai)).getText().toString());
        assertEquals("故障维修:回转异响", ((TextView) draft.findViewById(R.id.yuyue_tv_fuwuneirong)).getText().toString());
        // Tapping the draft reopens the request screen with its saved fields.
        list.performItemClick(draft, 0, 0);
        SelfServiceActivity_ again = Robolectric.buildActivity(SelfServiceActivity_.class, Backend.next(details.get())).setup().get();
        assertEquals("回转异响", text(again, R.id.self_service_miaoshu));
        assertEquals("赵师傅", text(again, R.id.self_service_edit_guzhanglianxiren));
        send(again);
        uploadServiceRuns(again);
        Backend.waitFor(() -> service("r1001") != null);
        // The count takes no drafts now: the draft was replaced by the stored r1001.
        ListView after = servicesListed(0); // the draft became the request
        Backend.waitFor(() -> "待派工".equals(((TextView) after.getAdapter().getView(0, null, after)
                .findViewById(R.id.yuyue_tv_zhuangtai)).getText().toString()));
    }

    @Test
    public void faultTimesAfterNowAndServiceDatesBeforeTodayAreRefused() throws Exception {
        SelfServiceActivity_ screen = requestScreen(0);
        // Holds the current time the screen filled in; a refused pick must leave it unchanged.
        String now = text(screen, R.id.self_service_edt_guzhangshijian);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Only the date is moved to tomorrow, with the time left as shown.
        screen.findViewById(R.id.self_service_edt_guzhangshijian).performClick();
        AlertDialog time = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) time.findViewById(R.id.date_time_pick_date)).updateDate(tomorrow.get(Calendar.YEAR),
                tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        later();
        assertEquals("选择的时间不能晚于当前时间", ShadowToast.getTextOfLatestToast());
        assertEquals(now, text(screen, R.id.self_service_edt_guzhangshijian));

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Yesterday is picked first and refused, then tomorrow is picked and accepted.
        for (Calendar day : new Calendar[]{yesterday, tomorrow}) {
            screen.findViewById(R.id.self_service_tv_qiwangriqi).performClick();
            DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
            date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            later();
        }
        // The latest toast still has the refusal text after tomorrow is accepted, so accepting
        // posts no toast with other text.
        assertEquals("预计日期不能早于今天", ShadowToast.getTextOfLatestToast());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()), text(screen, R.id.self_service_tv_qiwangriqi));
    }
}
