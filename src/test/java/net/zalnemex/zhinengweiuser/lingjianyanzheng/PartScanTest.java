/*
 * Tests the QR-code parts check against the test backend, driving the real scanning code with
 * synthetic camera frames. home logs in and grants the permissions scanning uses, tap opens a home
 * menu item, and scanner builds the capture screen and starts its preview. frame draws a QR code
 * into a raw NV21 frame and hands it to the camera's preview callback, and result waits for the
 * result screen's answers. camera reaches the screen's camera through private fields by
 * reflection, so frame works for the capture activity and the fragment alike. Server records are
 * read directly to check what each scan stored.
 */
package net.zalnemex.zhinengweiuser.lingjianyanzheng;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import net.zalnemex.zhinengweiuser.Backend;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.base.android.EncodingHandler;
import net.zalnemex.zhinengweiuser.base.android.util.MipcaActivityCapture;
import net.zalnemex.zhinengweiuser.lingjianyanzheng.ui.activity.LingjianyanzengJieguoActivtity_;
import net.zalnemex.zhinengweiuser.lingjianyanzheng.ui.activity.LishisaomiaoFragmentActivity_;
import net.zalnemex.zhinengweiuser.lingjianyanzheng.ui.activity.SaomiaojiluActivity_;
import net.zalnemex.zhinengweiuser.lingjianyanzheng.ui.fragment.MipcaCaptureFragment;
import net.zalnemex.zhinengweiuser.main.BaseWebActivity;
import net.zalnemex.zhinengweiuser.main.MainActivity;
import net.zalnemex.zhinengweiuser.main.NewMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Parts check by QR code: scanning (home menu, left menu, manuals), the result and the scan histories. */
@RunWith(RobolectricTestRunner.class)
public class PartScanTest {

    /**
     * Each test gets a fresh server, so scan counts start from the server's initial records.
     */
    @Rule
    public Backend backend = new Backend();

    /** Logs in and grants what scanning asks for (camera, storage, location). */
    private static NewMainActivity home() throws Exception {
        NewMainActivity main = Backend.loggedIn("zhangsan", "123456", NewMainActivity.class);
        // Granted on the application shadow, so later permission checks by any screen pass.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        return main;
    }

    /** Taps the home menu's item (module id - 1): the intent it starts. */
    private static Intent tap(NewMainActivity main, int position) throws Exception {
        GridView menu = (GridView) main.findViewById(R.id.fragment_main_grid);
        // The item view is built from the adapter rather than taken from the grid, so the click
        // works before the grid has laid out its children.
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
        return Backend.next(main);
    }

    /** Opens the scanner the intent starts, its preview surface ready. */
    private static MipcaActivityCapture scanner(Intent intent) {
        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, intent).setup().get();
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.qr_capture_preview);
        // Robolectric's fake surface is never created on its own; calling each registered
        // callback's surfaceCreated is what lets the scanner open the camera and start the
        // preview.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        assertTrue(shadowOf(camera(capture)).isPreviewing());
        return capture;
    }

    /** The camera the screen's scanner opened. */
    private static Camera camera(Object screen) {
        // Reads the private field scanner, then its field camera; renaming either field breaks
        // this helper and every frame.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "scanner"), "camera");
    }

    /** Hands the camera a 640x480 NV21 preview frame showing the code's QR image (made by zxing), or a blank one. */
    private static void frame(Object screen, String code) throws Exception {
        // An NV21 frame is a full-size luminance plane followed by half as many chroma bytes: 640
        // * 480 * 3 / 2 = 460800 bytes.
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        // Every byte starts at 0xff, so the luminance plane is all white and a frame without a
        // code has nothing to decode.
        Arrays.fill(nv21, (byte) 0xff);
        if (code != null) {
            Bitmap qr = EncodingHandler.createQRCode(code, 300);
            for (int y = 0; y < qr.getHeight(); y++) {
                for (int x = 0; x < qr.getWidth(); x++) {
                    // The 300-pixel code is centred: (640 - 300) / 2 = 170 across and (480 - 300)
                    // / 2 = 90 down, so its pixel (0, 0) lands at index 90 * 640 + 170 = 57770.
                    // The low byte of the ARGB pixel is its blue channel, 0 for black and 255 for
                    // white. It is written only into the luminance plane.
                    nv21[(90 + y) * 640 + 170 + x] = (byte) (qr.getPixel(x, y) & 0xff);
                }
            }
        }
        // The frame goes to the preview callback the scanner registered, as a camera would deliver
        // it.
        shadowOf(camera(screen)).invokePreviewCallback(nv21);
    }

    /** Opens the result screen for a scanned code and waits for its answer and scan records. */
    private static LingjianyanzengJieguoActivtity_ result(Intent intent) throws Exception {
        LingjianyanzengJieguoActivtity_ result = Robolectric.buildActivity(LingjianyanzengJieguoActivtity_.class, intent).setup().get();
        // The result screen's lists refresh after a delay, so the clock is advanced before
        // waiting.
        settle();
        // The title's right text gets its scan count once the server answers.
        Backend.waitFor(() -> ((TextView) result.findViewById(R.id.title_tv_right)).getText().toString().startsWith("共扫描"));
        return result;
    }

    /** Lets the lists' delayed refreshes run. */
    private static void settle() {
        // One second of looper time covers the lists' delayed refreshes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String row(ListView list, int position, int id) {
        // Built fresh from the adapter, as in tap, so off-screen rows can be read.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeMenuScanOfAGenuinePartShowsItsDataAndEveryScanOfIt() throws Exception {
        MipcaActivityCapture capture = scanner(tap(home(), 2));
        // A blank frame decodes to nothing, so no screen is started.
        frame(capture, null);
        assertNull(shadowOf(capture).peekNextStartedActivity());
        frame(capture, "ZNW,PJ,D2401-0011,SN20260001");
        // A decoded code starts the result screen with the raw text in the extra "result", and the
        // scanner finishes.
        Intent next = shadowOf(capture).getNextStartedActivity();
        assertEquals("ZNW,PJ,D2401-0011,SN20260001", next.getStringExtra("result"));
        assertTrue(capture.isFinishing());

        LingjianyanzengJieguoActivtity_ result = result(next);
        assertEquals("D2401-0011", text(result, R.id.tv_lingjianhao));
        assertEquals("柴油滤清器", text(result, R.id.tv_lingjianmingcheng));
        assertEquals("SD16、SD22", text(result, R.id.tv_shiYongJiXing));
        assertEquals("2", text(result, R.id.tv_lishilingjiansaomiaocishu));
        assertEquals("共扫描2次", text(result, R.id.title_tv_right));
        ListView records = ((PullToRefreshListView) result.findViewById(R.id.saomiaojilu_listview)).getRefreshableView();
        assertEquals(3, records.getAdapter().getCount()); // the part's header and two scans, the newest first
        // Position 0 is the part's header, so position 1 is the newest scan, the second.
        assertEquals("第2次", row(records, 1, R.id.tv_dijici));
        // Only the start of the location text is pinned down.
        assertTrue(row(records, 1, R.id.tv_saomiaodidian).startsWith("经度116.58"));
        assertEquals("第1次", row(records, 2, R.id.tv_dijici));

        JsonArray scans = backend.server.data().seed.getAsJsonArray("part_scans");
        // The newest record is the last one in part_scans.
        JsonObject scan = scans.get(scans.size() - 1).getAsJsonObject();
        assertEquals("u1001", scan.get("userid").getAsString());
        assertEquals("1", scan.get("genuine").getAsString());
    }

    @Test
    public void anUnknownCodeIsNotGenuineAndABadOneIsRefused() throws Exception {
        // Only the login is needed here; the result screen is opened directly through the
        // generated intent builder and its erweima extra.
        home();
        LingjianyanzengJieguoActivtity_ result = result(LingjianyanzengJieguoActivtity_.intent(RuntimeEnvironment.getApplication())
                .erweima("ZNW,PJ,D2401-0011,SN77770001").get());
        assertTrue(result.findViewById(R.id.tv_wujieguo).isShown());
        // A part number with an unknown serial is reported as not genuine and the data layout is
        // hidden. The scan is still counted and stored with genuine "0".
        assertEquals("非正品：未查到该零件", text(result, R.id.tv_wujieguo));
        assertEquals(View.GONE, result.findViewById(R.id.LinearLayout_youjieguo).getVisibility());
        assertEquals("共扫描1次", text(result, R.id.title_tv_right));
        JsonArray scans = backend.server.data().seed.getAsJsonArray("part_scans");
        assertEquals("0", scans.get(scans.size() - 1).getAsJsonObject().get("genuine").getAsString());

        int recorded = scans.size();
        // A code outside the expected comma-separated form is refused with a toast.
        Robolectric.buildActivity(LingjianyanzengJieguoActivtity_.class, LingjianyanzengJieguoActivtity_
                .intent(RuntimeEnvironment.getApplication()).erweima("http://example.com/x").get()).setup();
        assertEquals("二维码格式错误", ShadowToast.getTextOfLatestToast());
        settle();
        // After the delayed work has run, no scan record has been added for the refused code.
        assertEquals(recorded, scans.size());
    }

    @Test
    public void leftMenuScannerAsksForTheCameraAndOpensTheResult() throws Exception {
        Backend.loggedIn("zhangsan", "123456", NewMainActivity.class);
        // The left menu lives in MainActivity, which is built after the login has run.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.relative_lingjianyanzheng).performClick();
        // Idling commits the fragment transaction the menu click started.
        shadowOf(Looper.getMainLooper()).idle();
        MipcaCaptureFragment fragment = (MipcaCaptureFragment) main.getFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Until the camera permission is granted, the fragment has opened no camera.
        assertNull(camera(fragment));
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric does not answer permission requests by itself, so the test grants the
        // permission and then calls the result callback by hand.
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});

        frame(fragment, "ZNW,PJ,E1001-0307,SN20260201");
        // The fragment starts the result screen through its host activity, so the intent is read
        // from MainActivity.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LingjianyanzengJieguoActivtity_.class.getName(), next.getComponent().getClassName());
        assertEquals("ZNW,PJ,E1001-0307,SN20260201", next.getStringExtra("result"));
    }

    @Test
    public void manualScanOpensTheManualPageAndRefusesOtherCodes() throws Exception {
        // Home menu position 7 opens the same capture screen in manual mode, as its title shows.
        MipcaActivityCapture capture = scanner(tap(home(), 7));
        assertEquals("扫手册", text(capture, R.id.title_topbar));
        frame(capture, "ZNW,PJ,D2401-0011,SN20260001");
        // In this mode a parts code is refused with a toast and starts nothing.
        assertEquals("不是手册二维码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(capture).peekNextStartedActivity());

        String url = "http://localhost:18080/pages/手册_SD16.html";
        // A manual page URL is passed on unchanged to BaseWebActivity in the extra "url".
        frame(capture, url);
        Intent next = shadowOf(capture).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(url, next.getStringExtra("url"));
        // The file name is percent-encoded as UTF-8 for the direct request because the raw URL
        // holds non-ASCII characters; the name has no spaces, so URLEncoder's output fits a path.
        try (InputStream in = new URL("http://localhost:18080/pages/" + URLEncoder.encode("手册_SD16.html", "UTF-8")).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("SD16 推土机使用维护手册"));
        }
    }

    @Test
    public void historyListsTheUsersGenuineAndOtherScansAndOnePartsRecord() throws Exception {
        // The same intent is reused below to open the scanner a second time.
        Intent scan = tap(home(), 2);
        MipcaActivityCapture capture = scanner(scan);
        frame(capture, "ZNW,PJ,E1001-0307,SN20260201");
        result(shadowOf(capture).getNextStartedActivity());

        // A new capture screen, whose right title button opens the scan history.
        capture = scanner(scan); // scanning again
        capture.findViewById(R.id.title_tv_right).performClick();
        LishisaomiaoFragmentActivity_ history = Robolectric.buildActivity(LishisaomiaoFragmentActivity_.class,
                shadowOf(capture).getNextStartedActivity()).setup().get();
        // Advance past the delayed refresh, then poll for the rows.
        settle();
        ListView genuine = ((PullToRefreshListView) history.findViewById(R.id.zhengpin_listview)).getRefreshableView();
        Backend.waitFor(() -> genuine.getAdapter().getCount() == 2);
        // Row 0 is the newest genuine scan.
        assertEquals("空气滤清器", row(genuine, 0, R.id.tv_lingjianmingcheng));
        assertEquals("H3102-0205", row(genuine, 1, R.id.tv_lingjianbianhao));
        assertEquals("2026-11-28 16:40:00", row(genuine, 1, R.id.tv_chucisaomiao));

        RadioGroup tabs = (RadioGroup) history.findViewById(R.id.main_tabs_rg);
        // Checking the second tab switches to the non-genuine list, so the looper is run and
        // advanced before waiting for its rows.
        tabs.check(tabs.getChildAt(1).getId());
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        ListView others = ((PullToRefreshListView) history.findViewById(R.id.feizhengpin_listview)).getRefreshableView();
        Backend.waitFor(() -> others.getAdapter().getCount() == 1);
        assertEquals("ZNW,PJ,H3102-0205,SN99990001", row(others, 0, R.id.tv_erweima));

        // Clicking the older genuine row opens that part's scan record, keyed by serial number in
        // the extra "serno".
        genuine.performItemClick(null, 1, 1);
        Intent record = shadowOf(history).getNextStartedActivity();
        assertEquals("SN20260101", record.getStringExtra("serno"));
        SaomiaojiluActivity_ page = Robolectric.buildActivity(SaomiaojiluActivity_.class, record).setup().get();
        settle();
        // The record page's title gives the part's scan count once the server answers.
        Backend.waitFor(() -> "共扫描1次".equals(text(page, R.id.title_tv_right)));
        ListView scans = ((PullToRefreshListView) page.findViewById(R.id.saomiaojilu_listview)).getRefreshableView();
        assertEquals("第1次", row(scans, 0, R.id.tv_dijici));
        assertEquals("2026-11-28 16:40:00", row(scans, 0, R.id.tv_saomiaoshijian));
    }
}
