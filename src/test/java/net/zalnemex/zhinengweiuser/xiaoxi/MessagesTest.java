package net.zalnemex.zhinengweiuser.xiaoxi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lee.pullrefresh.swipemenulistview.SwipeMenuLayout;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import net.zalnemex.zhinengweiuser.Backend;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.main.NewMainActivity;
import net.zalnemex.zhinengweiuser.xiaoxi.ui.activity.DingyueliebiaoActivity_;
import net.zalnemex.zhinengweiuser.xiaoxi.ui.activity.FuwutongzhiActivity_;
import net.zalnemex.zhinengweiuser.xiaoxi.ui.activity.MessageCenterActivity;
import net.zalnemex.zhinengweiuser.xiaoxi.ui.activity.WebMessageActivity_;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages: the message centre from the home page, service notices, their pages, subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Rule
    public Backend backend = new Backend();

    /** The message centre, from the home page's message entry, once its list has loaded. */
    private ActivityController<MessageCenterActivity> centre() throws Exception {
        NewMainActivity main = Backend.loggedIn("zhangsan", "123456", NewMainActivity.class);
        // The home page's message entry starts the centre. Idling lets the click's work run before
        // the started intent is read.
        main.findViewById(R.id.rl_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = Backend.next(main);
        // Robolectric does not launch started activities, so the centre is built from the intent
        // by hand.
        ActivityController<MessageCenterActivity> centre = Robolectric.buildActivity(MessageCenterActivity.class, intent).setup();
        // Runs the main-looper tasks posted within the next 500 ms before the list is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ListView types = list(centre.get(), R.id.XiaoxizhongxinActivity_listview);
        Backend.waitFor(() -> types.getAdapter().getCount() > 0);
        return centre;
    }

    private static ListView list(android.app.Activity activity, int id) {
        // The pull-to-refresh widget wraps the ListView that holds the rows.
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    private static View view(ListView list, int position, int id) {
        ListAdapter adapter = list.getAdapter();
        // Unwrapping drops header rows, so positions count data rows only.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter.getView(position, null, list).findViewById(id);
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) view(list, position, id)).getText().toString();
    }

    @Test
    public void noticeOpensItsPageAndCountsAsRead() throws Exception {
        ActivityController<MessageCenterActivity> centre = centre();
        ListView types = list(centre.get(), R.id.XiaoxizhongxinActivity_listview);
        assertEquals(5, types.getAdapter().getCount());
        assertEquals("促销信息", text(types, 0, R.id.list_tv_name));
        // The unread count of the first type.
        assertEquals("1", text(types, 0, R.id.list_tv_shuliang));

        FuwutongzhiActivity_ notices = notices(centre, 0);
        ListView msgs = list(notices, R.id.TongzhixiangqingActivity_listview);
        assertEquals(2, msgs.getAdapter().getCount());
        assertEquals("十二月保养季，原厂保养配件八折。", text(msgs, 0, R.id.tv_information));

        // Only the position matters here; no view is passed.
        msgs.performItemClick(null, 0, 0);
        WebMessageActivity_ page = Robolectric.buildActivity(WebMessageActivity_.class, Backend.next(notices)).setup().get();
        assertEquals("保养季配件八折", ((TextView) page.findViewById(R.id.title_topbar)).getText().toString());
        // The page is fetched from the loaded URL, to check the served content rather than just
        // the address.
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("原厂机油"));
        }

        // Resuming the centre reloads the counts. The badge hides once the notice has been read.
        centre.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Backend.waitFor(() -> view(types, 0, R.id.list_tv_shuliang).getVisibility() == View.GONE);
        assertEquals(1, message("m5").get("read").getAsInt());
    }

    @Test
    public void alarmsListWithoutPages() throws Exception {
        ActivityController<MessageCenterActivity> centre = centre();
        ListView types = list(centre.get(), R.id.XiaoxizhongxinActivity_listview);
        assertEquals("故障提醒", text(types, 3, R.id.list_tv_name));
        FuwutongzhiActivity_ alarms = notices(centre, 3);
        ListView msgs = list(alarms, R.id.TongzhixiangqingActivity_listview);
        assertEquals(2, msgs.getAdapter().getCount());
        assertEquals("ZNW-001", text(msgs, 0, R.id.list_tv_name));
        // Alarm rows show no arrow, and tapping one starts nothing.
        assertEquals(View.INVISIBLE, view(msgs, 0, R.id.list_comein).getVisibility());
        msgs.performItemClick(null, 0, 0);
        assertNull(shadowOf(alarms).getNextStartedActivity());
    }

    @Test
    public void swipedAwayNoticeStaysDeleted() throws Exception {
        JsonArray messages = backend.server.data().seed.getAsJsonArray("messages");
        // 21 tips dated 1 to 21 October, one more than the 20 rows of a first page.
        for (int day = 1; day <= 21; day++) {
            JsonObject msg = message("m5").deepCopy();
            msg.addProperty("msg_id", "t" + day);
            msg.addProperty("msg_type", "2");
            msg.addProperty("content", "窍门" + day);
            msg.addProperty("time", String.format("2026-10-%02d 08:00:00", day));
            messages.add(msg);
        }
        ActivityController<MessageCenterActivity> centre = centre();
        FuwutongzhiActivity_ tips = notices(centre, 1);
        ListView msgs = list(tips, R.id.TongzhixiangqingActivity_listview);
        assertEquals(20, msgs.getAdapter().getCount()); // the first page, newest first
        assertEquals("窍门21", text(msgs, 0, R.id.tv_information));

        // Cancelling first must delete nothing. Only the second answer confirms.
        deleteFirst(msgs, DialogInterface.BUTTON_NEGATIVE);
        deleteFirst(msgs, DialogInterface.BUTTON_POSITIVE);
        Backend.waitFor(() -> msgs.getAdapter().getCount() == 19);
        assertEquals("窍门20", text(msgs, 0, R.id.tv_information));
        // The server keeps the message and marks it deleted.
        assertEquals(1, message("t21").get("deleted").getAsInt());

        ListView again = list(notices(centre, 1), R.id.TongzhixiangqingActivity_listview);
        // Reopening shows t20 to t1, exactly the 20 that remain.
        assertEquals(20, again.getAdapter().getCount());
        assertEquals("窍门20", text(again, 0, R.id.tv_information));
        assertEquals("窍门1", text(again, 19, R.id.tv_information));
    }

    @Test
    public void subscriptionsSwitchTypesOnAndOffInTheCentre() throws Exception {
        ActivityController<MessageCenterActivity> centre = centre();
        DingyueliebiaoActivity_ subs = subscriptions(centre.get());
        ListView types = (ListView) subs.findViewById(R.id.DingyueliebiaoActivity_listview);
        assertEquals("故障提醒", text(types, 10, R.id.list_tv_name));
        assertEquals(R.drawable.toggle_btn_checked, toggle(types, 10));
        assertEquals("保养通知提醒", text(types, 1, R.id.list_tv_name));
        assertEquals(R.drawable.toggle_btn_unchecked, toggle(types, 1));

        view(types, 10, R.id.checkbox).performClick();
        // The toggle flips only after the server answers, so the test waits for it.
        Backend.waitFor(() -> toggle(types, 10) == R.drawable.toggle_btn_unchecked);
        view(types, 1, R.id.checkbox).performClick();
        Backend.waitFor(() -> toggle(types, 1) == R.drawable.toggle_btn_checked);

        centre.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ListView rows = list(centre.get(), R.id.XiaoxizhongxinActivity_listview);
        // One type was switched off and one on, so the centre still has 5 rows but in a new order.
        Backend.waitFor(() -> "保养通知提醒".equals(text(rows, 3, R.id.list_tv_name)));
        assertEquals("维修服务通知", text(rows, 4, R.id.list_tv_name));
        assertEquals(5, rows.getAdapter().getCount());
    }

    @Test
    public void lapsedLoginIsToldAndChangesNothing() throws Exception {
        ActivityController<MessageCenterActivity> centre = centre();
        FuwutongzhiActivity_ notices = notices(centre, 0);
        DingyueliebiaoActivity_ subs = subscriptions(centre.get());
        // the login lapsed and the password was changed elsewhere: the app's own re-login fails too
        backend.server.data().tokens.clear();
        backend.server.data().user("u1001").addProperty("pwd", "changed elsewhere");

        ListView types = (ListView) subs.findViewById(R.id.DingyueliebiaoActivity_listview);
        view(types, 10, R.id.checkbox).performClick();
        Backend.waitFor(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The toggle stays as it was when the call fails.
        assertEquals(R.drawable.toggle_btn_checked, toggle(types, 10));

        ShadowToast.reset();
        ListView msgs = list(notices, R.id.TongzhixiangqingActivity_listview);
        deleteFirst(msgs, DialogInterface.BUTTON_POSITIVE);
        Backend.waitFor(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The failed delete leaves the row in the list and the message undeleted.
        assertEquals(2, msgs.getAdapter().getCount());
        assertEquals(0, message("m5").get("deleted").getAsInt());

        ShadowToast.reset();
        centre.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Backend.waitFor(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The failed reload keeps the rows the centre already showed.
        assertEquals(5, list(centre.get(), R.id.XiaoxizhongxinActivity_listview).getAdapter().getCount());
    }

    /** The centre's 订阅 opens the subscription list. */
    private static DingyueliebiaoActivity_ subscriptions(MessageCenterActivity centre) throws Exception {
        centre.findViewById(R.id.title_tv_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(DingyueliebiaoActivity_.class, Backend.next(centre)).setup().get();
    }

    private static int toggle(ListView types, int position) {
        // The drawable's resource id tells checked from unchecked.
        return shadowOf(((ImageView) view(types, position, R.id.checkbox)).getDrawable()).getCreatedFromResId();
    }

    /** Opens the notices of the centre's row, once they have loaded. */
    private static FuwutongzhiActivity_ notices(ActivityController<MessageCenterActivity> centre, int row) throws Exception {
        // Position and id are both the row.
        list(centre.get(), R.id.XiaoxizhongxinActivity_listview).performItemClick(null, row, row);
        FuwutongzhiActivity_ notices = Robolectric.buildActivity(FuwutongzhiActivity_.class, Backend.next(centre.get())).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ListView msgs = list(notices, R.id.TongzhixiangqingActivity_listview);
        Backend.waitFor(() -> msgs.getAdapter().getCount() > 0);
        return notices;
    }

    /** Swipes the first message open, taps its delete button and answers the question with the button. */
    private static void deleteFirst(ListView msgs, int button) {
        // The row is built unattached. Opening it exposes the menu as child 1, whose first button
        // is delete.
        SwipeMenuLayout row = (SwipeMenuLayout) msgs.getAdapter().getView(0, null, msgs);
        row.open();
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        // Runs what the dialog's button posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject message(String id) {
        for (JsonElement m : backend.server.data().seed.getAsJsonArray("messages")) {
            if (id.equals(m.getAsJsonObject().get("msg_id").getAsString())) {
                return m.getAsJsonObject();
            }
        }
        // Null for an unknown id; the tests then fail on the field read.
        return null;
    }
}
