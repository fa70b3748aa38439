/*
 * Exercises the sliding main screen and its left menu on top of the local backend. It covers
 * swiping and tapping to open and close the menu, menu rows swapping the fragment in the content
 * frame, the back key's close, warn and exit sequence, and a sign-in whose day the calendar page
 * then marks. Every test first reaches MainActivity through slidingMain and then drives it with
 * synthetic touch and key events; server state is read and changed through backend.server.data().
 */
package net.zalnemex.zhinengweiuser.main;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.vellazo.KCalendar;

import net.zalnemex.zhinengweiuser.Backend;
import net.zalnemex.zhinengweiuser.R;
import net.zalnemex.zhinengweiuser.main.fragment.DetailsFragment_;
import net.zalnemex.zhinengweiuser.test.CanlendarActivity;
import net.zalnemex.zhinengweiuser.xiaoxi.ui.fragment.XiaoxizhongxinFragment_;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sliding main screen and its left menu. Nothing in the app starts MainActivity but
 * SlidingFragmentBaseActivity, on coming back after more than stop_time seconds away, and no screen
 * extends that class; the tests start from it as it is.
 */
@RunWith(RobolectricTestRunner.class)
public class SlidingMainActivityTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Logs in, then has SlidingFragmentBaseActivity start MainActivity and builds it from that
     * intent, so the tests get the screen the way the app reaches it.
     */
    private MainActivity slidingMain() throws Exception {
        // Backend.next takes the screen that login moves on to, so the start picked up later is
        // the one from the pause and resume.
        Backend.next(Backend.login("zhangsan", "123456", false));
        ActivityController<SlidingFragmentBaseActivity> away = Robolectric.buildActivity(SlidingFragmentBaseActivity.class).setup();
        // The field is set directly instead of letting real time pass; the pause followed by
        // resume is the step that compares it.
        away.get().second = 61; // away longer than stop_time
        away.pause().resume();
        Intent back = Backend.next(away.get());
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        // Idling runs the work the activity posted during setup before the tests read its views.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Sends a horizontal drag at y 200 as a down, two moves and an up, 50 ms apart; for a drag
     * from 20 to 300 the middle move lands at 160, so the menu sees a gradual drag rather than a
     * single jump.
     */
    private static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    @Test
    public void menuSlidesOpenAndItsRowsReplaceTheContent() throws Exception {
        MainActivity main = slidingMain();
        assertEquals("老张", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
        // The header counter reads 1 for this user after this login.
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_dijicidenglu)).getText().toString());
        SlidingMenu menu = main.sm;
        assertFalse(menu.isMenuShowing());

        // A drag from x 20 to 300 alone opens the menu, with no call to showLeftMenu.
        swipe(menu, 20, 300);
        assertTrue(menu.isMenuShowing());
        main.findViewById(R.id.relative_xiaoxi).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Picking a row closes the menu and replaces the fragment in content_frame; the idle lets
        // that transaction commit first.
        assertFalse(menu.isMenuShowing());
        assertTrue(main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof XiaoxizhongxinFragment_);
        // its list of message types loads (the refresh starts after half a second)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        android.widget.ListView types = ((com.lee.pullrefresh.ui.PullToRefreshListView) main.findViewById(R.id.XiaoxizhongxinActivity_listview)).getRefreshableView();
        // The message types come from the server, so the adapter is polled until it holds at least
        // one.
        Backend.waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() > 0);

        main.findViewById(R.id.title_layout_left).performClick(); // 菜单
        // The title's left button reopens the menu from inside the content.
        assertTrue(menu.isMenuShowing());
        // This row swaps in DetailsFragment_ the same way and closes the menu.
        main.findViewById(R.id.relative_huanying).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(menu.isMenuShowing());
        assertTrue(main.getFragmentManager().findFragmentById(R.id.content_frame) instanceof DetailsFragment_);
    }

    @Test
    public void aTapBesideTheMenuOrBackClosesItAndBackTwiceLeaves() throws Exception {
        MainActivity main = slidingMain();
        SlidingMenu menu = main.sm;
        main.showLeftMenu();
        long t = SystemClock.uptimeMillis();
        // A down and up 5 px from the right edge land on the content still visible beside the open
        // menu, and that tap closes it.
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, menu.getWidth() - 5, 200, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, menu.getWidth() - 5, 200, 0));
        assertFalse(menu.isMenuShowing());

        main.showLeftMenu();
        // One ACTION_DOWN event is reused for all three presses; each dispatch counts as one back
        // press.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        // The first back only closes the open menu and does not leave the screen.
        assertFalse(menu.isMenuShowing());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        // The second back, with the menu closed, shows the exit prompt toast instead of finishing.
        assertTrue(ShadowToast.showedToast(main.getString(R.string.login_exit)));
        main.dispatchKeyEvent(back);
        // The third back finishes the activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void signInFromTheMenuThenTheCalendarMarksTheDay() throws Exception {
        MainActivity main = slidingMain();
        // Fine location is granted so that the sign-in tap is not held up by a permission request.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.findViewById(R.id.relative_qiandao).performClick();
        // The first tap signs in: the day count label becomes "1天" and the server's series_sign
        // becomes 1.
        Backend.waitFor(() -> "1天".equals(((TextView) main.findViewById(R.id.tv_qiandao)).getText().toString()));
        assertEquals(1, backend.server.data().user("u1001").get("series_sign").getAsInt());

        Thread.sleep(2100); // one tap per 2 seconds
        // A second tap on a day already signed opens the calendar page instead of signing again.
        main.findViewById(R.id.relative_qiandao).performClick();
        CanlendarActivity calendarPage = Robolectric.buildActivity(CanlendarActivity.class, Backend.next(main)).setup().get();
        KCalendar calendar = (KCalendar) calendarPage.findViewById(R.id.popupwindow_calendar);
        String today = LocalDate.now().toString();
        // Marks are loaded after setup, so today's mark is awaited; yesterday stays unmarked
        // because only today was signed.
        Backend.waitFor(() -> calendar.hasMarked(today));
        assertFalse(calendar.hasMarked(LocalDate.now().minusDays(1).toString()));

        // a day of last month signed in on before: marked once the calendar turns to that month
        LocalDate last = LocalDate.now().minusMonths(1).withDayOfMonth(3);
        // The past day is added on the server after the calendar has loaded, so it only shows if
        // turning the month fetches the marks again; day 3 exists in every month.
        backend.server.data().user("u1001").getAsJsonArray("sign_days").add(last.toString());
        calendarPage.findViewById(R.id.popupwindow_calendar_last_month).performClick();
        // The title is the year, 年, the unpadded month number and 月, so month 3 gives 3月, not 03月.
        assertEquals(last.getYear() + "年" + last.getMonthValue() + "月",
                ((TextView) calendarPage.findViewById(R.id.popupwindow_calendar_month)).getText().toString());
        Backend.waitFor(() -> calendar.hasMarked(last.toString()));
    }
}
