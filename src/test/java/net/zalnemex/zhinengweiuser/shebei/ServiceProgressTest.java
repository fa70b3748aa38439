/*
 * Drives the services of a logged-in user's first machine under Robolectric: its progress
 * timeline, the evaluation form, quote confirmation, the repair report and an oil-sample test
 * report. Results are checked against the seed JSON held by the Backend rule's server.
 * serviceTab() must run first in each test, because it sets the details controller and the
 * services list that service(), progress() and backToServiceTab() read. progress() opens the
 * progress screen of a list row and returns its step list. titles() and step() then read that list
 * by building fresh row views from its adapter.
 */
package net.zalnemex.zhinengweiuser.shebei;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import net.zalnemex.zhinengwei.dashline.DashLineView;
import net.zalnemex.zhinengweiuser.Backend;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.base.android.SimpleWebActivity;
import net.zalnemex.zhinengweiuser.main.NewMainActivity;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.FuWujinzhanActivity_;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.RriceListActivity;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.SheBieXiangqingActivity_;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.ViewquoteActivity;
import net.zalnemex.zhinengweiuser.shebei.ui.activity.WeixiubaogaoActivity_;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A service request followed from the service tab of its machine (ZNW-001, whose services are listed newest
 * first: s3003 arrived with an open quote, s3004 with two quotes, s3002 repaired, s3001 done and evaluated):
 * its progress, the evaluation, the quotes and the repair report.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceProgressTest {

    /**
     * JUnit makes a new test object for each test method, so each test gets its own Backend
     * instance. The tests read its server's seed data and edit it directly, as in the machine
     * handover.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Kept as a controller, not just the activity, so backToServiceTab() can drive pause and
     * resume on it.
     */
    private ActivityController<SheBieXiangqingActivity_> details;
    /**
     * The inner ListView of the service tab's pull-to-refresh view, set by serviceTab().
     */
    private ListView services;

    /** zhangsan's first machine on its service tab, its four services listed. */
    private void serviceTab() throws Exception {
        NewMainActivity main = Backend.loggedIn("zhangsan", "123456", NewMainActivity.class);
        // Granted on the application before the machine tab is opened, so the permission is
        // already held when those screens check it.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.findViewById(R.id.main_tab_two).performClick();
        // The machine list only enters the layout after the tab switch, so it is looked up once
        // the condition given to waitFor holds.
        Backend.waitFor(() -> main.findViewById(R.id.MyShebeiActivity_listview) != null);
        ListView machines = ((PullToRefreshListView) main.findViewById(R.id.MyShebeiActivity_listview)).getRefreshableView();
        // Runs a second of main-looper time so the machine list's load can start before its row
        // count is checked.
        later();
        Backend.waitFor(() -> machines.getAdapter().getCount() > 0);
        // Clicking row 0 makes the main screen start the details screen. Robolectric does not
        // launch it, so the intent from Backend.next is built into an activity and taken through
        // setup().
        machines.performItemClick(machines.getAdapter().getView(0, null, machines), 0, 0);
        details = Robolectric.buildActivity(SheBieXiangqingActivity_.class, Backend.next(main)).setup();
        details.get().findViewById(R.id.shebei_xiangqing_tab_fuwu).performClick();
        // Gives the service tab's load a second of looper time before its list is looked up.
        later();
        services = ((PullToRefreshListView) details.get().findViewById(R.id.yuyue_listview)).getRefreshableView();
        // The adapter is null until the tab binds its list, so it is tested before the count.
        // Exactly four rows, the machine's seeded services, mark the load as done.
        Backend.waitFor(() -> services.getAdapter() != null && services.getAdapter().getCount() == 4);
    }

    /** The details come back to the front (from a screen the service tab opened): the list reloads. */
    private void backToServiceTab() {
        // Pause then resume runs the details screen's onPause and onResume, as when a screen it
        // opened closes. later() then gives the reload its looper time.
        details.pause().resume();
        later();
    }

    private View service(int i) {
        // Passing no convertView builds a fresh row, so its text reflects the adapter's current
        // data and not an earlier binding.
        return services.getAdapter().getView(i, null, services);
    }

    /** The progress of service i of the list, opened by a tap on it, its steps shown. */
    private ListView progress(int i) throws Exception {
        services.performItemClick(service(i), i, i);
        // The intent the details screen recorded when the row was tapped; building it here is what
        // actually opens the progress screen.
        Intent open = Backend.next(details.get());
        FuWujinzhanActivity_ progress = Robolectric.buildActivity(FuWujinzhanActivity_.class, open).setup().get();
        ListView steps = ((PullToRefreshListView) progress.findViewById(R.id.dashline_list)).getRefreshableView();
        // Waits for more than one step, so a list holding just one row is not yet taken as loaded.
        Backend.waitFor(() -> steps.getAdapter() != null && steps.getAdapter().getCount() > 1);
        return steps;
    }

    /** Each step's title as the timeline shows it. */
    private static List<String> titles(ListView steps) {
        // Probes each row for the three title ids in turn: common step, evaluation form and
        // finished evaluation. A row with none adds nothing, and a row with several adds one entry
        // per id found.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < steps.getAdapter().getCount(); i++) {
            View row = steps.getAdapter().getView(i, null, steps);
            for (int id : new int[]{R.id.dashline_common_item_fragmentview_title, R.id.dashline_item_pingjia_title,
                    R.id.dashline_item_pingjia_title_finish}) {
                if (row.findViewById(id) != null) {
                    // Trimmed so padding in the row's text does not break the list comparisons in
                    // the tests.
                    titles.add(text(row, id).trim());
                }
            }
        }
        return titles;
    }

    private static View step(ListView steps, int i) {
        return steps.getAdapter().getView(i, null, steps);
    }

    private static void later() {
        // Advances the main looper's clock by one second and runs any tasks that come due in that
        // time, including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(View parent, int id) {
        // The id must name a TextView (or a subclass such as EditText) inside parent; a missing id
        // throws NullPointerException.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private JsonObject seed(String table) {
        // A table of the server's seed JSON, where the app's requests leave what they stored.
        return backend.server.data().seed.getAsJsonObject(table);
    }

    private JsonObject quote(String id) {
        // Linear scan of the seed's quotes array by quoteid. An unknown id fails the test with
        // that id as the message instead of returning null.
        for (com.google.gson.JsonElement e : backend.server.data().seed.getAsJsonArray("quotes")) {
            if (id.equals(e.getAsJsonObject().get("quoteid").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    @Test
    public void progressShowsTheStepsNewestFirstOnADashedTimeline() throws Exception {
        serviceTab();
        // Row 0 is the newest service, which has arrived and has one open quote.
        assertEquals("故障维修:发动机水温高", text(service(0), R.id.yuyue_tv_fuwuneirong));
        assertEquals("已到达", text(service(0), R.id.yuyue_tv_zhuangtai));
        ListView steps = progress(0);
        // Six steps, newest first, from the quote back to the fault report.
        assertEquals(Arrays.asList("预报价", "服务人员已到达", "服务人员已出发", "已派工", "等待派工", "报修"), titles(steps));
        View first = step(steps, 0);
        assertEquals("2026-12-09 11:00:00", text(first, R.id.tvTimeMiddle));
        // Only the newest step's bottom line is checked to be the dashed kind. Its top line is
        // hidden because no step lies above it.
        assertTrue(first.findViewById(R.id.viewLineGreenBottom) instanceof DashLineView);
        assertEquals(View.INVISIBLE, first.findViewById(R.id.viewLineGreenTop).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.viewLineGreenBottom).getVisibility());
        // the dispatch names the serviceman and his phone, each with its icon
        View dispatch = step(steps, 3);
        ArrayList<View> phone = new ArrayList<>();
        // The phone view is found by its shown text. Its grandparent is the line that also holds
        // the icon and the plain value view.
        dispatch.findViewsWithText(phone, "13900000023", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(R.id.dashline_common_item_content_phonevalue, phone.get(0).getId());
        assertEquals(View.VISIBLE, phone.get(0).getVisibility());
        View phoneLine = (View) phone.get(0).getParent().getParent();
        assertEquals(View.VISIBLE, phoneLine.findViewById(R.id.dashline_common_item_content_img).getVisibility());
        assertEquals(View.GONE, phoneLine.findViewById(R.id.dashline_common_item_content_value).getVisibility());

        // the machine is handed over: its services' progress is no longer shown
        for (com.google.gson.JsonElement m : backend.server.data().seed.getAsJsonArray("machines")) {
            if ("v1001".equals(m.getAsJsonObject().get("vcl_id").getAsString())) {
                m.getAsJsonObject().addProperty("userid", "u1002");
            }
        }
        services.performItemClick(service(1), 1, 1);
        Robolectric.buildActivity(FuWujinzhanActivity_.class, Backend.next(details.get())).setup();
        // The refusal shows only as a toast, so the test waits for that toast text.
        Backend.waitFor(() -> "没有权限".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void repairedServiceIsEvaluatedOnceAndAnEvaluationWithoutStarsIsRefused() throws Exception {
        serviceTab();
        // Row 2 is the repaired service, with ten steps and the evaluation form on top.
        ListView steps = progress(2);
        assertEquals(Arrays.asList("请对本次服务进行评价", "维修完成", "服务人员正在维修", "客户确认", "预报价",
                "服务人员已到达", "服务人员已出发", "已派工", "等待派工", "报修"), titles(steps));
        View form = step(steps, 0);
        form.findViewById(R.id.dashline_item_pingjia_pingjia_but).performClick();
        // Submitting before any star is set draws the parameter-error toast, and nothing is stored
        // for s3002.
        Backend.waitFor(() -> "请求参数错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(seed("service_evaluations").has("s3002"));

        // The bars get 5, 4, 3 and 2 in order (5 - i for i = 0..3). The stored keys checked below
        // show they map to skill, timely, manner and satisfied.
        int[] ids = {R.id.dashline_item_pingjia_jineng_rb, R.id.dashline_item_pingjia_jishixing_rb,
                R.id.dashline_item_pingjia_taidu_rb, R.id.dashline_item_pingjia_manyidu_rb};
        for (int i = 0; i < ids.length; i++) {
            ((RatingBar) form.findViewById(ids[i])).setRating(5 - i);
        }
        ((EditText) form.findViewById(R.id.dashline_item_pingjia_yijian_edit)).setText("  修得彻底，就是配件贵  ");
        form = step(steps, 0); // the row is bound again, as on a scroll: what was entered stays
        form.findViewById(R.id.dashline_item_pingjia_pingjia_but).performClick();
        Backend.waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful evaluation finishes the progress screen, whose activity is the list's
        // context.
        assertTrue(((android.app.Activity) steps.getContext()).isFinishing());
        JsonObject stored = seed("service_evaluations").getAsJsonObject("s3002");
        // All five stored fields are joined so one assertion checks them. The opinion comes back
        // without the spaces typed around it.
        assertEquals("5 4 3 2 修得彻底，就是配件贵", stored.get("skill") + " " + stored.get("timely") + " "
                + stored.get("manner") + " " + stored.get("satisfied") + " " + stored.get("opinion").getAsString());

        // back on the tab the service is done; its progress shows the evaluation instead of the form
        backToServiceTab();
        // The reloaded list shows row 2 as done once the evaluation is stored.
        Backend.waitFor(() -> "已完成".equals(text(service(2), R.id.yuyue_tv_zhuangtai)));
        ListView done = progress(2);
        assertEquals("您的评价", titles(done).get(0));
        View evaluation = step(done, 0);
        // The timeliness bar was the second one set, so it holds 5 - 1 = 4.
        assertEquals(4f, ((RatingBar) evaluation.findViewById(R.id.dashline_item_pingjia_jishixing_rb_finish)).getRating(), 0);
        assertEquals("修得彻底，就是配件贵", text(evaluation, R.id.dashline_item_pingjia_yijian_txt_finish));
        assertEquals("维修完成", titles(done).get(1));
    }

    @Test
    public void theQuoteOfAServiceIsConfirmedAndTheProgressShowsIt() throws Exception {
        serviceTab();
        // Row 3 has no quote, so its quote button is hidden.
        assertEquals(View.GONE, service(3).findViewById(R.id.paigong_rl_offer).getVisibility()); // no quote
        // Row 0 has a single open quote, so its button opens the quote view directly instead of
        // the quote list.
        service(0).findViewById(R.id.paigong_rl_offer).performClick();
        Intent open = Backend.next(details.get());
        assertEquals(ViewquoteActivity.class.getName(), open.getComponent().getClassName()); // the only quote
        ViewquoteActivity quote = Robolectric.buildActivity(ViewquoteActivity.class, open).setup().get();
        // The quote fills in after it loads. Waiting on the offer field makes the other fields
        // below read only after that load.
        Backend.waitFor(() -> "300".equals(text(quote.getWindow().getDecorView(), R.id.pre_edt_offer)));
        assertEquals("清洗散热器，更换节温器", text(quote.getWindow().getDecorView(), R.id.pre_edt_measures));
        assertEquals("节温器1个", text(quote.getWindow().getDecorView(), R.id.pre_edt_parts));
        assertEquals("860", text(quote.getWindow().getDecorView(), R.id.pre_edt_cost));
        // The title's right button confirms the quote. This finishes the screen and writes a
        // non-empty confirm time to quote q4002.
        quote.findViewById(R.id.title_tv_right).performClick();
        Backend.waitFor(quote::isFinishing);
        assertEquals("已确认预报价", ShadowToast.getTextOfLatestToast());
        assertFalse(quote("q4002").get("confirmtime").getAsString().isEmpty());

        ListView steps = progress(0);
        // The customer confirmation is now the newest step, and it names quote q4002 exactly once.
        assertEquals("客户确认", titles(steps).get(0));
        ArrayList<View> number = new ArrayList<>();
        step(steps, 0).findViewsWithText(number, "q4002", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, number.size());
    }

    @Test
    public void severalQuotesAreListedAndOnlyTheOpenOneAsksForConfirmation() throws Exception {
        serviceTab();
        // Row 1 has two quotes, so its button opens the price list instead of a single quote.
        service(1).findViewById(R.id.paigong_rl_offer).performClick();
        Intent open = Backend.next(details.get());
        assertEquals(RriceListActivity.class.getName(), open.getComponent().getClassName());
        RriceListActivity list = Robolectric.buildActivity(RriceListActivity.class, open).setup().get();
        // Runs the looper so the list's own refresh on opening can complete.
        later(); // the list refreshes itself as it opens
        ListView quotes = ((PullToRefreshListView) list.findViewById(R.id.rrice_listview)).getRefreshableView();
        Backend.waitFor(() -> quotes.getAdapter().getCount() == 2);
        // Row 0 is the quote already confirmed.
        View confirmed = quotes.getAdapter().getView(0, null, quotes);
        assertEquals("2026-12-05 15:20:00", text(confirmed, R.id.officetime));
        assertEquals("服务报价:500", text(confirmed, R.id.officeid));
        assertEquals("配件费用:1800", text(confirmed, R.id.officecost));

        quotes.performItemClick(confirmed, 0, 0);
        ViewquoteActivity first = Robolectric.buildActivity(ViewquoteActivity.class, Backend.next(list)).setup().get();
        assertEquals("检查回转支承，更换回转马达轴承", text(first.getWindow().getDecorView(), R.id.pre_edt_measures));
        // A confirmed quote hides the confirm button.
        assertEquals(View.GONE, first.findViewById(R.id.title_tv_right).getVisibility());

        quotes.performItemClick(quotes.getAdapter().getView(1, null, quotes), 1, 1);
        ViewquoteActivity open2 = Robolectric.buildActivity(ViewquoteActivity.class, Backend.next(list)).setup().get();
        assertEquals("4200", text(open2.getWindow().getDecorView(), R.id.pre_edt_cost));
        // The open second quote shows the confirm button, and confirming it writes q4004's confirm
        // time.
        assertEquals(View.VISIBLE, open2.findViewById(R.id.title_tv_right).getVisibility());
        open2.findViewById(R.id.title_tv_right).performClick();
        Backend.waitFor(open2::isFinishing);
        assertFalse(quote("q4004").get("confirmtime").getAsString().isEmpty());
    }

    @Test
    public void theRepairReportOfARepairedServiceIsConfirmed() throws Exception {
        serviceTab();
        ListView steps = progress(2);
        // Step 1, just below the evaluation form, is the repair-done step that carries the report
        // link.
        View repaired = step(steps, 1);
        assertEquals(View.VISIBLE, repaired.findViewById(R.id.baogaolianjie).getVisibility());
        repaired.findViewById(R.id.baogaolianjie).performClick();
        // The link starts the report from the progress activity, which is the step list's context.
        Intent open = Backend.next((android.app.Activity) steps.getContext());
        WeixiubaogaoActivity_ report = Robolectric.buildActivity(WeixiubaogaoActivity_.class, open).setup().get();
        View screen = report.getWindow().getDecorView();
        // Waits for the report content itself, so the fee and part fields are read after the
        // report has loaded.
        Backend.waitFor(() -> "更换液压油散热器和动臂油缸密封件，试机正常".equals(text(screen, R.id.baogao_edit_context)));
        assertEquals("维修费1200元，配件费3560元", text(screen, R.id.baogao_edit_feiyongs));
        ListView parts = (ListView) report.findViewById(R.id.grid_listview);
        assertEquals(2, parts.getAdapter().getCount());
        View part = parts.getAdapter().getView(1, null, parts);
        // Name, part number and serial number of the second part are joined so one assertion
        // checks them.
        assertEquals("动臂油缸密封件组 31Y1-25470 SN20261202002", text(part, R.id.grdiew_tv_name) + " "
                + text(part, R.id.gridiew_tv_bianhaos) + " " + text(part, R.id.gridiew_tv_xuliehaos));
        assertEquals(View.GONE, report.findViewById(R.id.baogao_tv_lianjiannull).getVisibility());
        assertEquals("确认", text(screen, R.id.title_tv_right));

        report.findViewById(R.id.title_tv_right).performClick();
        Backend.waitFor(report::isFinishing);
        assertEquals("已确认服务报告", ShadowToast.getTextOfLatestToast());
        // Confirming sets isconfirm to "1" on the report and moves service s3002 to status 4.
        assertEquals("1", seed("reports").getAsJsonObject("s3002").get("isconfirm").getAsString());
        assertEquals(4, seed("services").getAsJsonObject("s3002").get("s_status").getAsInt()); // now awaits the evaluation

        // opened again, the confirmed report asks nothing more
        WeixiubaogaoActivity_ again = Robolectric.buildActivity(WeixiubaogaoActivity_.class, open).setup().get();
        // Waits until the content is shown, so the button's visibility is checked after the load.
        Backend.waitFor(() -> !text(again.getWindow().getDecorView(), R.id.baogao_edit_context).isEmpty());
        assertEquals(View.GONE, again.findViewById(R.id.title_tv_right).getVisibility());
    }

    @Test
    public void anOilSampleOfAStepOpensItsTestReport() throws Exception {
        serviceTab();
        ListView steps = progress(2);
        // Index 5 is the arrival step, counting the evaluation form as step 0.
        View arrival = step(steps, 5);
        ArrayList<View> links = new ArrayList<>();
        arrival.findViewsWithText(links, "查看报告", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, links.size()); // the engine oil sample was not tested
        links.get(0).performClick();
        Intent open = Backend.next((android.app.Activity) steps.getContext());
        assertEquals(SimpleWebActivity.class.getName(), open.getComponent().getClassName());
        SimpleWebActivity page = Robolectric.buildActivity(SimpleWebActivity.class, open).setup().get();
        assertEquals("检测报告", text(page.getWindow().getDecorView(), R.id.title_topbar));
        // The shadow WebView reports the last URL loaded, which must carry the sample's bottle
        // number.
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.simple_web_webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("bottle_no=YP20261201001"));
        // The report URL is fetched directly, so the test checks what the server serves for that
        // bottle and not just the link.
        try (InputStream in = new URL(url).openStream()) {
            String report = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(report, report.contains("瓶号：YP20261201001") && report.contains("铁含量"));
        }
    }
}
