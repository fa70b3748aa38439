/*
 * Checks the machines tab of the main screen and what opens from it. machines() logs in through
 * Backend.loggedIn and opens the tab through machinesOf, which grants location, taps the tab, lets
 * the list's delayed refresh run and waits for rows. Rows are read by asking the adapter for fresh
 * views, and any screen a tap starts is taken with Backend.next and built with Robolectric. Tests
 * change backend.server.data().seed part way through, or stop the server, to make the next request
 * answer differently. Delayed work is moved forward with later, which advances the main looper by
 * whole seconds.
 */
package net.zalnemex.zhinengweiuser.shebei;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonObject;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import net.zalnemex.bulb.map.GpstoGaode;
import net.zalnemex.zhinengweiuser.Backend;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.main.NewMainActivity;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.FuwuWebViewActivity_;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.SheBieLocationActivity_;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.SheBieXiangqingActivity;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.SheBieXiangqingActivity_;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.ShebeiduibiActivity_;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The machines tab of the main screen and what opens from it: details, anti-theft, map, working condition. */
@RunWith(RobolectricTestRunner.class)
public class MyMachinesTest {

    /**
     * JUnit needs the rule field to be public; the tests change its server's seed to alter later
     * answers.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Set by machines(); details() and the tests use it to pick up the screens it starts.
     */
    private NewMainActivity main;

    /** zhangsan's machines tab, loaded. */
    private ListView machines() throws Exception {
        main = Backend.loggedIn("zhangsan", "123456", NewMainActivity.class);
        return machinesOf(main);
    }

    /** The machines tab of the main screen, opened and loaded. */
    static ListView machinesOf(NewMainActivity main) throws Exception {
        // Location is granted before the tab opens; the refused case denies it only after the list
        // has loaded.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.findViewById(R.id.main_tab_two).performClick();
        Backend.waitFor(() -> main.findViewById(R.id.MyShebeiActivity_listview) != null);
        // The pull-to-refresh view wraps the ListView that holds the rows.
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.MyShebeiActivity_listview)).getRefreshableView();
        later(1); // the list refreshes itself half a second after it opens
        Backend.waitFor(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    /** Row i of the list as the adapter shows it. */
    private static View row(ListView list, int i) {
        // With no view to reuse, getView builds a new row each time, so it reflects the adapter's
        // current data.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Searches the whole window from its decor view, so views outside the content layout are
        // found too.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static void later(int seconds) {
        // idleFor runs the main looper tasks that fall due within that time on Robolectric's
        // clock, so delays the screens post fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The details screen of machine i of the list, opened by a tap on it. */
    private SheBieXiangqingActivity_ details(int i) throws Exception {
        ListView list = machines();
        // A tap on row i, with view, position and id all i.
        list.performItemClick(row(list, i), i, i);
        // Backend.next gives the intent the main screen started; building from it creates, starts
        // and resumes the details screen with that intent.
        return Robolectric.buildActivity(SheBieXiangqingActivity_.class, Backend.next(main)).setup().get();
    }

    private static void tab(Activity details, int id) {
        details.findViewById(id).performClick();
        // One second of idle lets the tab's delayed work run before the test checks it.
        later(1);
    }

    /**
     * Finds a seeded machine by vcl_id so a test can change what the server answers for it; an
     * unknown id fails the test.
     */
    private static JsonObject machine(JsonObject seed, String vclId) {
        for (com.google.gson.JsonElement e : seed.getAsJsonArray("machines")) {
            if (vclId.equals(e.getAsJsonObject().get("vcl_id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(vclId);
    }

    @Test
    public void listShowsTheOwnMachinesAndAPullRefreshesIt() throws Exception {
        ListView list = machines();
        assertEquals(4, list.getAdapter().getCount()); // lisi's ZNW-101 is not among them
        View first = row(list, 0);
        assertEquals("ZNW-001", text(first, R.id.tv_jihao));
        assertEquals("2368.46h", text(first, R.id.tv_gongzuoxiaoshi));
        assertEquals("机手：赵师傅", text(first, R.id.tv_name));
        assertEquals("发动机水温高", text(first, R.id.tv_guzhang));
        // The test compares the resource ids the lock drawables were made from: suo_t for row 0,
        // suo_n for row 1.
        assertEquals(R.drawable.suo_t, shadowOf(((ImageView) first.findViewById(R.id.iv_suochexiangqing)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.suo_n, shadowOf(((ImageView) row(list, 1).findViewById(R.id.iv_suochexiangqing)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.linear_tanpuji).getVisibility()); // the paver's figures
        View fresh = row(list, 3);
        // The fourth machine has no position and no assigned operator, so both lines show their
        // placeholder texts.
        assertEquals("暂无设备位置信息", text(fresh, R.id.tv_didian));
        assertEquals("暂无分配机手信息", text(fresh, R.id.tv_name));

        // the new machine reports its first position; pulling the list down shows it
        machine(backend.server.data().seed, "v1004").getAsJsonObject("vcl_position").addProperty("vcl_des", "山东省济宁市任城区海川路16号");
        PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.MyShebeiActivity_listview);
        long t = SystemClock.uptimeMillis();
        // Every event shares the same down time, so together they form one gesture: down at y 10,
        // move to 60 and then 600, up at 600, which sets off the pull refresh.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, step[1], 0));
        }
        // The refresh reloads from the server, so row 3 picks up the position just added to the
        // seed.
        Backend.waitFor(() -> "山东省济宁市任城区海川路16号".equals(text(row(list, 3), R.id.tv_didian)));
    }

    @Test
    public void comparePickOpensTheComparisonOfTheTickedMachines() throws Exception {
        ListView list = machines();
        // The title's right button switches the list into compare mode and turns into its cancel
        // button.
        main.findViewById(R.id.title_tv_right).performClick();
        assertEquals("取消对比", text(main, R.id.title_tv_right));
        View first = row(list, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.ck_duibi).getVisibility());
        first.findViewById(R.id.ck_duibi).performClick();
        // Ticking rows 0 and 2 selects v1001 and v1003, and the count text updates straight away.
        row(list, 2).findViewById(R.id.ck_duibi).performClick();
        assertEquals("您选择了2台设备", text(main, R.id.tv_xuanzeshebei));
        later(1);
        // The compare button is checked only after a second of idle.
        assertTrue(main.findViewById(R.id.tv_duibi).isShown());
        main.findViewById(R.id.tv_duibi).performClick();
        Intent compare = Backend.next(main);
        assertEquals(ShebeiduibiActivity_.class.getName(), compare.getComponent().getClassName());
        // The ticked vcl_ids go to the comparison as JSON in the login extra; spaces are stripped
        // so the check does not depend on formatting.
        assertEquals("{\"duibi_list\":[\"v1001\",\"v1003\"]}", compare.getStringExtra("login").replace(" ", ""));
    }

    @Test
    public void detailsOpenAlsoWhenLocationIsRefused() throws Exception {
        ListView list = machines();
        // Location is taken away after the list has loaded, so the row tap asks for it again.
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        list.performItemClick(row(list, 1), 1, 1);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // A denial, sent back with the screen's own request code, still opens the details after a
        // toast.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertEquals("没有定位权限", ShadowToast.getTextOfLatestToast());
        assertEquals(SheBieXiangqingActivity_.class.getName(), Backend.next(main).getComponent().getClassName());
    }

    @Test
    public void detailsOpenOnTheMapAndSwitchTabs() throws Exception {
        SheBieXiangqingActivity_ details = details(0);
        // The chosen machine is kept in static fields of SheBieXiangqingActivity, which the test
        // reads directly.
        assertEquals("ZNW-001", SheBieXiangqingActivity.vcl_no);
        assertEquals("v1001", SheBieXiangqingActivity.vclListItem.getVcl_id());
        MapView map = (MapView) details.findViewById(R.id.map_myshebei);
        // The map marks the machine with its number as the marker title.
        assertEquals("ZNW-001", map.getMap().getMapScreenMarkers().get(0).getTitle());

        tab(details, R.id.shebei_xiangqing_tab_gongkuang);
        assertEquals("ZNW-001", text(details, R.id.titlejihaozz));
        assertTrue(details.findViewById(R.id.dateBtn).isShown());
        // The working-condition tab shows the month button and hides the map.
        assertTrue(!map.isShown());
        tab(details, R.id.shebei_xiangqing_tab_fangdao);
        // The anti-theft list's parent view holds a title bar of its own.
        assertEquals("防盗通知", text((View) details.findViewById(R.id.fangdao_list).getParent(), R.id.title_topbar));
        assertTrue(details.findViewById(R.id.fangdao_list).isShown() && !details.findViewById(R.id.dateBtn).isShown());

        // the machine's recent-service line opens its details on the service tab
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.MyShebeiActivity_listview)).getRefreshableView();
        row(list, 0).findViewById(R.id.rl_zuijinfuwu).performClick();
        Intent service = Backend.next(main);
        assertEquals(3, service.getIntExtra("tag", -1)); // the fourth tab, 服务
        SheBieXiangqingActivity_ serviceTab = Robolectric.buildActivity(SheBieXiangqingActivity_.class, service).setup().get();
        // The tag extra makes the details screen open with its service tab checked.
        assertTrue(((RadioButton) serviceTab.findViewById(R.id.shebei_xiangqing_tab_fuwu)).isChecked());
    }

    @Test
    public void antiTheftShowsTheLockRecordsAndTheMachinesNoticesNewestFirst() throws Exception {
        // the lock of a locked machine in the list shows why it is locked
        ListView list = machines();
        // Tapping the lock on row 1 opens a popup listing that machine's lock records.
        row(list, 1).findViewById(R.id.iv_suochexiangqing).performClick();
        PopupWindow lock = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(lock.isShowing());
        ListView records = (ListView) lock.getContentView().findViewById(R.id.suochexiangqing_listview);
        // getHeaderViewsCount() skips the list's header rows, so the first record itself is read.
        assertEquals("2026-12-08 09:30 远程锁车：分期款逾期未还", text(records.getAdapter().getView(records.getHeaderViewsCount(), null, records), R.id.suochexiangqing_item_neirong));
        lock.getContentView().findViewById(R.id.tv_guanbi).performClick();
        assertTrue(!lock.isShowing());

        list.performItemClick(row(list, 0), 0, 0);
        SheBieXiangqingActivity_ details = Robolectric.buildActivity(SheBieXiangqingActivity_.class, Backend.next(main)).setup().get();
        tab(details, R.id.shebei_xiangqing_tab_fangdao);
        ListView notices = ((PullToRefreshListView) details.findViewById(R.id.fangdao_list)).getRefreshableView();
        // The notices load after the tab opens; three are seeded for this machine.
        Backend.waitFor(() -> notices.getAdapter().getCount() == 3);
        // Position 0 holds the newest notice, as the notice added below also shows.
        View newest = notices.getAdapter().getView(0, null, notices);
        assertEquals("2026-12-09 23:08:20", text(newest, R.id.fangdao_text_date));
        assertEquals("山东省济宁市任城区327国道山推工业园", text(newest, R.id.fangdao_text_addr));

        // a new notice comes in: the refresh button shows it
        JsonObject notice = new JsonObject();
        notice.addProperty("vcl_id", "v1001");
        notice.addProperty("msg_time", "2026-12-10 03:00:00");
        notice.addProperty("vcl_des", "山东省济宁市任城区海川路16号附近");
        // A notice newer than all the others goes into the seed, and after a refresh it comes
        // first.
        backend.server.data().seed.getAsJsonArray("machine_anti_theft").add(notice);
        details.findViewById(R.id.relative_shuaxin).performClick();
        Backend.waitFor(() -> notices.getAdapter().getCount() == 4);
        assertEquals("2026-12-10 03:00:00", text(notices.getAdapter().getView(0, null, notices), R.id.fangdao_text_date));

        // the machine is handed over to lisi: the server refuses its notices
        machine(backend.server.data().seed, "v1001").addProperty("userid", "u1002");
        details.findViewById(R.id.relative_shuaxin).performClick();
        Backend.waitFor(() -> "没有权限".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, notices.getAdapter().getCount());
    }

    @Test
    public void locationShowsTheMachineOnTheMapAndNavigatesThere() throws Exception {
        ListView list = machines();
        // Tapping the location text opens the location screen for that machine.
        row(list, 0).findViewById(R.id.tv_didian).performClick();
        Intent open = Backend.next(main);
        assertEquals(SheBieLocationActivity_.class.getName(), open.getComponent().getClassName());
        SheBieLocationActivity_ location = Robolectric.buildActivity(SheBieLocationActivity_.class, open).setup().get();
        assertEquals("ZNW-001", text(location, R.id.title_jihao_zz));
        MapView map = (MapView) location.findViewById(R.id.map_myshebei);
        // The expected marker position comes from GpstoGaode.zhuanhuan and is compared to within
        // 1e-9.
        LatLng at = GpstoGaode.zhuanhuan(location, 35.41562, 116.64235); // the device reports GPS, the map is Amap's
        Marker machine = map.getMap().getMapScreenMarkers().get(0);
        assertEquals(at.latitude, machine.getPosition().latitude, 1e-9);
        assertEquals(at.longitude, machine.getPosition().longitude, 1e-9);
        // Zoom 14 when a position is known; the test for a machine without a position expects 3.
        assertEquals(14, map.getMap().getCameraPosition().zoom, 0);
        later(1);
        List<Marker> markers = map.getMap().getMapScreenMarkers();
        // A second later the phone's own position is a second marker.
        assertEquals(2, markers.size()); // and the phone's own position

        // navigation: without a map app Amap's web page, with Amap installed its navigation
        location.findViewById(R.id.map_vcl_goto).performClick();
        Intent web = shadowOf(location).getNextStartedActivity();
        // With no navigation app installed, the link's to= parameter gives longitude first, then
        // latitude.
        assertTrue(web.getDataString(), web.getDataString().startsWith("https://uri.amap.com/navigation?to=" + at.longitude + "," + at.latitude + ","));
        android.content.pm.PackageInfo amap = new android.content.pm.PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Installing a package with that name is enough for the screen to send navigation to it,
        // with lat and lon parameters.
        shadowOf(location.getPackageManager()).installPackage(amap);
        location.findViewById(R.id.map_vcl_goto).performClick();
        Intent navi = shadowOf(location).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", navi.getPackage());
        assertTrue(navi.getDataString(), navi.getDataString().contains("&lat=" + at.latitude + "&lon=" + at.longitude + "&"));
    }

    @Test
    public void machineWithoutPositionShowsNoMarker() throws Exception {
        SheBieXiangqingActivity_ details = details(3);
        // A machine without a position gives a toast, and the map stays at zoom 3.
        assertEquals("暂无设备位置信息", ShadowToast.getTextOfLatestToast());
        MapView map = (MapView) details.findViewById(R.id.map_myshebei);
        assertEquals(3, map.getMap().getCameraPosition().zoom, 0);
        for (Marker marker : map.getMap().getMapScreenMarkers()) {
            assertTrue(!"ZNW-004".equals(marker.getTitle())); // only the phone's own position
        }
    }

    @Test
    public void workingConditionShowsTheMonthsChartsAndAdvice() throws Exception {
        SheBieXiangqingActivity_ details = details(0);
        tab(details, R.id.shebei_xiangqing_tab_gongkuang);
        Calendar now = Calendar.getInstance();
        // Calendar months count from zero, so 1 is added; the month is written without zero
        // padding, as 7 rather than 07.
        assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1), text(details, R.id.dateBtn));
        LinearLayout charts = (LinearLayout) details.findViewById(R.id.lay);
        Backend.waitFor(() -> charts.getChildCount() == 2); // work hours and fuel; the alarm count is not charted
        ListView advice = (ListView) details.findViewById(R.id.lv_jianyi);
        // The first advice text begins with the machine number.
        assertTrue(text(advice.getAdapter().getView(0, null, advice), R.id.tv_jianyi).startsWith("ZNW-001：累计工作"));

        // A chart's zoom button opens it in a web view screen titled with the chart's name.
        charts.getChildAt(0).findViewById(R.id.view_webview_fangda).performClick();
        Intent open = shadowOf(details).getNextStartedActivity();
        FuwuWebViewActivity_ chart = Robolectric.buildActivity(FuwuWebViewActivity_.class, open).setup().get();
        assertEquals("工作时长", text(chart, R.id.title_topbar));
        String url = shadowOf((android.webkit.WebView) chart.findViewById(R.id.view_webview_webview)).getLastLoadedUrl();
        // The chart page is fetched from the URL the web view last loaded and must contain the
        // chart name and the machine number.
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("工作时长") && page.contains("ZNW-001"));
        }

        // another month: not one to come, and one without work
        pickMonth(details, now.get(Calendar.YEAR) + 1, 0);
        assertEquals("时间不能大于当前时间", ShadowToast.getTextOfLatestToast());
        now.add(Calendar.MONTH, -6);
        // Six months back the seed has no work, so the charts go and the empty layout shows.
        pickMonth(details, now.get(Calendar.YEAR), now.get(Calendar.MONTH));
        Backend.waitFor(() -> charts.getChildCount() == 0);
        assertTrue(details.findViewById(R.id.layout_empty).isShown());

        // this month again; a request that then fails leaves its charts and their zoom buttons working
        pickMonth(details, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH));
        Backend.waitFor(() -> charts.getChildCount() == 2);
        // Stopping the server makes the next month's request fail.
        backend.server.stop();
        // now was moved back six months, so this picks that month again; after the failure, the
        // current month's charts and their zoom buttons stay.
        pickMonth(details, now.get(Calendar.YEAR), now.get(Calendar.MONTH));
        // The sleep followed by idle lets the failed request finish and be handled before the
        // checks.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        charts.getChildAt(0).findViewById(R.id.view_webview_fangda).performClick();
        assertTrue(shadowOf(details).getNextStartedActivity().getStringExtra("intentData").contains("工作时长"));
    }

    private static void pickMonth(Activity details, int year, int month) {
        // Tapping the title area opens a DatePickerDialog; the day is always set to 1.
        details.findViewById(R.id.linearlayout_gongkuangbiaoti).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the looper lets the chosen month be handled before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
