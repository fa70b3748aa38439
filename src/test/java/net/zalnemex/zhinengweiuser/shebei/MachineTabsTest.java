/*
 * Robolectric tests that drive a machine's details tabs and the machine comparison against the
 * backend rule, acting only through taps, date dialogs, swipes and pulls. Each test logs in
 * through machines(), which also sets main, then opens the details screen on one tab or ticks
 * machines for comparison. It checks texts, chart pages fetched from the WebViews' URLs, started
 * intents and the calls the backend recorded. later() and settle() move the paused main looper's
 * clock so delayed steps run. Some tests change the backend's seed in place to provoke refusals,
 * drafts or extra pages.
 */
package net.zalnemex.zhinengweiuser.shebei;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lee.pullrefresh.swipemenulistview.SwipeMenuLayout;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.zalnemex.zhinengweiuser.Backend;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.base.android.SimpleWebActivity;
import net.zalnemex.zhinengweiuser.main.NewMainActivity;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.FuWujinzhanActivity_;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.MalfunctionActivity_;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.RriceListActivity;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.SelfServiceActivity_;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.SheBieXiangqingActivity_;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.ShebeiduibiActivity_;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.ShebeiduibiMaxActivity_;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.ViewquoteActivity;
import net.zalnemex.zhinengweiuser.shebei.ui.fragment.MonthFragment;
import net.zalnemex.zhinengweiuser.shebei.ui.fragment.ShebeiFactoryDetectionFragment;
import net.zalnemex.zhinengweiuser.shebei.ui.fragment.ShebeiGpsFragment;
import net.zalnemex.zhinengweiuser.shebei.ui.fragment.ShebeiyuyueFragment;
import net.zalnemex.zhinengweiuser.shebei.ui.fragment.TwoDayFragment;
import net.zalnemex.zhinengweiuser.shebei.ui.fragment.TwoMonthFragment;
import net.zalnemex.zhinengweiuser.shebei.ui.fragment.TwoYearFragment;
import net.zalnemex.zhinengweiuser.shebei.ui.fragment.YearFragment;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The details screen's statistics, faults, service and oil tabs, and the comparison of machines picked in the list. */
@RunWith(RobolectricTestRunner.class)
public class MachineTabsTest {

    /**
     * The backend rule; its server data holds the seed that tests change in place and the recorded
     * calls that lastCall scans.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Set only by machines(); details() and the comparison test pass it to Backend.next, so
     * machines() must run first.
     */
    private NewMainActivity main;
    /**
     * Read once per test instance; expected titles and picked dates are relative to it, e.g. in
     * year Y the year tab starts on "(Y-1)-Y".
     */
    private final int year = Calendar.getInstance().get(Calendar.YEAR);

    /** zhangsan's machines tab, loaded. */
    private ListView machines() throws Exception {
        main = Backend.loggedIn("zhangsan", "123456", NewMainActivity.class);
        return MyMachinesTest.machinesOf(main);
    }

    /** The details screen of machine i of the list, opened on the tab of that id. */
    private SheBieXiangqingActivity_ details(int i, int tab) throws Exception {
        ListView list = machines();
        // The row view comes from the adapter and is clicked with position and id both i; the
        // click starts the details screen, whose intent Backend.next(main) hands to buildActivity.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        SheBieXiangqingActivity_ details = Robolectric.buildActivity(SheBieXiangqingActivity_.class, Backend.next(main)).setup().get();
        details.findViewById(tab).performClick();
        // One second of looper time lets the delayed work of the tab switch run before the caller
        // reads the fragment.
        later(1);
        return details;
    }

    /** The view of the activity's fragment of that class (also among the fragments' fragments). */
    private static View view(Activity activity, Class<? extends Fragment> type) {
        Fragment fragment = find(activity.getFragmentManager().getFragments(), type);
        // The failure message is the sought class's simple name, so a missing fragment says which
        // one.
        assertTrue(type.getSimpleName(), fragment != null);
        return fragment.getView();
    }

    private static Fragment find(java.util.List<Fragment> fragments, Class<? extends Fragment> type) {
        for (Fragment f : fragments) {
            // Depth first: a fragment that is not of the type has its child fragments searched
            // before its next sibling, so the first match in that order wins.
            Fragment found = type.isInstance(f) ? f : find(f.getChildFragmentManager().getFragments(), type);
            if (found != null) {
                return found;
            }
        }
        // Null when no fragment at any depth matches; view() turns that into a failed assertion.
        return null;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void later(int seconds) {
        // Advances the main looper's clock by that many seconds, running every task posted with a
        // delay inside that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Waits for the condition while the app's clock runs on (for steps delayed after a background task). */
    private static void settle(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Each check of the condition first moves the clock 100 ms, so work posted with a delay
        // after a background task gets time between checks.
        Backend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    private static void tap(View view) {
        view.performClick();
        // Runs only what is already due on the main looper, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String page(String url) throws Exception {
        // The chart pages are fetched again from the URL the WebView was given and read whole as
        // UTF-8, so their generated text can be searched.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The page the first chart of a tab shows. */
    private static String firstChart(View tab) throws Exception {
        // Each child of this layout is one chart with its own WebView; child 0 is the first.
        LinearLayout charts = (LinearLayout) tab.findViewById(R.id.lay);
        WebView chart = (WebView) charts.getChildAt(0).findViewById(R.id.view_webview_webview);
        return page(shadowOf(chart).getLastLoadedUrl());
    }

    private JsonObject lastCall(String fun) {
        // Every recorded call is scanned and last is overwritten on each match, so the result is
        // the data of the most recent call with that name, or null if none was made.
        JsonObject last = null;
        for (JsonObject call : backend.server.data().calls) {
            if (fun.equals(call.get("fun").getAsString())) {
                last = call.getAsJsonObject("data");
            }
        }
        return last;
    }

    /** Picks a date in the tab's single date dialog (opened by the tap on its title) and confirms it. */
    private static void pickDate(View title, int y, int m) {
        tap(title);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Day 1 keeps any month valid; the month is zero-based as in DatePicker, so 0 is January.
        dialog.updateDate(y, m, 1);
        // tap idles the looper, so the dialog's confirm handler and what it posts have run when
        // the caller asserts.
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Picks the years in the tab's from-to dialog and confirms them. */
    private static void pickYears(View title, int from, int to) {
        tap(title);
        // The from-to dialog is an AlertDialog with two DatePickers; only their years matter, each
        // set to January 1.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.double_date_picker_start)).updateDate(from, 0, 1);
        ((DatePicker) dialog.findViewById(R.id.double_date_picker_end)).updateDate(to, 0, 1);
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void statisticsShowTheMonthsOfAYearAndTheYearsOfAPeriod() throws Exception {
        SheBieXiangqingActivity_ details = details(0, R.id.shebei_xiangqing_tab_gongkuang);
        // The month view of the statistics tab, titled by the year alone.
        tap(details.findViewById(R.id.month));
        View months = view(details, MonthFragment.class);
        assertEquals(String.valueOf(year), text(months, R.id.dateBtn));
        LinearLayout charts = (LinearLayout) months.findViewById(R.id.lay);
        // The year's charts arrive after the load, hence the wait for two.
        Backend.waitFor(() -> charts.getChildCount() == 2);
        ListView advice = (ListView) months.findViewById(R.id.lv_jianyi);
        assertTrue(text(advice.getAdapter().getView(0, null, advice), R.id.tv_jianyi).contains("个月有作业"));
        // The months chart runs to the twelfth month.
        assertTrue(firstChart(months).contains("12月"));
        // a year to come is refused; a year without work shows no charts
        pickDate(months.findViewById(R.id.linearlayout_gongkuangbiaoti), year + 1, 0);
        assertEquals("时间不能大于当前时间", ShadowToast.getTextOfLatestToast());
        // Three years back the seed has no work, so the charts go and the empty layout shows.
        pickDate(months.findViewById(R.id.linearlayout_gongkuangbiaoti), year - 3, 0);
        Backend.waitFor(() -> charts.getChildCount() == 0);
        assertTrue(months.findViewById(R.id.layout_empty).isShown());

        tap(details.findViewById(R.id.year));
        View years = view(details, YearFragment.class);
        // The year view starts on last year to this year.
        assertEquals((year - 1) + "-" + year, text(years, R.id.dateBtn));
        LinearLayout yearCharts = (LinearLayout) years.findViewById(R.id.lay);
        Backend.waitFor(() -> yearCharts.getChildCount() == 2);
        // a period must start before this year and not end after its start
        pickYears(years.findViewById(R.id.linearlayout_gongkuangbiaoti), year, year);
        // Start equal to this year is refused with the period toast.
        assertEquals("年份区间显示不正确", ShadowToast.getTextOfLatestToast());
        // A reversed pair leaves the title on the period shown before.
        pickYears(years.findViewById(R.id.linearlayout_gongkuangbiaoti), year - 1, year - 2);
        assertEquals((year - 1) + "-" + year, text(years, R.id.dateBtn));
        pickYears(years.findViewById(R.id.linearlayout_gongkuangbiaoti), year - 2, year - 1);
        assertEquals((year - 2) + "-" + (year - 1), text(years, R.id.dateBtn));
        // The request carries the period as "from,to", e.g. in year Y "Y-2,Y-1"; waiting for it
        // proves the server was asked, not just the title changed.
        Backend.waitFor(() -> (year - 2 + "," + (year - 1)).equals(lastCall("getAnalyseList").get("date").getAsString()));
        // The rebuilt charts are labelled up to the last year of the new period.
        Backend.waitFor(() -> yearCharts.getChildCount() == 2 && firstChart(years).contains(year - 1 + "年"));
    }

    @Test
    public void comparisonShowsTheTickedMachinesByDayMonthAndYear() throws Exception {
        ListView list = machines();
        // The title's right button switches the list to compare mode, showing each row's tick box.
        tap(main.findViewById(R.id.title_tv_right));
        // Rows 0 and 2 are ZNW-001 and ZNW-003, the machines the chart must name.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ck_duibi).performClick();
        list.getAdapter().getView(2, null, list).findViewById(R.id.ck_duibi).performClick();
        // One second for the compare bar to appear before it is tapped.
        later(1);
        tap(main.findViewById(R.id.tv_duibi));
        ShebeiduibiActivity_ compare = Robolectric.buildActivity(ShebeiduibiActivity_.class, Backend.next(main)).setup().get();
        assertEquals("对比分析", text(compare.getWindow().getDecorView(), R.id.title_topbar));

        View days = view(compare, TwoDayFragment.class);
        // The day view's title is the year and one-based month without padding, e.g. "Y-3" in
        // March.
        assertEquals(year + "-" + (Calendar.getInstance().get(Calendar.MONTH) + 1), text(days, R.id.tv_time));
        Backend.waitFor(() -> ((ViewGroup) days.findViewById(R.id.lay)).getChildCount() == 2);
        String chart = firstChart(days);
        // The chart names both ticked machines and runs to the 31st day.
        assertTrue(chart, chart.contains("ZNW-001") && chart.contains("ZNW-003") && chart.contains("31日"));
        // a month to come is refused
        pickDate(days.findViewById(R.id.linearlayout_biaoti), year + 1, 0);
        assertEquals("时间不能大于当前时间", ShadowToast.getTextOfLatestToast());

        // The month view, titled by the year, charts twelve months.
        tap(compare.findViewById(R.id.shebei_duibi_tab_yue));
        View months = view(compare, TwoMonthFragment.class);
        assertEquals(String.valueOf(year), text(months, R.id.tv_time));
        Backend.waitFor(() -> ((ViewGroup) months.findViewById(R.id.lay)).getChildCount() == 2 && firstChart(months).contains("12月"));

        tap(compare.findViewById(R.id.shebei_duibi_tab_nian));
        View years = view(compare, TwoYearFragment.class);
        assertEquals((year - 1) + "-" + year, text(years, R.id.tv_time));
        LinearLayout charts = (LinearLayout) years.findViewById(R.id.lay);
        Backend.waitFor(() -> charts.getChildCount() == 2);
        // An end after this year is refused with the period toast.
        pickYears(years.findViewById(R.id.linearlayout_biaoti), year - 1, year + 1);
        assertEquals("年份区间显示不正确", ShadowToast.getTextOfLatestToast());

        // the zoom button shows the chart on a screen of its own
        tap(charts.getChildAt(1).findViewById(R.id.view_webview_fangda));
        // Chart 1 is the fuel chart; its zoomed screen takes the chart's title and loads its own
        // page.
        ShebeiduibiMaxActivity_ max = Robolectric.buildActivity(ShebeiduibiMaxActivity_.class, Backend.next(compare)).setup().get();
        assertEquals("油耗", text(max.getWindow().getDecorView(), R.id.title_topbar));
        String fuel = page(shadowOf((WebView) max.findViewById(R.id.view_webview_webview)).getLastLoadedUrl());
        assertTrue(fuel, fuel.contains("油耗") && fuel.contains("ZNW-003") && fuel.contains(year + "年"));
    }

    @Test
    public void faultsListTheMachinesAlarmsAndAStandingOneLeadsToARepairRequest() throws Exception {
        // Details of ZNW-001 opened on the faults tab.
        SheBieXiangqingActivity_ details = details(0, R.id.shebei_xiangqing_tab_guzhang);
        View tab = view(details, ShebeiGpsFragment.class);
        // The PullToRefreshListView wraps the real ListView; its adapter lives on
        // getRefreshableView.
        ListView faults = ((PullToRefreshListView) tab.findViewById(R.id.promble_list)).getRefreshableView();
        Backend.waitFor(() -> faults.getAdapter().getCount() == 2); // the standing ones first
        View newest = faults.getAdapter().getView(0, null, faults);
        assertEquals("(E0117)", text(newest, R.id.promble_text_yicahng));
        assertEquals("发动机水温高，请停机检查冷却液", text(newest, R.id.promble_text_yicahng_content));
        // A standing fault shows the repair button.
        assertTrue(newest.findViewById(R.id.promble_baoxiu).getVisibility() == View.VISIBLE);

        // the filters: cleared in the last 24 hours, cleared, all
        int[][] filters = {{R.id.shebei_hourjiechu, 1}, {R.id.shebei_yijiechu, 2}, {R.id.shebei_quanbu, 4}};
        for (int[] filter : filters) {
            tap(tab.findViewById(filter[0]));
            later(1);
            Backend.waitFor(() -> faults.getAdapter().getCount() == filter[1]);
        }
        // After the last filter shows all, row 2 is the first cleared fault, since standing ones
        // come first.
        View cleared = faults.getAdapter().getView(2, null, faults);
        assertEquals("(E0032)", text(cleared, R.id.promble_text_yicahng));
        // The clearing time is shown as yyyy-MM-dd HH:mm:ss.
        assertTrue(text(cleared, R.id.promble_jiechutime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        faults.performItemClick(cleared, 2, 2); // a cleared fault asks for nothing
        // peekNextStartedActivity leaves the queue as it is, so nothing was started by that click.
        assertTrue(shadowOf(details).peekNextStartedActivity() == null);

        faults.performItemClick(newest, 0, 0);
        // A standing fault's click starts the self-service request screen.
        Intent request = Backend.next(details);
        assertEquals(SelfServiceActivity_.class.getName(), request.getComponent().getClassName());
        // Both extras are JSON strings; the checks look for the fault's and the machine's ids in
        // them.
        assertTrue(request.getStringExtra("engine_model").contains("\"fault_id\":\"f5001\""));
        assertTrue(request.getStringExtra("shebei").contains("\"vcl_id\":\"v1001\""));
        SelfServiceActivity_ self = Robolectric.buildActivity(SelfServiceActivity_.class, request).setup().get();

        // the request's fault parts are picked from the list of parts
        tap(self.findViewById(R.id.self_img_guzhangbuwei));
        Intent pick = Backend.next(self);
        MalfunctionActivity_ parts = Robolectric.buildActivity(MalfunctionActivity_.class, pick).setup().get();
        ListView partList = (ListView) parts.findViewById(R.id.MalfunctionActivity_listview);
        // Confirming with no part picked shows a toast and keeps the picker open.
        tap(parts.findViewById(R.id.title_tv_right));
        assertEquals("请选择故障部位", ShadowToast.getTextOfLatestToast());
        // Adapter positions are one past the part index, so parts 2 and 7 are rows 3 and 8.
        for (int i : new int[]{2, 7}) {
            tap(partList.getAdapter().getView(i + 1, null, partList).findViewById(R.id.malfinction_rl));
        }
        tap(parts.findViewById(R.id.title_tv_right));
        assertTrue(parts.isFinishing());
        // The two screens are built separately, so the picker's result is handed back by hand; the
        // request then shows both parts joined.
        shadowOf(self).receiveResult(pick, shadowOf(parts).getResultCode(), shadowOf(parts).getResultIntent());
        assertEquals("发动机、液压系统", text(self.getWindow().getDecorView(), R.id.self_service_tv_guzhangbuwei));
    }

    /** ZNW-003's service tab, loaded: its list. */
    private ListView services(SheBieXiangqingActivity_[] details) throws Exception {
        // The one-element array passes the details screen back to the caller beside the returned
        // list.
        details[0] = details(2, R.id.shebei_xiangqing_tab_fuwu);
        View tab = view(details[0], ShebeiyuyueFragment.class);
        ListView list = ((PullToRefreshListView) tab.findViewById(R.id.yuyue_listview)).getRefreshableView();
        // ZNW-003 has four services in the seed.
        Backend.waitFor(() -> list.getAdapter().getCount() == 4);
        return list;
    }

    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** Sorts the list by the column of that id (each tap turns the order round) and waits for the first row's status. */
    private static void sortBy(ListView list, int column, String firstStatus) throws Exception {
        // The column headers sit outside the list, so the id is looked up from the root view
        // reached through the list's grandparent.
        tap(((View) list.getParent().getParent()).getRootView().findViewById(column));
        later(1);
        // Sorting reloads the list; the wait ends when the first row's status is the expected one.
        Backend.waitFor(() -> list.getAdapter().getCount() > 0 && firstStatus.equals(text(row(list, 0), R.id.yuyue_tv_zhuangtai)));
    }

    /** Swipes row i of the list (scrolled to it) to the left: its menu, or null when it does not open. */
    private static ViewGroup swipe(ListView list, int i) {
        // setSelection scrolls row i into view and idle lays it out, so getChildAt can find it.
        list.setSelection(i);
        shadowOf(Looper.getMainLooper()).idle();
        // Children are indexed from the first visible position, e.g. row 3 with row 1 first
        // visible is child 2.
        SwipeMenuLayout row = (SwipeMenuLayout) list.getChildAt(i - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down at x 300, moves to 250 and 60, up at 60: a 240-pixel drag to the left at the row's
        // middle, all stamped with one time.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 250}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_UP, 60}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], step[1], y, 0));
        }
        // Child 1 of the swipe layout is its menu; callers tap the menu's child 0 to remove.
        return row.isOpen() ? (ViewGroup) row.getChildAt(1) : null;
    }

    @Test
    public void appointmentsListTheMachinesServicesSortedAndOpenTheirProgressAndQuotes() throws Exception {
        SheBieXiangqingActivity_[] details = new SheBieXiangqingActivity_[1];
        ListView list = services(details);
        View newest = row(list, 0);
        // The newest service is still waiting for dispatch.
        assertEquals("待派工", text(newest, R.id.yuyue_tv_zhuangtai));
        assertEquals("故障维修:熨平板加热慢", text(newest, R.id.yuyue_tv_fuwuneirong));
        assertEquals("2026-12-10 08:20:00", text(newest, R.id.yuyue_tv_yuyueshijian));
        assertEquals("2026-12-11", text(newest, R.id.yuyue_tv_qiwangriqi));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.iv_dai).getVisibility()); // asked for by an agent
        // The newest service has no quote button.
        assertEquals(View.GONE, newest.findViewById(R.id.paigong_rl_offer).getVisibility());

        list.performItemClick(newest, 0, 0);
        Intent progress = Backend.next(details[0]);
        assertEquals(FuWujinzhanActivity_.class.getName(), progress.getComponent().getClassName());
        // Tapping a row opens its progress with the service as JSON in intentData.
        assertTrue(progress.getStringExtra("intentData").contains("\"service_id\":\"s2002\""));

        // one quote opens it, several their list
        tap(row(list, 2).findViewById(R.id.paigong_rl_offer));
        Intent one = Backend.next(details[0]);
        assertEquals(ViewquoteActivity.class.getName(), one.getComponent().getClassName());
        ViewquoteActivity quote = Robolectric.buildActivity(ViewquoteActivity.class, one).setup().get();
        Backend.waitFor(() -> "更换机油、机油滤芯和空气滤芯".equals(text(quote.getWindow().getDecorView(), R.id.pre_edt_measures)));
        // Row 1 has several quotes, so its button opens their list.
        tap(row(list, 1).findViewById(R.id.paigong_rl_offer));
        assertEquals(RriceListActivity.class.getName(), Backend.next(details[0]).getComponent().getClassName());

        // oldest first: the service not repaired, whose status tells why
        sortBy(list, R.id.yuyue_relative_baoxiuriqi, "不修理");
        // Tapping the status of the service not repaired shows a dialog with the reason.
        tap(row(list, 0).findViewById(R.id.yuyue_tv_zhuangtai));
        AlertDialog why = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("不修理原因", shadowOf(why).getTitle().toString());
        assertEquals("客户自行修理", shadowOf(why).getMessage().toString());
        sortBy(list, R.id.yuyue_relative_zhuangtai, "待派工"); // by status, lowest first
        // Under status order the dispatched service follows the waiting one.
        assertEquals("已派工", text(row(list, 1), R.id.yuyue_tv_zhuangtai));
    }

    @Test
    public void appointmentsAreRemovedBySwipingWhenWaitingDoneOrNotRepaired() throws Exception {
        SheBieXiangqingActivity_[] details = new SheBieXiangqingActivity_[1];
        ListView list = services(details);
        // The server's services by id, changed in place below to change what the server holds.
        JsonObject services = backend.server.data().seed.getAsJsonObject("services");
        // a dispatched service has no menu
        assertTrue(swipe(list, 1) == null);

        // the waiting service was dispatched meanwhile: the server refuses, the row stays
        services.getAsJsonObject("s2002").addProperty("s_status", 2);
        // The waiting row still opens its menu, as the list was loaded before the change; the
        // delete needs the dialog's confirm.
        tap(swipe(list, 0).getChildAt(0));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Backend.waitFor(() -> "该服务正在处理中，不能删除".equals(ShadowToast.getTextOfLatestToast()));
        // The refused delete leaves all four rows.
        assertEquals(4, list.getAdapter().getCount());

        // a service not repaired goes
        tap(swipe(list, 3).getChildAt(0));
        AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要删除这条报修吗？", shadowOf(sure).getMessage().toString());
        tap(sure.getButton(DialogInterface.BUTTON_POSITIVE));
        Backend.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The seed lost s2003, so the delete reached the server.
        assertFalse(services.has("s2003"));
        // The remove call's removeOrigin must be 2.
        assertEquals(2, lastCall("removeService").get("removeOrigin").getAsInt());
    }

    /** Row i of the oil log as its adapter shows it. */
    private static View oilRow(RecyclerView log, int i) {
        // A new holder is created and bound for row i instead of reading on-screen children, so
        // rows off the screen can be checked too.
        RecyclerView.Adapter adapter = log.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(log, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    @Test
    public void oilDetectionShowsTheSulphurTestsNewestFirstWithReportsAndChart() throws Exception {
        SheBieXiangqingActivity_ details = details(0, R.id.shebei_xiangqing_tab_youye);
        View tab = view(details, ShebeiFactoryDetectionFragment.class);
        assertEquals("油样检测", text(tab, R.id.title_topbar));
        RecyclerView log = (RecyclerView) tab.findViewById(R.id.recyclerView);
        // Four oil tests are seeded for ZNW-001.
        Backend.waitFor(() -> log.getAdapter().getItemCount() == 4);
        // For each row in order: shown value, sample date and work hours; the first is still
        // waiting and the last could not be tested.
        String[][] rows = {{"等待\n结果", "2026-12-08", "2366H"}, {"72", "2026-12-01", "2350H"}, {"50以下", "2026-11-02", "2300H"}, {"无法\n检测", "2026-06-10", "2010H"}};
        for (int i = 0; i < rows.length; i++) {
            View row = oilRow(log, i);
            assertEquals(rows[i][0], text(row, R.id.tv_value));
            assertEquals(rows[i][1], text(row, R.id.tv_time));
            assertEquals(rows[i][2], text(row, R.id.tv_work_time));
        }
        // Row 1 shows the reason for its test.
        assertEquals("故障诊断", text(oilRow(log, 1), R.id.tv_reason));
        assertEquals(View.INVISIBLE, oilRow(log, 3).findViewById(R.id.tv_download).getVisibility()); // nothing tested, no report

        // Row 1's download opens the report in the plain web screen.
        tap(oilRow(log, 1).findViewById(R.id.tv_download));
        Intent report = Backend.next(details);
        assertEquals(SimpleWebActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("检测报告", report.getStringExtra("title"));
        // The URL ends with the server's first session token and the row's bottle number as query
        // values.
        assertTrue(report.getStringExtra("url").endsWith("report/index?app=true&platToken=" + backend.server.data().tokens.keySet().iterator().next() + "&bottle_no=YP20261201001"));

        // The statistics tab swaps the refreshable list for the chart WebView.
        tap(tab.findViewById(R.id.tab_statistics));
        WebView chart = (WebView) tab.findViewById(R.id.webView);
        assertTrue(chart.isShown() && !tab.findViewById(R.id.smartRefreshLayout).isShown());
        String page = page(shadowOf(chart).getLastLoadedUrl());
        // The chart has the measured value but not the test still waiting for its result.
        assertTrue(page, page.contains("ZNW-001") && page.contains("2026-12-01 72") && !page.contains("2026-12-08"));
    }

    @Test
    public void oilDetectionLoadsMorePagesAndRefusesAMachineNoLongerTheUsers() throws Exception {
        JsonArray tests = backend.server.data().seed.getAsJsonArray("oil_detections");
        // Twenty copies of the first seeded test, each with its own bottle number and a
        // zero-padded day, so day 5 gives "05".
        for (int day = 1; day <= 20; day++) {
            JsonObject test = tests.get(0).getAsJsonObject().deepCopy();
            test.addProperty("STR_BottleNo", "YP202610" + (10 + day));
            test.addProperty("sample_date", String.format("2026-10-%02d", day));
            tests.add(test);
        }
        SheBieXiangqingActivity_ details = details(0, R.id.shebei_xiangqing_tab_youye);
        View tab = view(details, ShebeiFactoryDetectionFragment.class);
        RecyclerView log = (RecyclerView) tab.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = (SmartRefreshLayout) tab.findViewById(R.id.smartRefreshLayout);
        // Of the 24 tests the first load shows 20, so a page holds 20 rows.
        Backend.waitFor(() -> log.getAdapter().getItemCount() == 20);
        later(1); // the refresh closes
        refresh.autoLoadMore();
        later(1);
        // Loading more adds the remaining 4.
        Backend.waitFor(() -> log.getAdapter().getItemCount() == 24);
        // The last row, 23, is the oldest seeded test.
        assertEquals("2026-06-10", text(oilRow(log, 23), R.id.tv_time));
        later(1);

        // the machine is handed over to lisi: a refresh is refused and the log stays
        for (JsonElement m : backend.server.data().seed.getAsJsonArray("machines")) {
            if ("v1001".equals(m.getAsJsonObject().get("vcl_id").getAsString())) {
                // The machine's owner id is changed to another user.
                m.getAsJsonObject().addProperty("userid", "u1002");
            }
        }
        refresh.autoRefresh();
        later(1);
        Backend.waitFor(() -> "没有该设备的检测记录权限".equals(ShadowToast.getTextOfLatestToast()));
        // The refused refresh keeps the 24 rows already shown.
        assertEquals(24, log.getAdapter().getItemCount());
    }

    @Test
    public void appointmentsShowTheRequestsSavedOnThePhoneFirstAndRemoveThemThere() throws Exception {
        SheBieXiangqingActivity_[] details = new SheBieXiangqingActivity_[1];
        ListView list = services(details);
        // How many services the server knows before the draft.
        int known = backend.server.data().seed.getAsJsonObject("services").size();
        // a repair request is saved on the phone, not sent
        tap(view(details[0], ShebeiyuyueFragment.class).findViewById(R.id.title_tv_right));
        SelfServiceActivity_ self = Robolectric.buildActivity(SelfServiceActivity_.class, Backend.next(details[0])).setup().get();
        ((TextView) self.findViewById(R.id.self_service_miaoshu)).setText("摊铺机找平仪失灵");
        tap(self.findViewById(R.id.title_tv_right));
        // The dialog's negative button saves the request as a draft on the phone.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        Backend.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        // pulled down, the list shows it first
        PullToRefreshListView pull = (PullToRefreshListView) view(details[0], ShebeiyuyueFragment.class).findViewById(R.id.yuyue_listview);
        // Down at y 10, moves to 60 and 600, up at 600, at x 100: a 590-pixel drag down from the
        // list's top.
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, step[1], 0));
        }
        later(1);
        // The four services plus the draft.
        Backend.waitFor(() -> list.getAdapter().getCount() == 5);
        View draft = row(list, 0);
        assertEquals("草稿", text(draft, R.id.yuyue_tv_zhuangtai));
        assertEquals("故障维修:摊铺机找平仪失灵", text(draft, R.id.yuyue_tv_fuwuneirong));
        list.performItemClick(draft, 0, 0);
        // A draft's tap passes it to the request screen in the caogao extra.
        assertTrue(Backend.next(details[0]).getStringExtra("caogao").contains("摊铺机找平仪失灵"));

        tap(swipe(list, 0).getChildAt(0));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Removing the draft has steps delayed after a background task, so the clock must run on
        // while waiting.
        settle(() -> list.getAdapter().getCount() == 4 && "待派工".equals(text(row(list, 0), R.id.yuyue_tv_zhuangtai)));
        assertEquals(known, backend.server.data().seed.getAsJsonObject("services").size()); // the server knew nothing of it
    }
}
