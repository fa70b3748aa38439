/*
 * Robolectric tests that put the shared views and dialogs on a fully set-up Activity and drive
 * them with synthetic touches, measure passes and clicks. frame() advances the main looper's clock
 * by 50 ms and runs what has become due, so layout, animation steps and posted messages happen
 * between events. The sliders report through slideHandler, which records each Message.what in
 * slid. slide() clears that list, sends down, move and up, then waits for the first value. Dialog
 * tests find the newest dialog through ShadowDialog and read started intents from the activity's
 * shadow.
 */
package net.zalnemex.bulb.bases.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import net.zalnemex.bulb.androidstandard.shared.login.ui.FuwuXieActivity1;
import net.zalnemex.bulb.androidstandard.utils.TipDialog;
import net.zalnemex.bulb.androidstandard.utils.ui.WrapLayout;
import net.zalnemex.bulb.bases.util.ListViewForScrollView;
import net.zalnemex.bulb.fund.common.AppUtil;
import net.zalnemex.bulb.fund.widget.ClauseDialog;
import net.zalnemex.bulb.fund.widget.IsAgreeClauseDialog;
import net.zalnemex.bulb.map.SetNetwork;
import net.zalnemex.zhinengweiuser.Backend;
import net.zalnemex.zhinengweiuser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shared widgets and dialogs, on a screen. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * setup() takes the activity through create, start and resume, so content views get attached
     * and laid out.
     */
    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Integer> slid = new ArrayList<>();
    /**
     * Messages arrive only when the main looper runs, as in frame().
     */
    private final Handler slideHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            slid.add(msg.what);
        }
    };

    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Builds an event at (x, 24) stamped with the current uptime and dispatches it. It then
     * advances one frame so the view's reaction runs before the caller checks anything. It returns
     * whether the view consumed the event.
     */
    private static boolean touch(View view, int action, float x) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 24, 0);
        boolean handled = view.dispatchTouchEvent(event);
        frame();
        return handled;
    }

    /** Drags the knob from the start to x and lets go; the knob's handler gets what the slide came to. */
    private int slide(View slider, float x) throws Exception {
        // Cleared first, so a value left by an earlier slide is not returned.
        slid.clear();
        // The press starts at x = 10, where the knob rests, and must be consumed for the slide to
        // begin.
        assertTrue(touch(slider, MotionEvent.ACTION_DOWN, 10));
        touch(slider, MotionEvent.ACTION_MOVE, x);
        touch(slider, MotionEvent.ACTION_UP, x);
        Backend.waitFor(() -> !slid.isEmpty());
        return slid.get(0);
    }

    @Test
    public void slidersTellWhetherTheyWereSlidToTheEnd() throws Exception {
        MySlideLockView lock = new MySlideLockView(screen);
        lock.setMainHandler(slideHandler);
        screen.setContentView(lock);
        // A frame lays the view out; before that getWidth is 0 and the touch coordinates would be
        // meaningless.
        frame();
        assertEquals(2, slide(lock, 1000));  // past the right end: unlocked
        assertEquals(0, slide(lock, 10));    // let go at the start: back
        assertFalse(touch(lock, MotionEvent.ACTION_DOWN, lock.getWidth() - 10)); // only the knob starts a slide

        // The same two outcomes, 2 at the far end and 0 when let go at the start, hold for
        // SlideButView.
        SlideButView button = new SlideButView(screen);
        button.setMainHandler(slideHandler);
        screen.setContentView(button);
        frame();
        assertEquals(2, slide(button, 1000));
        assertEquals(0, slide(button, 10));
    }

    @Test
    public void wrapLayoutPutsWhatDoesNotFitOnTheNextLine() {
        WrapLayout tags = new WrapLayout(screen);
        for (int i = 0; i < 4; i++) {
            View tag = new View(screen);
            // Each tag is at least 100 by 40, so its place in the rows follows from these sizes
            // and the layout's gaps.
            tag.setMinimumWidth(100);
            tag.setMinimumHeight(40);
            tags.addView(tag);
        }
        screen.setContentView(tags);
        frame();
        // WrapLayout fills the screen's width, as AppUtil reports it.
        assertEquals(AppUtil.getScreenDispaly(screen)[0], tags.getWidth());
        // three of 100 + margins fit in the screen's 320: the fourth goes below the first
        assertEquals(206, tags.getChildAt(2).getLeft());
        // The lefts come out as 2, 104 and 206, a 2 px gap before each tag. A fourth tag would
        // need 206 + 100 + 2 + 100 = 408 > 320, so it starts a new row at left 2, 2 px below the
        // first row.
        assertEquals(2, tags.getChildAt(3).getLeft());
        assertEquals(tags.getChildAt(0).getBottom() + 2, tags.getChildAt(3).getTop());
    }

    @Test
    public void listsInsideAScrollViewShowEveryRow() {
        BaseAdapter rows = new BaseAdapter() {
            public int getCount() {
                return 30;
            }

            public Object getItem(int position) {
                return position;
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
                return row;
            }
        };
        // Height is capped at 100 while 30 rows of 40 need 1200. The two custom lists measure
        // every row and ignore the cap; the plain ListView stays within it.
        int atMost100 = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST);
        int width = View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY);
        for (ListView list : new ListView[]{new ListViewForScrollView(screen),
                new net.zalnemex.bulb.bases.view.List(screen, Robolectric.buildAttributeSet().build()), new ListView(screen)}) {
            list.setAdapter(rows);
            list.measure(width, atMost100);
            assertEquals(list.getClass() != ListView.class, list.getMeasuredHeight() >= 30 * 40);
        }
    }

    @Test
    public void tipDialogShowsItsTextsOrTheResourcesGiven() {
        TipDialog.getInstance().setDefaultTitle("提示").setDefaultMessage("格式不对").show(screen);
        ShadowAlertDialog tip = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals("提示", tip.getTitle().toString());
        assertEquals("格式不对", tip.getMessage().toString());
        // Nothing in the chain sets the button text, so the positive button reads "OK".
        assertEquals("OK", ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // The resource IDs win over the default title set earlier in the same chain: the title
        // shows the nonetwork string, not 提示.
        TipDialog.getInstance().setDefaultTitle("提示").setTitleResourceID(R.string.nonetwork).setMessageResourceID(R.string.requestLinkfail).show(screen);
        tip = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals(screen.getString(R.string.nonetwork), tip.getTitle().toString());
        assertEquals(screen.getString(R.string.requestLinkfail), tip.getMessage().toString());
    }

    /**
     * Finds the link's text in the dialog's content and calls its ClickableSpan directly, which
     * avoids computing touch positions. The span must cover the link's first character.
     */
    private static void tapLink(Dialog dialog, String link) {
        TextView content = (TextView) dialog.findViewById(R.id.content);
        Spanned text = (Spanned) content.getText();
        int at = text.toString().indexOf(link);
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(content);
    }

    @Test
    public void clauseIsAskedUntilAgreedAndItsLinksOpenTheTerms() {
        final List<String> chosen = new ArrayList<>();
        // true means a dialog was shown; the callback runs only once yes is pressed.
        assertTrue(ClauseDialog.create(screen, () -> chosen.add("yes")));
        Dialog dialog = ShadowDialog.getLatestDialog();
        tapLink(dialog, "《服务协议》");
        Intent terms = shadowOf(screen).getNextStartedActivity();
        assertEquals(FuwuXieActivity1.class.getName(), terms.getComponent().getClassName());
        // The terms screen is given the backend's page address as its "url" extra.
        assertEquals("http://localhost:18080/pages/服务协议_clnt.html", terms.getStringExtra("url"));
        dialog.findViewById(R.id.btn_yes).performClick();
        assertEquals("[yes]", chosen.toString());
        assertFalse(dialog.isShowing());
        // once agreed it is not asked again
        assertFalse(ClauseDialog.create(screen, () -> chosen.add("again")));
        // Since no dialog was shown, the callback ran straight away.
        assertEquals("[yes, again]", chosen.toString());

        // the agreement asked each time: refusing tells the listener and leaves the screen open
        IsAgreeClauseDialog.create(screen, new IsAgreeClauseDialog.OnChooseListener() {
            public void onYes() {
                chosen.add("agree");
            }

            public void onNo() {
                chosen.add("no");
            }
        });
        // For this dialog, no only calls onNo; the activity stays open, unlike the ClauseDialog
        // refusal in the next test.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        assertEquals("[yes, again, no]", chosen.toString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void refusedClauseClosesTheScreen() {
        // Each test runs in a fresh Robolectric application, so the agreement from the other test
        // is not remembered and the dialog shows again.
        ClauseDialog.create(screen, () -> {
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void networkStateAndTheSettingsPrompt() {
        // Robolectric reports an active connection until the test removes it.
        assertTrue(SetNetwork.isConn(screen));
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(SetNetwork.isConn(screen));
        ((WifiManager) screen.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        assertFalse(SetNetwork.isWifi(screen));
        shadowOf((android.location.LocationManager) screen.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        assertTrue(SetNetwork.isGps(screen));

        // After the positive button is clicked, the looper is idled so the posted start of the
        // wireless-settings screen runs. The screen is started for result with request code 55.
        SetNetwork.setNetworkMethod(screen, "网络未连接", "请打开网络", null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
        assertEquals(55, settings.requestCode);
    }
}
