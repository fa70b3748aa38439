/*
 * Drives three developer screens directly: the popup calendar of PoupWindowCanlendarActivity, the
 * region map of NaveViewActivity, and TestWebViewList_. The calendar test opens the popup from its
 * button, turns the KCalendar forward through its last grid cell, and then picks a day found by
 * the cell helper. The map test builds NavMapView by hand and checks the toasts for two touches.
 * The web test checks the number of list children and the URL the chart loaded.
 */
package net.zalnemex.zhinengweiuser.test;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellazo.KCalendar;
import com.vellazo.PoupWindowCanlendarActivity;

import net.zalnemex.bulb.bases.view.NavMapView;
import net.zalnemex.zhinengweiuser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The developers' test screens: popup calendar, region map, list of web charts (nothing in the app starts them). */
@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {

    /** The cell of a date in the calendar's 6x7 grid (row 0 of the view is the week title). */
    private static TextView cell(KCalendar calendar, String date) {
        // Scans all 42 positions, matching getDate's string against ISO yyyy-MM-dd dates such as
        // LocalDate.toString produces.
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 7; col++) {
                if (date.equals(calendar.getDate(row, col))) {
                    return (TextView) ((ViewGroup) calendar.getChildAt(row + 1)).getChildAt(col);
                }
            }
        }
        // Thrown when the date is not in any cell of the shown grid.
        throw new AssertionError("no cell for " + date);
    }

    @Test
    public void popupCalendarTurnsToTheNextMonthAndHandsBackThePickedDay() {
        PoupWindowCanlendarActivity activity = Robolectric.buildActivity(PoupWindowCanlendarActivity.class).setup().get();
        Button bt = (Button) activity.findViewById(R.id.popup_calendar_bt);
        bt.performClick();
        // The popup is not in the activity's view tree, so it is taken from the application shadow
        // as the latest popup shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The KCalendar is the second child of the popup's content view.
        KCalendar calendar = (KCalendar) ((ViewGroup) popup.getContentView()).getChildAt(1);
        // A fixed date stays marked whatever month is shown.
        assertTrue(calendar.hasMarked("2016-04-25"));

        // The expected month follows the clock: run in December, this gives January, month value
        // 1.
        LocalDate next = LocalDate.now().plusMonths(1);
        ((ViewGroup) calendar.getChildAt(6)).getChildAt(6).performClick(); // the last cell is always next month's
        assertEquals(next.getMonthValue(), calendar.getCalendarMonth());
        // Turning the month leaves the popup open.
        assertTrue(popup.isShowing());
        // Day 15 is always inside the shown month, so cell finds it in the grid.
        cell(calendar, next.withDayOfMonth(15).toString()).performClick();
        // Picking a day writes "日历:" plus the ISO date onto the button and then closes the popup.
        assertEquals("日历:" + next.withDayOfMonth(15), bt.getText().toString());
        assertFalse(popup.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the map reads the pixels of its pictures
    public void regionMapReportsTheRegionTapped() {
        NaveViewActivity activity = Robolectric.buildActivity(NaveViewActivity.class).setup().get();
        activity.init(); // the seven regions; the screen has no view of its own, so the map is built here as its listener
        List<Map<String, Object>> ids = new ArrayList<>();
        // After init, imgs holds the region ids, and each one is wrapped in a single-entry map
        // under "id" as setDrawIds takes them.
        for (Integer id : activity.imgs) {
            ids.add(Collections.singletonMap("id", id));
        }
        NavMapView map = new NavMapView(activity);
        map.setDrawIds(ids);
        map.setOnClickBitmapListener(activity);
        // Down time and event time are the same instant, since only ACTION_DOWN is sent.
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 110, 60, 0)); // 华东
        // The activity, as listener, shows a toast reading "index: " followed by the region's
        // number.
        assertEquals("index: 100003", ShadowToast.getTextOfLatestToast());
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0)); // 西北
        assertEquals("index: 100007", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webViewListShowsTwoCharts() {
        TestWebViewList_ activity = Robolectric.buildActivity(TestWebViewList_.class).setup().get();
        LinearLayout lay = (LinearLayout) activity.findViewById(R.id.test_webview_list_lay);
        // The list layout must hold exactly two children.
        assertEquals(2, lay.getChildCount());
        // The chart's WebView sits in the second child, and its shadow records the last URL
        // loaded.
        WebView chart = (WebView) lay.getChildAt(1).findViewById(R.id.view_webview_webview);
        assertEquals("http://www.baidu.com", shadowOf(chart).getLastLoadedUrl());
    }
}
